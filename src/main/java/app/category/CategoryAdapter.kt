/*
 * Lists categories as tappable chips and tracks which ones the user has picked. setCategories
 * replaces the shown list, and onBindViewHolder styles each row by whether its Category is in
 * selectedCategories. A tap on the name toggles that membership, informs the CategoryClickListener
 * and redraws every row. The selection set is kept apart from the list, so it survives a call to
 * setCategories.
 */
package app.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemOptionBinding as LayoutItemBinding
import co.valmera.app.data.model.chatV2.Category
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import java.util.HashSet

class CategoryAdapter(
    var context: Context,
    private var listener: CategoryClickListener
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private var categories: ArrayList<Category> = ArrayList(0)
    /**
     * Public and mutable so callers can seed or read the selection. Lookups use Category's equals
     * and hashCode, so an instance from a new list matches only if those treat it as equal.
     */
    var selectedCategories: HashSet<Category> = HashSet()

    class CategoryViewHolder(val binding: LayoutItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.tvName
        val optionsView: LinearLayout = binding.llOptions

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun setCategories(categoryList: ArrayList<Category>?) {
        // A null list is ignored and leaves the current rows in place; an empty list clears them.
        categoryList?.let {
            categories.clear()
            categories.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.nameView.text = category.name
        if (selectedCategories.contains(category)) {
            ImageUtils.setTextColors(holder.nameView, "#FFFFFF", "#FFFFFF")
            holder.optionsView.background = ContextCompat.getDrawable(
                context, R.drawable.shape_rectangle_filled_dark_blue_solid_r4
            )
        } else {
            ImageUtils.setTextColors(holder.nameView, "#00688F", "#00688F")
            holder.optionsView.background = ContextCompat.getDrawable(
                context,
                R.drawable.shape_rectangle_filled_dark_blue_outline_r4
            )

        }
        // Set on every bind so the captured category matches a recycled holder's current position;
        // only the name view reacts to taps.
        holder.nameView.setOnClickListener { view ->
            onItemClick(category, view)
        }
    }

    private fun onItemClick(category: Category, itemView: View?) {
        if (selectedCategories.contains(category)) {
            selectedCategories.remove(category)
        } else {
            selectedCategories.add(category)
        }
        // Reports the state after the toggle: the first tap on a category sends true, and a second
        // tap on it sends false.
        listener.onCategorySelected(category, selectedCategories.contains(category))
        notifyDataSetChanged()
    }



    interface CategoryClickListener {
        fun onCategorySelected(category: Category, isSelected: Boolean)
    }

}
