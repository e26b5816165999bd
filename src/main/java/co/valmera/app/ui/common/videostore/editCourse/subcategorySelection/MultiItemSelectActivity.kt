/*
 * Shows one category's sub-categories as checkboxes and returns the ticked ones. The ids passed in
 * are loaded into `chosen` first. Then `showCategories` takes the matching category's list into
 * `options` and draws it. Add sends the typed name to the presenter, and `showSubCategories`
 * receives the whole new list back. Done keeps only the entries of `options` whose ids are in
 * `chosen`. `chosen` outlives every redraw, so ticks survive each rebuild of the checkboxes.
 */
package co.valmera.app.ui.common.videostore.editCourse.subcategorySelection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import category.CategoryPresenter
import category.CategoryView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.ui.base.BaseActivity

/**
 * Picks the sub-categories of a course category (PARAM_CATEGORY_ID, from the course editor's
 * category card) and adds a new one ([CategoryPresenter]): the category's sub-categories as ticks
 * (PARAM_SELECTED ticked), a name and Add (the new one comes ticked), Done gives the ticked ones back
 * as PARAM_SELECTED with RESULT_OK.
 */
class MultiItemSelectActivity : BaseActivity(), CategoryView {

    lateinit var presenter: CategoryPresenter<CategoryView>
    private var categoryId = -1
    private var options = ArrayList<NameId>()
    /**
     * Can hold ids that are not in `options`, such as passed-in ids the server no longer lists.
     * Done drops these: with chosen {3,7} and options {3,5}, only 3 comes back.
     */
    private val chosen = HashSet<Int>()

    companion object {
        const val PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID"
        const val PARAM_CATEGORY_NAME = "PARAM_CATEGORY_NAME"
        const val PARAM_SELECTED = "PARAM_SELECTED"

        fun intent(context: Context, categoryId: Int, name: String?, selected: ArrayList<NameId>) =
            Intent(context, MultiItemSelectActivity::class.java).putExtra(PARAM_CATEGORY_ID, categoryId)
                .putExtra(PARAM_CATEGORY_NAME, name).putParcelableArrayListExtra(PARAM_SELECTED, selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_item_select)
        activityComponent.injectMultiItemSelectActivity(this)
        presenter.attachView(this)
        // With no extra this stays -1, and `showCategories` then matches only a category whose id
        // is -1. Otherwise the list comes out empty.
        categoryId = intent.getIntExtra(PARAM_CATEGORY_ID, -1)
        requireViewById<TextView>(R.id.tv_sub_categories_heading).text =
            getString(R.string.sub_categories_of, intent.getStringExtra(PARAM_CATEGORY_NAME) ?: "")
        // Filled before any options load, so the first draw already shows these ids ticked.
        intent.getParcelableArrayListExtra<NameId>(PARAM_SELECTED)?.forEach { chosen.add(it.id) }
        requireViewById<Button>(R.id.btn_add_sub_category).setOnClickListener {
            presenter.createSubCategory(categoryId, requireViewById<EditText>(R.id.et_new_sub_category).text.toString().trim())
        }
        requireViewById<Button>(R.id.btn_done_sub_categories).setOnClickListener {
            // Keeps the order of `options`. It is copied into an ArrayList because the
            // parcelable-list extra needs one.
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(PARAM_SELECTED, ArrayList(options.filter { it.id in chosen })))
            finish()
        }
        // Runs last, after `chosen` and the listeners are ready, so the reply can draw at once.
        presenter.fetchCategories(categoryId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun showOptions() {
        val box = requireViewById<LinearLayout>(R.id.ll_sub_categories)
        // Clears the old rows so a reload does not stack a second set of checkboxes.
        box.removeAllViews()
        options.forEach { option ->
            box.addView(CheckBox(this).apply {
                text = option.name
                // Set before the listener is attached, so drawing a row never changes `chosen`.
                isChecked = option.id in chosen
                setOnCheckedChangeListener { _, checked -> if (checked) chosen.add(option.id) else chosen.remove(option.id) }
            })
        }
    }

    override fun showCategories(categoryList: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        // A null list or no matching category gives an empty list and no rows.
        options = categoryList?.firstOrNull { it.id == categoryId }?.subCat ?: ArrayList()
        showOptions()
    }

    override fun showSubCategories(categoryList: ArrayList<NameId>) {
        // Must run before `options` is replaced, because it compares old and new. With old ids
        // {1,2} and new {1,2,9}, only 9 gets ticked.
        categoryList.filter { n -> options.none { it.id == n.id } }.forEach { chosen.add(it.id) }
        options = categoryList
        requireViewById<EditText>(R.id.et_new_sub_category).setText("")
        showOptions()
    }
}
