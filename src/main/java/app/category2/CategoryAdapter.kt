/*
 * Shows category names in a RecyclerView and reports taps and filter results to a
 * CategoryItemListener. It keeps two lists. categories is what is displayed and indexed by
 * position, and categoriesSearch holds the full set that filtering scans. updateCategories refills
 * both lists from the same data. The Filter then replaces categories with the matching rows and
 * leaves categoriesSearch untouched, so a later, broader query can still match every row.
 */
package app.category2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemCategoryBinding
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.utils.AppUtils
import co.nick.ttqov.R

class CategoryAdapter(
    var categories: ArrayList<GetCategoryResponseModel.Category>,
    var categoriesSearch: ArrayList<GetCategoryResponseModel.Category>,
    var categoryItemListener: CategoryItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() , Filterable {

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Both lists are cleared and refilled with the elements of data, and then the whole list is
     * redrawn.
     */
    fun updateCategories(data: ArrayList<GetCategoryResponseModel.Category>) {
        categories.clear()
        categoriesSearch.clear()
        categories.addAll(data)
        categoriesSearch.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CategoryViewHolder = holder as CategoryViewHolder

        viewHolder.apply {
            titleView.text = categories[position].name
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_gray, 0)
            // The click captures the bound position and looks it up in categories when the tap
            // happens.
            titleView.setOnClickListener {
                onItemClick(position, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    private fun onItemClick(position: Int, view: View) {
        categoryItemListener.onCategorySelected(categories[position])
    }

    /**
     * Holds the item binding and exposes its title view, which shows the name and takes the click.
     */
    inner class CategoryViewHolder(val view: ItemCategoryBinding) : RecyclerView.ViewHolder(view.root) {
        val titleView = view.tvTitleCategory
    }

    /**
     * Filtering scans categoriesSearch and publishes a new list of matching rows. A null query
     * leaves results.values unset, so publishResults changes nothing.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val results = FilterResults()
                val filteredList: ArrayList<GetCategoryResponseModel.Category> = ArrayList()

                if(categoriesSearch == null)
                    categoriesSearch = categories
                charSequence?.let {
                    if (categoriesSearch != null && categoriesSearch!!.size > 0) {
                        for (row in categoriesSearch!!) {
                            // A row is kept when AppUtils.isMatch accepts its name for the query
                            // text. Rows keep the order they have in categoriesSearch.
                            if (AppUtils.isMatch(row.name, charSequence.toString()))
                                filteredList.add(row)
                        }
                    }
                    results.values = filteredList
                }
                return results
            }
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                results.values?.let {
                    // categories now points to the filtered list, so later positions, counts and
                    // clicks refer to it. The listener gets the new count before the redraw.
                    categories = (results.values as ArrayList<GetCategoryResponseModel.Category>?)!!
                    categoryItemListener.onItemCountChanged(categories.size)
                    notifyDataSetChanged()
                }
            }
        }
    }

    interface CategoryItemListener {
        fun onCategorySelected(category: GetCategoryResponseModel.Category)
        fun onItemCountChanged(size:Int)
    }
}
