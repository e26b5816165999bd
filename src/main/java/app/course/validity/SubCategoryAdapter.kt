/*
 * Shows a list of subcategory chips with optional delete icons. A delete tap first removes the
 * chip from the adapter's own list and redraws it. It then passes the owner's category index and
 * the removed position to SubCategoryListener, so the owner can update its own data.
 */
package app.course.validity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemSubCategoryBinding

import co.valmera.app.data.model.base.NameId

import java.util.ArrayList

/**
 * Keeps the passed list object and fills it through updateSubCategories. categoryIndex tells the
 * listener which owner row the chips belong to.
 */
class SubCategoryAdapter(private var categoryIndex: Int, val subCategories: ArrayList<NameId>, private var showDeleteButton: Boolean, private var maxSubCategories: Int, private var listener: SubCategoryListener) : RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>() {

    interface SubCategoryListener {
        fun onSubCategoryRemoved(context: Context, categoryIndex: Int, subCategoryIndex: Int)
    }

    inner class SubCategoryViewHolder(val binding: ItemSubCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The position is the one captured at bind time. Because the whole list is redrawn after each
     * removal, later chips are rebound with their new positions.
     */
    fun handleDeleteClick(position: Int, view: View) {
        subCategories.remove(subCategories[position])
        notifyDataSetChanged()
        listener.onSubCategoryRemoved(view.context, categoryIndex, position)
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        holder.binding.tvName.text = subCategories[position].name
        if (showDeleteButton) {
            // The icon is hidden only when the count exactly equals maxSubCategories. With a limit
            // of 0 it shows for every chip, since an empty list binds nothing.
            if (subCategories.size == maxSubCategories) {
                holder.binding.ivDelete.visibility = View.GONE
            } else {
                holder.binding.ivDelete.visibility = View.VISIBLE
            }
        } else {
            holder.binding.ivDelete.visibility = View.GONE
        }
        holder.binding.ivDelete.setOnClickListener { handleDeleteClick(position, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val binding = ItemSubCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubCategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return subCategories.size
    }

    /**
     * Clears before copying, so passing this adapter's own list would leave it empty.
     */
    fun updateSubCategories(receipients: ArrayList<NameId>) {
        subCategories.clear()
        subCategories.addAll(receipients)
        notifyDataSetChanged()
    }
}
