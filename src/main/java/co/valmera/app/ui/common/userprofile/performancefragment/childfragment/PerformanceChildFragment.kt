/*
 * Shows a user's test performance list in a profile sub-tab and lets the user narrow it with a
 * bottom-sheet filter for batches, courses, a date range and test types. On view creation the
 * fragment asks the presenter for unfiltered data, reads the sub-tab's filter keys into
 * filterCounts, builds the bottom sheet and shows only the sections those keys name. Each section
 * loads asynchronously: the presenter calls back into showCourses, onBatchesLoaded or
 * onBatchListLoaded, and only then is that section wired up. Sheet edits stay pending until apply
 * copies them into the selected* sets, which then drive fetchFilteredPerformance, the empty-state
 * text and the adapter's filters-applied flag. Pull-to-refresh resets the sheet's widgets and
 * reloads unfiltered data.
 */
package co.valmera.app.ui.common.userprofile.performancefragment.childfragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import performance.AnalyticsTracker
import performance.FilterItemsAdapter
import performance.MvpPresenter
import performance.PerformanceView
import app.ui.view.ViewUtils
import app.ui.binding.FragmentPerformanceBinding
import app.ui.view.AppUtils as CommonUtils
import app.ui.view.DateConstants
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the presenter's PerformanceView: the presenter reports results back through
 * showPerformance, showEmptyState, showCourses, onBatchesLoaded, onBatchListLoaded and the loading
 * callbacks.
 */
class PerformanceChildFragment : BaseProfileTabFragment(), PerformanceView {

    @Inject
    lateinit var presenter: MvpPresenter<PerformanceView>
    lateinit var binding: FragmentPerformanceBinding
    /**
     * Only the presence of the keys "Date", "Test", "Batches" and "Course" is read; the stored
     * value is always 1.
     */
    private var filterCounts: HashMap<String, Int>? = null
    private var bottomSheetView: View? = null
    var batchesCountView: TextView? = null
    var coursesCountView: TextView? = null
    private var clearAllButton: Button? = null
    private var headingView: TextView? = null
    private var applyButton: Button? = null
    private var closeButton: ImageView? = null
    private val savedBatchIds: HashSet<Int> = HashSet()
    private val appliedTestIds = HashSet<Int>()
    /**
     * Applied test-type ids. Apply fills it from pendingTestTypeIds; restoreTestTypeChecks and
     * hasActiveFilters read it.
     */
    private val selectedTestTypes = HashSet<Int>()

    private var testTypeLayout: LinearLayout? = null
    private var dateLayout: LinearLayout? = null
    private var batchesAdapter: FilterItemsAdapter? = null
    private var coursesAdapter: FilterItemsAdapter? = null
    private var batchesRecycler: RecyclerView? = null
    private var coursesRecycler: RecyclerView? = null
    /**
     * A single flag shared by the batch and course sections, so a select-all in one section
     * changes the label shown by the other on its next show.
     */
    private var allSelected = false
    private var batchesViewMore: TextView? = null
    private var coursesViewMore: TextView? = null
    private var startCalendar: Calendar? = null
    private var timeRadioGroup: RadioGroup? = null
    private var endCalendar: Calendar? = null
    /**
     * Dates are formatted with dateFormat; preset ranges set only startDate and leave endDate
     * null, and only the custom pickers set both.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /** The applied date range's radio id, kept with its dates in this instance (0 for none). */
    private var selectedRadioId: Int = 0
    private var dateFormat: SimpleDateFormat? = null
    private val batchCategory = 2
    /**
     * Applied batch ids, sent with every filtered fetch and rebuilt from the batch adapter on each
     * apply.
     */
    private val selectedBatchIds: HashSet<Int> = HashSet()
    private val selectedCourseIds: HashSet<Int> = HashSet()
    private var offlineCheck: CheckBox? = null
    private var onlineCheck: CheckBox? = null
    private var practiceCheck: CheckBox? = null
    private var subjectiveCheck: CheckBox? = null
    /**
     * Built in createFilterBottomSheet, which restoreFilterSections calls from onViewCreated; any
     * use before then throws because the property is lateinit.
     */
    private lateinit var filterBottomSheet: BottomSheetDialog
    /**
     * True after an unfiltered load or refresh and false after a filtered fetch. While true,
     * showPerformance skips syncing the adapter flag and each sheet show clears the widgets.
     */
    private var refreshing = false

    private var performanceAdapter: AnalyticsTracker? = null
    /**
     * Set by the clear-all button and reset each time the sheet is shown, so the applied sets are
     * dropped only if apply follows the clear during the same showing.
     */
    private var filtersCleared = false

    /**
     * Test-type ids ticked in the open sheet but not yet applied. It uses the same ids as
     * selectedTestTypes: 1 online, 2 offline, 3 practice, plus the subjective constant.
     */
    private var pendingTestTypeIds: HashSet<Int> = HashSet()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before injection because nothing else here creates it.
        // setupDependencies must run before onViewCreated, since that method calls the lateinit
        // presenter.
        binding = FragmentPerformanceBinding.inflate(inflater, container, false)
        setupDependencies()
        return binding.root
    }

    override fun onViewCreated(view: View?) {
        // A pull-down always returns to unfiltered data; see refreshData.
        binding.swipeRefresh.setOnRefreshListener {
            refreshData()
        }

        filterCounts = HashMap()
        coursesAdapter = FilterItemsAdapter()
        batchesAdapter = FilterItemsAdapter()

        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateConstants.DATE_FORMAT, Locale.getDefault())

        // The fetch goes out first, while filterCounts must be filled before restoreFilterSections
        // reads it with !!, so this order is required.
        loadPerformanceData()
        subTab?.filters?.let { populateFilterKeys(it) }
        // With no filter list, the adapter is told that no filters are applied.
        if (subTab?.filters == null) setAdapterEmptyMode(false)
        restoreFilterSections()
    }

    /**
     * Clears the sheet's widgets but not the applied sets. A later apply therefore still sends any
     * earlier batch or course ids unless the user changes them.
     */
    override fun refreshData() {
        refreshing = true
        resetFilterViews()
        setAdapterEmptyMode(false)
        loadPerformanceData()
    }

    /**
     * Clearing refreshing here lets the next showPerformance sync the adapter's filter flag
     * through hasActiveFilters.
     */
    private fun fetchFilteredPerformance() {
        refreshing = false
        // userId, tabCategory and the sub-tab id must all be present; each !! throws if one is
        // null.
        presenter.fetchFilteredPerformance(metaData?.userId!!, tab?.tabCategory!!, subTab?.id!!, selectedBatchIds, selectedCourseIds, startDate,endDate, selectedTestTypes)
    }

    /**
     * Sends the ids as nullable values, unlike the filtered call, and marks the screen as showing
     * unfiltered data.
     */
    private fun loadPerformanceData() {
        refreshing = true
        presenter.fetchPerformance(metaData?.userId, tab?.tabCategory, subTab?.id)
    }

    /**
     * Rebuilds the adapter on every result instead of updating the existing one, so listeners must
     * be attached again each time.
     */
    override fun showPerformance(performanceResponseModel: PerformanceResponseModel) {
        showContent()

        // The boolean is true only for the sub-tab with id 2. The callback opens the filter sheet
        // through onCourseFilterClick.
        performanceAdapter = AnalyticsTracker(context, performanceResponseModel.data.performanceData, subTab?.id == 2, {
            onCourseFilterClick(it)
        })

        performanceAdapter?.setListener(object : AnalyticsTracker.Listener {
        })

        // Handle item click
        performanceAdapter?.setOnTestClickListener(object : AnalyticsTracker.OnTestClickListener {
            override fun onTestClick(test: StudentBatchTest?) {
                // Offline tests ignore taps. Online, subjective and practice tests open their
                // solution page. Any other type, or a null test, also does nothing.
                if (test != null && test.testType == AppConstants.TestType.Offline.value) {
                    // Offline test: do nothing
                } else if (
                    test != null && (test.testType == AppConstants.TestType.Online.value ||
                    test.testType == AppConstants.TestType.Subjective.value ||
                    test.testType == AppConstants.TestType.Practice.value)
                ) {
                    // The web activity opens only when ViewUtils accepts the URL; otherwise the
                    // tap is ignored.
                    if (ViewUtils.isValidUrl(test.solutionUrl)) {
                        val intent = Intent(requireContext(), CMSWebviewActivity::class.java)
                        intent.putExtra("PARAM_CMS_URL", test.solutionUrl)
                        startActivity(intent)
                    }
                }
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = performanceAdapter

        // After a filtered fetch, this call updates the new adapter's filters-applied flag; its
        // return value is not used.
        if (!refreshing) {
            hasActiveFilters()
        }

        // For an empty list the adapter is cleared after being attached, and the empty state is
        // shown over it.
        if (performanceResponseModel.data.performanceData.size <= 0) {
            performanceAdapter?.clearItems()
            showEmptyState()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.emptyState.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE

        // hasActiveFilters also pushes the filter flag into the adapter as a side effect.
        if (!hasActiveFilters()) {
            binding.emptyState.imageView.setImageDrawable(CommonUtils.getDrawable(R.drawable.empty_performance_tab, context))

            if (presenter.isTutor()) {
                // Prefixes the profile's name from metaData; if the name is null, Kotlin's string
                // concatenation writes "null".
                binding.emptyState.titleView.text = metaData?.name + this.getString(R.string.has_not_attempted_any_test_yet)
            } else if (presenter.isParent()) {
                binding.emptyState.titleView.text = this.getString(R.string.your_ward_hasnt_attempted_any_test)
            } else {
                binding.emptyState.titleView.setText(R.string.student_title_performance_empty_state)
            }

            binding.emptyState.subtitleView.setText(R.string.student_subtitle_performance_empty_state)
        } else {
            binding.emptyState.titleView.text = this.getString(R.string.your_filters_returned_no_results_pull_down_refresh)
            binding.emptyState.subtitleView.text = ""
            binding.emptyState.imageView.setImageDrawable(CommonUtils.getDrawable(R.drawable.filtered_empty_state, context))
        }
    }

    /**
     * Fills the course section when the presenter returns courses. This only happens if
     * restoreFilterSections found a "Course" key.
     */
    override fun showCourses(coursesData: ArrayList<CourseModel>) {
        // Each course must have a name; a null name throws through !!.
        val itemlist = coursesData.map { MyBottomSheetDTO(it.name!!, null, it.id) }
        coursesAdapter?.setItems(itemlist)
        setupCoursesFilter()
        // The toggle appears only above five items: 6 courses show it, and 5 hide it.
        coursesViewMore?.visibility = if (coursesData.size > 5) View.VISIBLE else View.GONE
        coursesViewMore?.text = getString(R.string.view_more)
    }

    @SuppressLint("SetTextI18n")
    private fun setupCoursesFilter() {
        bottomSheetView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE
        val allText = bottomSheetView?.findViewById<TextView>(R.id.tv_courses_select_all)

        if (allText != null) {
            allText.setOnClickListener { onCoursesSelectAllClick(this, allText, it) }
        }

        // Keeps the select-all label and the course count text in step as the adapter reports
        // selection changes.
        coursesAdapter?.setSelectionListener(object : FilterItemsAdapter.SelectionListener {
            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                allSelected = isAllSelected
                if (isAllSelected) {
                    allText?.text = getString(R.string.unselect_all)
                } else {
                    allText?.text = getString(R.string.select_all)
                }
            }

            override fun onSelectionCountChanged(count: Int) {
                coursesCountView?.text = AppUtils.getCourseCountText(requireContext(), count)
            }
        })

        coursesRecycler = bottomSheetView?.findViewById(R.id.rv_courses)
        coursesRecycler?.isNestedScrollingEnabled = false
        coursesRecycler?.adapter = coursesAdapter

        coursesViewMore = bottomSheetView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        coursesViewMore!!.setOnClickListener { toggleCoursesViewMore(it) }

        // A dialog keeps a single show listener, so whichever of this method and
        // setupBatchesFilter runs later decides which section is reloaded when the sheet opens.
        filterBottomSheet.setOnShowListener { onCourseFilterShown(this, allText, it) }
    }

    private fun unselectAllCourses() = coursesAdapter?.unselectAll()
    private fun selectAllCourses() = coursesAdapter?.selectAll()

    override fun showLoading() {
        // The guard avoids restarting the spinner when a pull-down has already started it.
        if (!binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = true
        }
    }

    override fun hideLoading() {
        if (binding.swipeRefresh != null) {
            if (binding.swipeRefresh.isRefreshing) {
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * An empty list only clears the adapter flag. Otherwise each key is matched by substring, so
     * one key can turn on several sections.
     */
    private fun populateFilterKeys(list: ArrayList<SubTabFilter>) {
        if (list.isEmpty()) {
            setAdapterEmptyMode(false)
        } else {
            list.forEach {
                // Each filter key must be non-null, because !! throws on a null key.
                if (it.key?.contains("dateRange")!!) {
                    filterCounts?.put("Date", 1)
                }
                if (it.key?.contains("testType")!!) {
                    filterCounts?.put("Test", 1)
                }
                if (it.key?.contains("batchIdColl")!!) {
                    filterCounts?.put("Batches", 1)
                }
                if (it.key?.contains("courses")!!) {
                    filterCounts?.put("Course", 1)
                }
            }
        }
    }

    private fun trackEvent(s: String) {
        metaData?.userId
    }

    /**
     * Resets only the widgets: adapter selections, the four checkboxes and the radio group. The
     * applied sets are left as they are.
     */
    private fun resetFilterViews() {
        batchesAdapter?.clearSelection()
        coursesAdapter?.clearSelection()

        offlineCheck?.isChecked = false
        offlineCheck?.isSelected = false
        onlineCheck?.isChecked = false
        onlineCheck?.isSelected = false
        practiceCheck?.isChecked = false
        practiceCheck?.isSelected = false
        subjectiveCheck?.isChecked = false
        subjectiveCheck?.isSelected = false

        // Any exception from clearing the radio group is logged and not rethrown.
        try {
            timeRadioGroup?.clearCheck()
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
    }

    /**
     * Leaves selectedCourseIds alone, since apply always rebuilds it from the course adapter right
     * after this call.
     */
    private fun clearAppliedFilters() {
        appliedTestIds.clear()
        selectedBatchIds.clear()
        selectedTestTypes.clear()
        selectedRadioId = 0
        startDate = null
        endDate = null
    }

    /**
     * A filter counts as active when it has any batch or course id, a checked radio id above zero,
     * or any test type. For example, an apply with no radio checked stores -1, which is not above
     * zero, so it does not count. The result is also pushed to the adapter.
     */
    fun hasActiveFilters(): Boolean {
        if (selectedBatchIds.isNotEmpty() || selectedCourseIds.isNotEmpty() || selectedRadioId > 0 || selectedTestTypes.isNotEmpty()) {
            setAdapterEmptyMode(true)
            return true
        } else {
            setAdapterEmptyMode(false)
            return false
        }
    }

    /**
     * Passes through only when a performance adapter exists; before the first result, the call has
     * no effect.
     */
    private fun setAdapterEmptyMode(v: Boolean) {
        performanceAdapter?.setFiltersApplied(v)
    }

    /**
     * Inflated once per view creation. Every section later looks up its views in bottomSheetView,
     * so this must run before any section is set up.
     */
    private fun createFilterBottomSheet() {
        filterBottomSheet = BottomSheetDialog(requireContext())
        bottomSheetView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)!!

        dateLayout = bottomSheetView?.findViewById(R.id.ll_date)
        timeRadioGroup = bottomSheetView?.findViewById(R.id.rg_time_group)
        closeButton = bottomSheetView?.findViewById(R.id.iv_close)
        batchesViewMore = bottomSheetView?.findViewById(R.id.tv_view_more_less)
        headingView = bottomSheetView?.findViewById(R.id.tv_heading)
        batchesCountView = bottomSheetView?.findViewById(R.id.tv_batches_count)
        coursesCountView = bottomSheetView?.findViewById(R.id.tv_Courses_count)
        applyButton = bottomSheetView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = bottomSheetView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = bottomSheetView?.findViewById(R.id.testTypeHolder)
        offlineCheck = bottomSheetView?.findViewById(R.id.chk_offlinetest)
        onlineCheck = bottomSheetView?.findViewById(R.id.chk_onlinetest)
        practiceCheck = bottomSheetView?.findViewById(R.id.chk_practiceTest)
        subjectiveCheck = bottomSheetView?.findViewById(R.id.chk_subjectiveTest)

        // Check-change listeners are attached here for every checkbox, even when the test-type
        // section stays hidden.
        setupTestTypeListeners()

        clearAllButton?.setOnClickListener { onClearFilterClick(it) }
        closeButton?.setOnClickListener { onFilterCloseClick(it) }
        applyButton?.setOnClickListener { onApplyFilterClick(it) }
        // Every close, whether by the button, apply or the custom date path, runs
        // onFilterDismissed, which puts the widgets back to the applied state.
        filterBottomSheet.setOnDismissListener { onFilterDismissed(it) }
        filterBottomSheet.setOnCancelListener { }
        filterBottomSheet.setContentView(bottomSheetView!!)
    }

    private fun onFilterCloseClick(v: View) {
        filterBottomSheet.dismiss()
    }

    /**
     * Only marks the request and resets the widgets. Closing without apply leaves the applied
     * filters in place, and onFilterDismissed restores the widgets.
     */
    private fun onClearFilterClick(v: View) {
        if (subTab?.name.equals("Batch test")) {
            trackEvent("ProfilePerformanceBatchFilterClear")
        } else {
            trackEvent("ProfilePerformanceCourseFilterClear")
        }
        // Applied filters are only dropped once the user taps apply
        filtersCleared = true
        resetFilterViews()
    }

    /**
     * Copies the sheet's widget state into the applied sets, then fetches and closes the sheet.
     * The steps run in order: clear if requested, collect checkboxes, copy test types, read the
     * radio, then the batch and course ids.
     */
    private fun onApplyFilterClick(v: View) {
        if (subTab?.name.equals("Batch test")) {
            trackEvent("ProfilePerformanceBatchFilterApply")
        } else {
            trackEvent("ProfilePerformanceCourseFilterApply")
        }
        if (filtersCleared) clearAppliedFilters()
        // Rebuilds the pending set from the checkbox states, so it matches what is visible no
        // matter which listeners fired before.
        collectSelectedTestTypes()
        selectedTestTypes.clear()
        for (testType in pendingTestTypeIds) {
            selectedTestTypes.add(testType)
        }
        // RadioGroup returns -1 when nothing is checked, and that value is stored as is.
        selectedRadioId = timeRadioGroup?.checkedRadioButtonId!!
        selectedBatchIds.clear()
        batchesAdapter?.getSelectedIds()?.let { selectedBatchIds.addAll(it) }
        selectedCourseIds.clear()
        coursesAdapter?.getSelectedIds()?.let { selectedCourseIds.addAll(it) }
        // Called here only to update the adapter flag before the fetch.
        hasActiveFilters()
        applyFilters()
        filterBottomSheet.dismiss()
    }

    /**
     * Puts the radio group and checkboxes back to the applied values and drops any unapplied
     * test-type ticks.
     */
    private fun onFilterDismissed(dialog: DialogInterface) {
        try {
            timeRadioGroup?.check(selectedRadioId)
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
        pendingTestTypeIds.clear()
        restoreTestTypeChecks()
    }

    /**
     * Each section shows only when the sub-tab declared it. Course and batch sections appear
     * later, once their data arrives.
     */
    private fun restoreFilterSections() {
        createFilterBottomSheet()

        if (filterCounts?.containsKey("Course")!!) loadCourses()
        if (filterCounts?.containsKey("Date")!!) setupDateFilter()
        if (filterCounts?.containsKey("Batches")!!) loadBatches()
        if (filterCounts?.containsKey("Test")!!) setupTestTypeFilter()
    }

    /**
     * The result comes back through onBatchesLoaded.
     */
    private fun loadBatches() {
        presenter.fetchBatches(metaData?.userId!!, batchCategory)
    }

    /**
     * The result comes back through showCourses.
     */
    private fun loadCourses() {
        presenter.fetchCourses(metaData?.userId!!, 3)
    }

    /**
     * Click listeners are attached only when the "Test" key is present. They also write to the
     * pending set, alongside the check-change listeners from setupTestTypeListeners.
     */
    private fun setupTestTypeFilter() {
        testTypeLayout?.visibility = View.VISIBLE
        offlineCheck?.setOnClickListener { onOfflineTestClick(it) }
        onlineCheck?.setOnClickListener { onOnlineTestClick(it) }
        practiceCheck?.setOnClickListener { onPracticeTestClick(it) }
        subjectiveCheck?.let { checkBox ->
            checkBox.setOnClickListener { onSubjectiveTestClick(checkBox, this, it) }
        }
    }

    private fun setupTestTypeListeners() {
        // Check-change listeners track pending state. The click listeners in setupTestTypeFilter
        // also write to the pending set.
        onlineCheck?.setOnCheckedChangeListener { buttonView, isChecked -> onOnlineCheckChanged(buttonView, isChecked) }
        offlineCheck?.setOnCheckedChangeListener { buttonView, isChecked -> onOfflineCheckChanged(buttonView, isChecked) }
        practiceCheck?.setOnCheckedChangeListener { buttonView, isChecked -> onPracticeCheckChanged(buttonView, isChecked) }
        subjectiveCheck?.setOnCheckedChangeListener { buttonView, isChecked -> onSubjectiveCheckChanged(buttonView, isChecked) }
    }

    /**
     * The checkbox states are the source of truth at apply time, and any earlier content of the
     * pending set is discarded.
     */
    private fun collectSelectedTestTypes() {
        pendingTestTypeIds.clear()
        if (onlineCheck?.isChecked == true) pendingTestTypeIds.add(1)
        if (offlineCheck?.isChecked == true) pendingTestTypeIds.add(2)
        if (practiceCheck?.isChecked == true) pendingTestTypeIds.add(3)
        if (subjectiveCheck?.isChecked == true) pendingTestTypeIds.add(AppConstants.TestType.Subjective.value)
    }

    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {
        dateLayout?.visibility = View.VISIBLE
        // Date strings change as soon as a radio is checked, before apply. The dismiss handler
        // then checks the applied radio again, which recomputes them.
        timeRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            onDateRangeChanged(group, checkedId)
        }

        val radioOneMonth = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioThreeMonths = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioCustom = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val radio1Month = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val radio3Months = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_3_months)

        headingView?.text = getString(R.string.filter)
        radioOneMonth?.text = getString(R.string.last_7_days)
        radioThreeMonths?.text = getString(R.string.last_14_days)
        radio1Month?.text = getString(R.string.last_1_month)
        radio3Months?.text = getString(R.string.last_3_months)
        radioCustom?.text = getString(R.string.custom_date)

        radioCustom?.setOnClickListener { onCustomDateClick(it) }

        // Any exception is logged, and setup goes on.
        try {
            timeRadioGroup?.check(selectedRadioId)
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
    }

    /**
     * Each preset sets startDate to now minus a fixed number of days, for example 7 days before
     * today for radio_btn_one, and leaves endDate null. radio_btn_zero clears both dates. The
     * custom radio has no case here, so checking it leaves the dates unchanged.
     */
    private fun onDateRangeChanged(group: RadioGroup, checkedId: Int) {

        when (checkedId) {
            R.id.radio_btn_zero -> {
                startDate = null
                endDate = null
            }
            R.id.radio_btn_one -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -7)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
            R.id.radio_btn_two -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -14)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
            R.id.radio_btn_1_month -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -30)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
            R.id.radio_btn_3_months -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -90)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDate = dateFormat?.format(startCalendar?.time)
                endDate = null
            }
        }
    }

    /**
     * Opens the start-date picker and closes the sheet. The close runs onFilterDismissed, which
     * checks the applied radio again before the pickers finish.
     */
    private fun onCustomDateClick(v: View) {
        batchesAdapter?.getSelectedIds()?.let { savedBatchIds.addAll(it) }
        showStartDatePicker(v.id)
        filterBottomSheet.dismiss()
    }

    /**
     * The start picker opens on today, and any date from the epoch up to now can be chosen.
     */
    private fun showStartDatePicker(viewId: Int) {
        val datePickerDialogFragment = DatePickerDialogFragment()
        datePickerDialogFragment.setTitle(getString(R.string.start_date))
        val calendar = Calendar.getInstance()
        datePickerDialogFragment.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
            Calendar.DAY_OF_MONTH))
        datePickerDialogFragment.setMinDate(0L)
        datePickerDialogFragment.setMaxDate(System.currentTimeMillis())
        datePickerDialogFragment.setOnDateSetListener { year, month, day -> onCustomStartDatePicked(viewId, year, month, day) }
        datePickerDialogFragment.show(requireFragmentManager(), DatePickerDialogFragment.TAG)
    }

    /**
     * Only year, month and day are set; the time of day stays as it was in startCalendar.
     */
    private fun onCustomStartDatePicked(viewId: Int, year: Int, month: Int, day: Int) {
        startCalendar?.set(Calendar.YEAR, year)
        startCalendar?.set(Calendar.MONTH, month)
        startCalendar?.set(Calendar.DAY_OF_MONTH, day)
        showEndDatePicker(viewId)
    }

    /**
     * The end picker opens on the chosen start date, and its minimum is that start. As a result,
     * the end can never come before the start or after now.
     */
    private fun showEndDatePicker(viewId: Int) {
        val datePickerDialogFragment = DatePickerDialogFragment()
        datePickerDialogFragment.setTitle(getString(R.string.end_date))
        datePickerDialogFragment.setDate(startCalendar!!.get(Calendar.YEAR), startCalendar!!.get(Calendar.MONTH), startCalendar!!.get(
            Calendar.DAY_OF_MONTH))
        datePickerDialogFragment.setMinDate(startCalendar!!.timeInMillis)
        datePickerDialogFragment.setMaxDate(System.currentTimeMillis())
        datePickerDialogFragment.setOnDateSetListener { year, month, day -> onEndDatePicked(viewId, year, month, day) }
        datePickerDialogFragment.show(requireFragmentManager(), DatePickerDialogFragment.TAG)
    }

    /**
     * Applies right away without the apply button. Only the dates and radio id change, and the
     * batch, course and test-type sets keep their last applied values.
     */
    private fun onEndDatePicked(viewId: Int, year: Int, month: Int, day: Int) {
        endCalendar?.set(Calendar.YEAR, year)
        endCalendar?.set(Calendar.MONTH, month)
        endCalendar?.set(Calendar.DAY_OF_MONTH, day)
        startDate = dateFormat?.format(startCalendar?.time)
        endDate = dateFormat?.format(endCalendar?.time)
        // Stores the custom radio's view id, which is above zero, so hasActiveFilters treats the
        // range as active.
        selectedRadioId = viewId
        applyFilters()
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesFilter() {
        bottomSheetView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE
        val allText = bottomSheetView?.findViewById<TextView>(R.id.tv_select_all)
        val layout = bottomSheetView?.findViewById<LinearLayout>(R.id.ll_batches_filter)

        if (allText != null) {
            allText.setOnClickListener { onBatchSelectAllClick(this, allText, it) }
        }

        batchesAdapter?.setSelectionListener(object : FilterItemsAdapter.SelectionListener {
            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                allSelected = isAllSelected
                if (isAllSelected) {
                    allText?.text = getString(R.string.unselect_all)
                } else {
                    allText?.text = getString(R.string.select_all)
                }
            }

            override fun onSelectionCountChanged(count: Int) {
                batchesCountView?.text = AppUtils.getBatchCountText(requireContext(), count)
            }
        })

        batchesRecycler = bottomSheetView?.findViewById(R.id.rv_Batches)
        batchesRecycler?.isNestedScrollingEnabled = false
        batchesRecycler?.adapter = batchesAdapter

        // This is the same view that createFilterBottomSheet already found, now looked up again
        // with !!.
        batchesViewMore = bottomSheetView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchesViewMore!!.setOnClickListener { toggleBatchesViewMore(it) }

        // This replaces any show listener set by setupCoursesFilter, because a dialog keeps only
        // one.
        filterBottomSheet.setOnShowListener { onBatchFilterShown(this, allText, it) }
        closeButton?.setOnClickListener { onFilterCloseClick(it) }
    }

    private fun unselectAllBatches() = batchesAdapter?.unselectAll()

    private fun selectAllBatches() = batchesAdapter?.selectAll()

    /**
     * Edits the pending set on click; it reaches the applied set only on apply.
     */
    private fun onOfflineTestClick(v: View) {
        if (offlineCheck!!.isChecked) pendingTestTypeIds.add(2) else pendingTestTypeIds.remove(2)
    }

    private fun onOnlineTestClick(v: View) {
        if (onlineCheck!!.isChecked) pendingTestTypeIds.add(1) else pendingTestTypeIds.remove(1)
    }

    private fun onPracticeTestClick(v: View) {
        if (practiceCheck!!.isChecked) pendingTestTypeIds.add(3) else pendingTestTypeIds.remove(3)
    }

    /**
     * Works like the other test-type click handlers, but gets the checkbox and fragment passed in.
     */
    private fun onSubjectiveTestClick(checkBox: CheckBox, fragment: PerformanceChildFragment, view: View) {
        if (checkBox.isChecked) {
            fragment.pendingTestTypeIds.add(AppConstants.TestType.Subjective.value)
        } else {
            fragment.pendingTestTypeIds.remove(AppConstants.TestType.Subjective.value)
        }
    }

    /**
     * Opens the filter sheet from the adapter; the position is not used.
     */
    private fun onCourseFilterClick(position: Int) {
        trackEvent("ProfilePerformanceCourseFilterClick")
        filterBottomSheet.show()
    }

    /**
     * Sets up the view-more toggle for lists above five, then passes the raw batches to the
     * presenter to be turned into list items.
     */
    override fun onBatchesLoaded(batches: ArrayList<BatchProgressModel>) {
        batchesViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMore?.text = getString(R.string.view_more)
        presenter.processBatches(batches)
    }

    /**
     * Batch items are set even without a "Batches" key, but the section is wired and shown only
     * when the key exists.
     */
    override fun onBatchListLoaded(itemlist: List<MyBottomSheetDTO>) {
        batchesAdapter?.setItems(itemlist)
        if (filterCounts?.containsKey("Batches")!!) {
            setupBatchesFilter()
        }
    }

    /**
     * With no active filter, the date strings are dropped, so a date left from an unchecked radio
     * is not sent.
     */
    private fun applyFilters() {
        if (!hasActiveFilters()) {
            endDate = null
            startDate = null
        }
        fetchFilteredPerformance()
    }

    /**
     * Hides the empty state before the list is rebuilt; showEmptyState may turn it on again.
     */
    private fun showContent() {
        binding.emptyState.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    companion object {
        /**
         * The tab is stored as a Gson JSON string, while the metadata and sub-tab are stored as
         * Parcelables.
         */
        fun newInstance(data: MetaData?, tab: Tab, subTab: SubTabs): PerformanceChildFragment {
            val bundle = Bundle()
            bundle.putParcelable(BaseProfileTabFragment.KEY_META_DATA, data)
            bundle.putString(BaseProfileTabFragment.KEY_TAB, Gson().toJson(tab, Tab::class.java))
            bundle.putParcelable(BaseProfileTabFragment.KEY_SUB_TAB, subTab)
            val fragment = PerformanceChildFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Injection must run before attachView, because the presenter is lateinit until the component
     * sets it.
     */
    private fun setupDependencies() {
        fragmentComponent().inject(this)
        presenter.attachView(this)
    }

    /**
     * The current label decides the state: a label that matches view_more means the list is
     * collapsed.
     */
    private fun toggleBatchesViewMore(view: View) {
        val batchesViewMoreText = batchesViewMore!!.text.toString()
        if (batchesViewMoreText == getString(R.string.view_more)) {
            batchesViewMore?.text = getString(R.string.view_less)
        } else {
            batchesViewMore?.text = getString(R.string.view_more)
        }
        batchesAdapter?.toggleExpanded()
    }

    /**
     * Runs on each show when batches are the active show listener. It reloads the adapter from the
     * applied ids, attaches the listener again, collapses the list, checks the applied radio and
     * sets the count. After an unfiltered load, it then clears every widget.
     */
    private fun onBatchFilterShown(fragment: PerformanceChildFragment, allText: TextView?, dialog: DialogInterface) {
        fragment.filtersCleared = false
        // Clearing first makes the selection match only the applied ids, with nothing left from
        // the last showing.
        batchesAdapter?.clearSelection()
        batchesAdapter?.setSelectedIds(fragment.selectedBatchIds)
        fragment.batchesAdapter?.setSelectionListener(object : FilterItemsAdapter.SelectionListener {
            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                fragment.allSelected = isAllSelected
                if (isAllSelected) {
                    allText?.text = fragment.getString(R.string.unselect_all)
                } else {
                    allText?.text = fragment.getString(R.string.select_all)
                }
            }

            override fun onSelectionCountChanged(count: Int) {
                fragment.batchesCountView?.text = AppUtils.getBatchCountText(fragment.requireContext(), count)
            }
        })

        if (fragment.allSelected) {
            allText?.text = fragment.getString(R.string.unselect_all)
        } else {
            allText?.text = fragment.getString(R.string.select_all)
        }

        // The list always opens collapsed, so the label is reset to view_more just below.
        if (fragment.batchesAdapter?.isExpanded()!!) {
            fragment.batchesAdapter?.toggleExpanded()
        }

        try {
            timeRadioGroup?.check(selectedRadioId)
        } catch (e: Exception) {
            CommonUtils.logException(e)
        }
        fragment.batchesViewMore?.text = fragment.getString(R.string.view_more)

        fragment.batchesCountView?.text = AppUtils.getBatchCountText(fragment.requireContext(), fragment.selectedBatchIds.size)
        // This runs after the selections are restored, so a sheet opened after a refresh shows
        // nothing selected.
        if (fragment.refreshing) fragment.resetFilterViews()
    }

    /**
     * The label and shared flag change at once, while the adapter change runs later on the main
     * thread through Handler.post.
     */
    private fun onBatchSelectAllClick(fragment: PerformanceChildFragment, allText: TextView, view: View) {
        if (fragment.allSelected) {
            Handler().post { fragment.unselectAllBatches() }
            allText.text = fragment.getString(R.string.select_all)
            fragment.allSelected = false
        } else {
            Handler().post { fragment.selectAllBatches() }
            allText.text = fragment.getString(R.string.unselect_all)
            fragment.allSelected = true
        }
    }

    /**
     * Works like onBatchFilterShown for courses, but does not attach the selection listener again
     * or restore the radio group.
     */
    private fun onCourseFilterShown(fragment: PerformanceChildFragment, allText: TextView?, dialog: DialogInterface) {
        fragment.filtersCleared = false
        coursesAdapter?.clearSelection()
        coursesAdapter?.setSelectedIds(fragment.selectedCourseIds)

        if (fragment.allSelected) {
            allText?.text = fragment.getString(R.string.unselect_all)
        } else {
            allText?.text = fragment.getString(R.string.select_all)
        }

        if (coursesAdapter?.isExpanded()!!) {
            coursesAdapter?.toggleExpanded()
        }

        coursesViewMore?.text = fragment.getString(R.string.view_more)

        coursesCountView?.text = AppUtils.getCourseCountText(fragment.requireContext(), fragment.selectedCourseIds.size)
        if (fragment.refreshing) fragment.resetFilterViews()
    }

    /**
     * Works like onBatchSelectAllClick, for the course adapter.
     */
    private fun onCoursesSelectAllClick(fragment: PerformanceChildFragment, allText: TextView, view: View) {
        if (fragment.allSelected) {
            Handler().post { fragment.unselectAllCourses() }
            allText.text = fragment.getString(R.string.select_all)
            fragment.allSelected = false
        } else {
            Handler().post { fragment.selectAllCourses() }
            allText.text = fragment.getString(R.string.unselect_all)
            fragment.allSelected = true
        }
    }

    /**
     * Uses the same label test as toggleBatchesViewMore.
     */
    private fun toggleCoursesViewMore(view: View) {
        val viewMoreText = coursesViewMore?.text.toString()
        if (viewMoreText == getString(R.string.view_more)) {
            coursesViewMore?.text = getString(R.string.view_less)
        } else {
            coursesViewMore?.text = getString(R.string.view_more)
        }
        coursesAdapter?.toggleExpanded()
    }

    /**
     * Fires on user taps and on code that sets isChecked, such as restoreTestTypeChecks and
     * resetFilterViews.
     */
    private fun onOnlineCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Pending selection
        if (isChecked) pendingTestTypeIds.add(1) else pendingTestTypeIds.remove(1)
    }

    private fun onOfflineCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) pendingTestTypeIds.add(2) else pendingTestTypeIds.remove(2)
    }

    private fun onPracticeCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) pendingTestTypeIds.add(3) else pendingTestTypeIds.remove(3)
    }

    private fun onSubjectiveCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Pending selection
        if (isChecked) {
            pendingTestTypeIds.add(AppConstants.TestType.Subjective.value)
        } else {
            pendingTestTypeIds.remove(AppConstants.TestType.Subjective.value)
        }
    }

    /**
     * Setting isChecked fires the check-change listeners only when the state changes. Boxes that
     * already match leave the pending set alone.
     */
    private fun restoreTestTypeChecks() {
        onlineCheck?.isChecked = selectedTestTypes.contains(1)
        offlineCheck?.isChecked = selectedTestTypes.contains(2)
        practiceCheck?.isChecked = selectedTestTypes.contains(3)
        subjectiveCheck?.isChecked = selectedTestTypes.contains(AppConstants.TestType.Subjective.value)
    }
}
