/*
 * Shows the categories as a list of cards, each holding a horizontal strip of its subcategories
 * drawn by a nested SubCategoryAdapter. All add, remove and replace actions change the shared
 * categories list in place and then redraw the whole list with notifyDataSetChanged. Picking a
 * category or its subcategories is handed to CategoryItemListener, and the host then writes the
 * choice back through updateCategory or updateSubCategories with the same position. The nested
 * adapter reports chip removals back through onSubCategoryRemoved, which edits the model list.
 * While editDisabled is set, every action shows a toast instead of changing anything.
 */
package app.course.validity

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ItemCategoryBinding
import app.ui.binding.ItemSubCategoryBinding

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse
import co.nick.ttqov.R

import java.util.ArrayList

class CategoryAdapter(receipients: ArrayList<CategoryResponse>, private var categoryItemListener: CategoryItemListener) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(), SubCategoryAdapter.SubCategoryListener {

    /**
     * Callbacks to the host, which does the picking. Each index is the card position in
     * categories.
     */
    interface CategoryItemListener {
        fun onCategorySelected(index: Int)
        fun onSubCategoriesRequested(category: Int, index: Int, selectedSubCategories: ArrayList<NameId>)
        fun onDuplicateCategory(categoryName: String)
    }

    /**
     * Keeps the caller's list object itself, so changes made here are seen by the caller and the
     * other way round.
     */
    val categories = receipients
    /**
     * Click handlers read this when clicked, but the add button's visibility is only worked out
     * during a bind.
     */
    private var editDisabled = false

    inner class CategoryViewHolder(private val binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        val categoryBinding: ItemSubCategoryBinding = binding.tvCategory
        val titleText: TextView = binding.tvTitleCategory
        val removeText: TextView = binding.tvRemove
        val categoriesLayout: RelativeLayout = binding.llCategories
        val subCategoryList: RecyclerView = binding.rvSubCategory
        val addSubCategoryIcon: ImageView = binding.ivAddSubCategories
        val addCategoryButton: Button = binding.btnAddCategories
        val emptySubCategoriesText: TextView = binding.tvEmptySubcategories
        val emptyCategoriesText: TextView = binding.tvEmptyCategories
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Card titles are numbered from 1, so position 0 reads as category 1.
        holder.titleText.text = "${holder.titleText.context.getString(R.string.category)} ${position + 1}"
        // Each bind builds a fresh nested adapter with its own list, filled with a copy of the
        // model's subcategories. It shows delete icons and has a limit of 0, so with at least one
        // chip the delete icon is always visible.
        val subCategoryAdapter = SubCategoryAdapter(position, ArrayList(), true, 0, this)
        categories[position].subCat?.let { subCategoryAdapter.updateSubCategories(it) }
        val manager = LinearLayoutManager(holder.subCategoryList.context, LinearLayoutManager.HORIZONTAL, false)
        holder.subCategoryList.layoutManager = manager
        holder.subCategoryList.adapter = subCategoryAdapter
        // The category chip reuses the subcategory layout but never shows its delete icon.
        holder.categoryBinding.ivDelete.visibility = View.GONE
        holder.categoryBinding.tvName.text = categories[position].name
        // Every bound category is marked selected, each time it is bound.
        categories[position].setIsSelected(true)

        // Local function, passed below as a method reference. It reports this card's position so
        // the host can offer a category choice for it.
        fun onCategoryClick(view: View) {
            if (!editDisabled) {
                categoryItemListener.onCategorySelected(position)
            } else {
                Toast.makeText(holder.itemView.context, "You can't change categories", Toast.LENGTH_SHORT).show()
            }
        }

        val removeCategoryListener = View.OnClickListener { view ->
            if (!editDisabled) {
                // Always keeps at least one category. Removal goes by the element at the position
                // captured when the card was bound.
                if (categories.size > 1) {
                    categories.remove(categories[position])
                    notifyDataSetChanged()
                } else {
                    Toast.makeText(holder.itemView.context, ValmeraApplication.appContext.getString(R.string.must_have_atlease_one_category), Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(holder.itemView.context, ValmeraApplication.appContext.getString(R.string.you_cant_change_categories), Toast.LENGTH_SHORT).show()
            }
        }
        holder.categoriesLayout.setOnClickListener(::onCategoryClick)
        // The first card never offers removal, so the first category can't be removed from the
        // list.
        holder.removeText.visibility = if (position != 0) View.VISIBLE else View.GONE
        holder.removeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0)
        holder.removeText.compoundDrawablePadding = 5
        holder.removeText.setOnClickListener(removeCategoryListener)

        // Appends a placeholder category with id -1, an empty name and an empty subcategory list,
        // which the empty-state check below then shows as not chosen yet.
        val addCategoryAction = View.OnClickListener { view ->
            if (!editDisabled) {
                val categoryResponse = CategoryResponse()
                categoryResponse.subCat = ArrayList()
                categoryResponse.name = ""
                categoryResponse.id = -1
                categories.add(categoryResponse)
                notifyDataSetChanged()
            } else {
                Toast.makeText(holder.itemView.context, view.context.getString(R.string.you_cant_change_categories), Toast.LENGTH_SHORT).show()
            }
        }
        // Only the last card offers adding, and only while fewer than three categories exist
        holder.addCategoryButton.visibility = if ((editDisabled || position + 1 != categories.size || position >= 2)) View.GONE else View.VISIBLE
        holder.addCategoryButton.setOnClickListener(addCategoryAction)

        holder.emptySubCategoriesText.setOnClickListener { view ->
            if (!editDisabled) {
                // Asks for a subcategory choice only when both the subcategory list and the id are
                // set. It passes the model's own list as the current selection.
                categories[position].subCat?.let { categories[position].id?.let { id -> categoryItemListener.onSubCategoriesRequested(id, position, it) } }
            } else {
                Toast.makeText(holder.itemView.context, ValmeraApplication.appContext.getString(R.string.you_cant_change_sub_categories), Toast.LENGTH_SHORT).show()
            }
        }

        holder.addSubCategoryIcon.setOnClickListener(fun(view: View) {
            if (!editDisabled) {
                categories[position].subCat?.let { categories[position].id?.let { id -> categoryItemListener.onSubCategoriesRequested(id, position, it) } }
            } else {
                Toast.makeText(holder.itemView.context, ValmeraApplication.appContext.getString(R.string.you_cant_change_sub_categories), Toast.LENGTH_SHORT).show()
            }
        })

        // The nested adapter's copy has already been filled, so an empty copy means the category
        // has no subcategories. In that case a tappable empty-state text replaces the strip.
        if (subCategoryAdapter.subCategories.isEmpty()) {
            holder.emptySubCategoriesText.visibility = View.VISIBLE
            holder.subCategoryList.visibility = View.GONE
        } else {
            holder.emptySubCategoriesText.visibility = View.GONE
            holder.subCategoryList.visibility = View.VISIBLE
        }
        // An id of -1 marks a category added by the user that has not been chosen yet
        if (categories[position].id != null && categories[position].id == -1) {
            holder.categoryBinding.tvName.visibility = View.GONE
            holder.emptyCategoriesText.visibility = View.VISIBLE
        } else {
            holder.categoryBinding.tvName.visibility = View.VISIBLE
            holder.emptyCategoriesText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Doesn't redraw. Button visibility changes only after the next bind.
     */
    fun setEditDisabled(editDisabled: Boolean) {
        this.editDisabled = editDisabled
    }

    /**
     * Copies the items into the existing list rather than swapping lists. If the argument is that
     * same list, clearing it first leaves it empty.
     */
    fun setCategories(receipients: ArrayList<CategoryResponse>) {
        categories.clear()
        categories.addAll(receipients)
        notifyDataSetChanged()
    }

    /**
     * Rejects a category whose id is already in use in any slot and reports its name instead;
     * nothing is reported if the name is null. For example, with ids [4, -1], choosing id 4 for
     * position 1 counts as a duplicate. Choosing 7 turns slot 1 into category 7 and clears its
     * subcategories.
     */
    fun updateCategory(position: Int, orignalCategory: CategoryResponse) {
        if (categories.none { it.id == orignalCategory.id }) {
            categories[position].id = orignalCategory.id
            categories[position].name = orignalCategory.name
            categories[position].subCat = ArrayList()
            notifyDataSetChanged()
        } else {
            orignalCategory.name?.let { categoryItemListener.onDuplicateCategory(it) }
        }
    }

    /**
     * Replaces the selection in place. If the slot's list is null, nothing changes but the list is
     * still redrawn.
     */
    fun updateSubCategories(position: Int, selectedSubCat: ArrayList<NameId>) {
        categories[position].subCat?.clear()
        categories[position].subCat?.addAll(selectedSubCat)
        notifyDataSetChanged()
    }

    /**
     * Called by the nested adapter after it has already dropped the chip from its own copy. This
     * removes the same index from the model list, so the next redraw agrees.
     */
    override fun onSubCategoryRemoved(context: Context, categoryIndex: Int, subCategoryIndex: Int) {
        if (!editDisabled) {
            categories[categoryIndex].subCat?.removeAt(subCategoryIndex)
            notifyDataSetChanged()
        } else {
            Toast.makeText(context, context.getString(R.string.you_cant_change_sub_categories), Toast.LENGTH_SHORT).show()
        }
    }
}
