/*
 * Holds the edited course in three places: the presenter holds the plans, the category adapter
 * holds the category rows, and fields hold the GST and instalment choices. onCreate wires the
 * lists and the tappable lines and makes two presenter calls; the answers arrive through the view
 * callbacks below. The plan dialogs, the category and sub-category pickers, and the GST and
 * instalment lists only change that state. update reads it all back into one JSON body for
 * presenter.onDateSelected. Sub-category picks return through onActivityResult or showCategories,
 * and both apply them to the row in subCategoryIndex.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.validity.CategoryAdapter
import app.course.validity.CoursePlanView
import app.course.validity.MultipleValidityView
import app.course.validity.ValidityAdapter
import app.course.validity.ValidityItemListener
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.TaxGstModel
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel.CategoryResponse
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A tutor edits a store course (PARAM_COURSE_ID) on [MultipleValidityView]: its price, its validity
 * plans (the add row, edit, delete, one promoted), its categories with their sub-categories, the GST
 * option and the active instalment plan; Update sends them and shows the course as saved.
 */
class EditCourseActivity : BaseActivity(), CoursePlanView, ValidityItemListener, CategoryAdapter.CategoryItemListener {

    /**
     * Set by injectEditCourseActivity in onCreate, before attachView.
     */
    lateinit var presenter: MultipleValidityView<CoursePlanView>
    private lateinit var validityAdapter: ValidityAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    private var courseId = 0
    /**
     * Filled by showCategoryList. While it is empty, a tap on a category row opens nothing.
     */
    private var allCategories = ArrayList<CategoryResponse>()
    /**
     * The row waiting for sub-categories. It stays -1 until the first request, and showCategories
     * ignores answers while it is out of range.
     */
    private var subCategoryIndex = -1
    /**
     * The key of the chosen GST option. null shows the "none" label and is sent as is.
     */
    private var gstOption: String? = null
    /** The GST options (key and name) once loaded; a tap on the GST line loads them again and lists them. */
    private var gstOptions = ArrayList<TaxGstModel>()
    /**
     * Set by a tap on the GST line so that the next showTaxGstOptions opens the chooser. The load
     * started in onCreate leaves it false, and only updates the label.
     */
    private var choosingGst = false
    private var installments = ArrayList<NameId>()
    /**
     * The instalment plan the server reports as active. update compares the tutor's choice against
     * it.
     */
    private var activeInstallmentId: Int? = null
    /**
     * The tutor's pick. It starts equal to the active plan, so an untouched screen sends no
     * instalment change.
     */
    private var chosenInstallmentId: Int? = null

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        /**
         * The request code that onActivityResult checks for the sub-category screen.
         */
        private const val REQUEST_SUB_CATEGORIES = 41

        fun intent(context: Context, courseId: Int) =
            Intent(context, EditCourseActivity::class.java).putExtra(PARAM_COURSE_ID, courseId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_course)
        activityComponent.injectEditCourseActivity(this)
        presenter.attachView(this)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, 0)
        validityAdapter = ValidityAdapter(ArrayList(), this, "₹")
        requireViewById<RecyclerView>(R.id.rv_validity).apply {
            layoutManager = LinearLayoutManager(this@EditCourseActivity)
            adapter = validityAdapter
        }
        categoryAdapter = CategoryAdapter(ArrayList(), this)
        requireViewById<RecyclerView>(R.id.rv_categories).apply {
            layoutManager = LinearLayoutManager(this@EditCourseActivity)
            adapter = categoryAdapter
        }
        // The flag is set before the call, so the options that come back open the chooser.
        requireViewById<TextView>(R.id.tv_gst).setOnClickListener { choosingGst = true; presenter.onSaveClicked() }
        requireViewById<TextView>(R.id.tv_installment).setOnClickListener { chooseInstallment() }
        requireViewById<Button>(R.id.btn_update_course).setOnClickListener { update() }
        // showMessage2 repeats this same call after an update.
        presenter.setValidityPromoted(courseId, false)
        presenter.onSaveClicked() // the GST options' names
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * The adapter gets a copy of the presenter's list, so later changes to the presenter's list do
     * not reach the adapter until the next refresh.
     */
    private fun refreshPlans() {
        presenter.onAddValidityClicked()
        validityAdapter.updateItems(ArrayList(presenter.getValidityItems()))
    }

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?) {
        // A null overview leaves the screen as it is.
        val course = overViewModel ?: return
        requireViewById<TextView>(R.id.tv_course_name).text = course.name
        // The price is shown as a whole number, truncated: 499.9 shows as 499. A null price leaves
        // the field empty.
        requireViewById<EditText>(R.id.et_course_price).setText(course.price?.toInt()?.toString() ?: "")
        // A null or empty validity list keeps the plans the presenter already holds.
        course.validity?.takeIf { it.isNotEmpty() }?.let { presenter.showValidityItems(ArrayList(it)) }
        presenter.updateTotalPrice(course.handlingFactor ?: 0f)
        refreshPlans()
        val categories = ArrayList(course.categories ?: arrayListOf())
        // A course with no categories gets one placeholder row with id -1, so there is a row to
        // pick a category into. update leaves that row out.
        if (categories.isEmpty()) categories.add(CategoryResponse(-1, "", ArrayList()))
        categoryAdapter.setCategories(categories)
        gstOption = course.gstOption
        showGst(course.gstOption)
        installments = course.installments ?: ArrayList()
        activeInstallmentId = course.activeInstallmentId
        chosenInstallmentId = course.activeInstallmentId
        showInstallment()
    }

    private fun showGst(key: String?) {
        // Falls back to the key itself when the options have not loaded yet or do not list that
        // key.
        val name = gstOptions.firstOrNull { it.key == key }?.name ?: key
        requireViewById<TextView>(R.id.tv_gst).text =
            if (name.isNullOrEmpty()) getString(R.string.edit_course_gst_none) else getString(R.string.edit_course_gst, name)
    }

    private fun showInstallment() {
        // No match, or a null choice, shows the "none" label.
        val name = installments.firstOrNull { it.id == chosenInstallmentId }?.name
        requireViewById<TextView>(R.id.tv_installment).text =
            if (name == null) getString(R.string.edit_course_instalment_none) else getString(R.string.edit_course_instalment, name)
    }

    private fun chooseInstallment() {
        // With no instalment plans loaded, the tap does nothing.
        if (installments.isEmpty()) return
        AlertDialog.Builder(this)
            .setItems(installments.map { it.name ?: "" }.toTypedArray()) { _, which ->
                chosenInstallmentId = installments[which].id
                showInstallment()
            }
            .show()
    }

    // plans: the add row, a row's edit and delete

    /** A dialog for a plan's months, price and promotion; [done] gets the filled plan. */
    private fun planDialog(plan: MultipleValidityModel, done: (MultipleValidityModel) -> Unit) {
        val months = EditText(this).apply {
            hint = getString(R.string.edit_course_plan_months)
            inputType = InputType.TYPE_CLASS_NUMBER
            // The months field is prefilled only for a positive value, so a new plan starts empty.
            if (plan.dateValue > 0) setText(plan.dateValue.toString())
        }
        val price = EditText(this).apply {
            hint = getString(R.string.edit_course_plan_price)
            inputType = InputType.TYPE_CLASS_NUMBER
            // The price is prefilled only for rows of view type 0. The add row is built with view
            // type 1, so its price starts empty.
            if (plan.viewType == 0) setText(plan.price.toInt().toString())
        }
        val promote = CheckBox(this).apply {
            text = getString(R.string.edit_course_plan_promote)
            isChecked = plan.isPromoted == 1
        }
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(months); addView(price); addView(promote)
        }
        AlertDialog.Builder(this)
            .setView(form)
            .setPositiveButton(R.string.edit_course_save) { _, _ ->
                val m = months.text.toString().toIntOrNull() ?: return@setPositiveButton
                val p = price.text.toString().toFloatOrNull() ?: return@setPositiveButton
                // Example: 6 months at 1499 gives the label "6 months • ₹1499" with a non-breaking
                // space, and a price of 1499. The plan keeps its id and handling factor.
                done(MultipleValidityModel("$m months •\u00A0₹${p.toInt()}", p, plan.handlingFactor, m, 2, if (promote.isChecked) 1 else 0, p, plan.id, 0))
            }
            .show()
    }

    override fun onPlanItemClicked() {
        // A new plan takes the first existing plan's handling factor, or 0 when there is no plan.
        val handling = presenter.getValidityItems().firstOrNull()?.handlingFactor ?: 0f
        planDialog(MultipleValidityModel(handlingFactor = handling, viewType = 1)) {
            presenter.onPromoteClicked(it)
            refreshPlans()
        }
    }

    override fun onEditValidity(model: MultipleValidityModel) {
        planDialog(model) {
            presenter.onDeleteValidity(it)
            refreshPlans()
        }
    }

    override fun onDeleteValidity(model: MultipleValidityModel) {
        presenter.onEditValidity(model)
        refreshPlans()
    }

    // categories

    override fun showCategoryList(categories: ArrayList<CategoryResponse>?) {
        // A null answer clears the list, which disables the category picker.
        allCategories = categories ?: ArrayList()
    }

    override fun onCategorySelected(index: Int) {
        if (allCategories.isEmpty()) return
        AlertDialog.Builder(this)
            .setTitle(R.string.edit_course_choose_category)
            .setItems(allCategories.map { it.name ?: "" }.toTypedArray()) { _, which ->
                categoryAdapter.updateCategory(index, allCategories[which])
            }
            .show()
    }

    override fun onDuplicateCategory(categoryName: String) {
        showMessage(getString(R.string.edit_course_duplicate, categoryName))
    }

    override fun onSubCategoriesRequested(category: Int, index: Int, selectedSubCategories: ArrayList<NameId>) {
        // The row index is stored because the result arrives later, in onActivityResult.
        subCategoryIndex = index
        // store4: the category's sub-categories are picked, and new ones added, in their own screen
        startActivityForResult(co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity.intent(
            this, category, categoryAdapter.categories[index].name, selectedSubCategories), REQUEST_SUB_CATEGORIES)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, and a cancelled selection, are ignored.
        if (requestCode != REQUEST_SUB_CATEGORIES || resultCode != RESULT_OK) return
        // A null intent or a missing extra changes nothing.
        data?.getParcelableArrayListExtra<NameId>(co.valmera.app.ui.common.videostore.editCourse.subcategorySelection.MultiItemSelectActivity.PARAM_SELECTED)
            ?.let { categoryAdapter.updateSubCategories(subCategoryIndex, it) }
    }

    override fun showCategories(categories: ArrayList<CategoryResponse>?) {
        val index = subCategoryIndex
        // This also returns while the index is still -1, before any sub-category request.
        if (index !in 0 until categoryAdapter.categories.size) return
        val category = categoryAdapter.categories[index]
        val options = categories?.firstOrNull { it.id == category.id }?.subCat ?: return
        // Example: options A, B and C, with the row already holding B, start checked as false,
        // true, false. Matching is by id.
        val chosen = options.map { o -> category.subCat?.any { it.id == o.id } == true }.toBooleanArray()
        AlertDialog.Builder(this)
            .setMultiChoiceItems(options.map { it.name ?: "" }.toTypedArray(), chosen) { _, which, checked -> chosen[which] = checked }
            .setPositiveButton(R.string.edit_course_save) { _, _ ->
                categoryAdapter.updateSubCategories(index, ArrayList(options.filterIndexed { i, _ -> chosen[i] }))
            }
            .show()
    }

    // GST

    override fun showTaxGstOptions(option: ArrayList<TaxGstModel>?) {
        // A null answer leaves the options and the label as they were.
        val options = option ?: return
        gstOptions = options
        showGst(gstOption)
        if (!choosingGst) return
        // The flag is cleared before the dialog opens, so later loads only update the label.
        choosingGst = false
        AlertDialog.Builder(this)
            .setItems(options.map { it.name ?: "" }.toTypedArray()) { _, which ->
                gstOption = options[which].key
                showGst(options[which].key)
            }
            .show()
    }

    // update

    private fun update() {
        val body = JsonObject()
        body.addProperty("courseId", courseId)
        // A price that is not a number is sent as null.
        body.addProperty("price", requireViewById<EditText>(R.id.et_course_price).text.toString().toFloatOrNull())
        // Only the plans the presenter reports as selected are sent.
        body.add("validity", Gson().toJsonTree(presenter.getSelectedValidityItems()))
        val categories = JsonArray()
        // Rows with a null id, and the placeholder with id -1, are left out.
        categoryAdapter.categories.filter { it.id != null && it.id != -1 }.forEach { c ->
            val category = JsonObject()
            category.addProperty("id", c.id)
            val subCat = JsonArray()
            // Sub-categories are sent as ids only.
            c.subCat?.forEach { subCat.add(it.id) }
            category.add("subCat", subCat)
            categories.add(category)
        }
        body.add("categories", categories)
        body.addProperty("gstOption", gstOption)
        // Example: with active plan 3 and choice 3, both the course id and the instalment are sent
        // as null. With choice 5, the course id and 5 are sent.
        val installment = chosenInstallmentId.takeIf { it != activeInstallmentId }
        presenter.onDateSelected(body, if (installment != null) courseId else null, installment)
    }

    override fun showMessage2(message: String?) {
        // A null message shows nothing, but the follow-up call still runs.
        message?.let { showMessage(it) }
        presenter.setValidityPromoted(courseId, false)
    }
}
