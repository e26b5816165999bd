/*
 * Shows a list of categories, and opens one of them on the same screen. The category list and the
 * search field share the screen with a fragment container, and showCourses switches which of them
 * is visible. onCreate wires the adapter, hides the editor-only parts of each card as rows attach,
 * links the search box to the adapter's filter and asks the presenter for the tab's categories.
 * The presenter answers through showCategories. A tap comes back through onCategorySelected, which
 * loads a courses fragment into the container. onBackPressed undoes that step before it lets the
 * activity close.
 */
package co.valmera.app.ui.common.videostore.categoryListing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category2.CategoryAdapter
import app.category2.CategoryPresenter
import app.category2.CategoryView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.coursestab.CoursesTabFragment

/**
 * The store's categories (from the store tab's Categories; PARAM_TAB_CATEGORY_ID, 0: all) with a
 * search on their names ([CategoryPresenter], [CategoryAdapter]); a tapped category shows its
 * courses ([CoursesTabFragment] on that category), and back shows the categories again.
 */
class CategoryListingActivity : BaseActivity(), CategoryView, CategoryAdapter.CategoryItemListener {

    /**
     * Set by injectCategoryListingActivity in onCreate, which must run before attachView and
     * fetchCategory use it.
     */
    lateinit var presenter: CategoryPresenter<CategoryView>
    /**
     * Built when the activity is constructed, with empty lists. It stays empty until
     * showCategories hands it the presenter's answer. This activity is its listener for taps and
     * counts.
     */
    private val adapter = CategoryAdapter(arrayListOf(), arrayListOf(), this)

    companion object {
        const val PARAM_TAB_CATEGORY_ID = "PARAM_TAB_CATEGORY_ID"

        // The id travels as an Int extra, and onCreate reads it back with the same 0 default.
        fun intent(context: Context, tabCategoryId: Int = 0) =
            Intent(context, CategoryListingActivity::class.java).putExtra(PARAM_TAB_CATEGORY_ID, tabCategoryId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_listing)
        activityComponent.injectCategoryListingActivity(this)
        presenter.attachView(this)
        val list = requireViewById<RecyclerView>(R.id.rv_store_categories)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // This runs on every attach, including rows that RecyclerView reuses, so a recycled card
        // is hidden again each time. The ?. skips any of these views that a row does not have.
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // the rows are the course editor's category cards: a store category shows only its title
            override fun onChildViewAttachedToWindow(view: View) {
                listOf(R.id.tv_remove, R.id.ll_categories, R.id.rv_sub_category, R.id.tv_empty_subcategories,
                    R.id.iv_add_sub_categories, R.id.btn_add_categories).forEach { view.findViewById<View>(it)?.visibility = View.GONE }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        requireViewById<EditText>(R.id.et_search_categories).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit refilters the adapter with the whole current text, not just the change.
            override fun afterTextChanged(s: Editable?) = adapter.filter.filter(s.toString())
        })
        presenter.fetchCategory(intent.getIntExtra(PARAM_TAB_CATEGORY_ID, 0))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCategories(categoryList: GetCategoryResponseModel.CategoryList) {
        adapter.updateCategories(categoryList.categories)
        // The empty label follows the count that was just loaded.
        onItemCountChanged(categoryList.categories.size)
    }

    override fun onCategorySelected(category: GetCategoryResponseModel.Category) {
        showCourses(true)
        requireViewById<TextView>(R.id.tv_store_categories_heading).text = category.name
        // The category name fills both fields of the TabModel, so the courses fragment is asked
        // for that name as its category. replace drops the fragment of any category opened before.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_category_courses, CoursesTabFragment.newInstance(TabModel(category.name, category.name))).commit()
    }

    private fun showCourses(shown: Boolean) {
        requireViewById<View>(R.id.fl_category_courses).visibility = if (shown) View.VISIBLE else View.GONE
        listOf(R.id.et_search_categories, R.id.rv_store_categories).forEach { requireViewById<View>(it).visibility = if (shown) View.GONE else View.VISIBLE }
        // The heading is only reset when going back, because onCategorySelected sets its own
        // heading.
        if (!shown) requireViewById<TextView>(R.id.tv_store_categories_heading).setText(R.string.store_categories)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first returns from the courses view to the list. Only from the list does it close
        // the activity.
        if (requireViewById<View>(R.id.fl_category_courses).visibility == View.VISIBLE) showCourses(false) else super.onBackPressed()
    }

    override fun onItemCountChanged(size: Int) {
        requireViewById<View>(R.id.tv_store_categories_empty).visibility = if (size == 0) View.VISIBLE else View.GONE
    }
}
