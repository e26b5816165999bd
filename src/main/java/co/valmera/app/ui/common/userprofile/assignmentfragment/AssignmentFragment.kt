/*
 * Shows a user's assignments in a list and lets the viewer narrow them with a bottom-sheet filter
 * for batches, courses, a date range and test type. On view creation the presenter is injected and
 * attached, the tab's filter keys are parsed, the sheet is built, and batches and courses are
 * requested; the presenter answers through the view callbacks. Edits made in the sheet stay in the
 * two selectable adapters, the radio group and pendingTestTypeIds until Apply copies them into the
 * applied sets, which fetchFilteredAssignments then sends to the presenter. Each time the sheet is
 * shown, it is reset to the applied state, and dismissing it rolls the radio and checkboxes back.
 * createFilterSheet must run before any setup method, because every setup method looks up views
 * inside filterSheetView.
 */
package co.valmera.app.ui.common.userprofile.assignmentfragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AssignmentFragmentBinding
import app.ui.view.AppUtils as AppHelper
import app.ui.view.DateConstants
import app.ui.view.DeeplinkNavigator
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.utils.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import assignments.AssignmentListAdapter
import assignments.AssignmentView
import assignments.Presenter
import assignments.SelectableListAdapter

/**
 * Acts as the presenter's view and the list adapter's click listener. Filter state is held in
 * fields because one sheet is built once and reused for every show.
 */
class AssignmentFragment : BaseProfileTabFragment(),AssignmentView, AssignmentListAdapter.AssignmentListAdapterListener {

    lateinit var binding: AssignmentFragmentBinding
    /**
     * parseFilters puts the keys "Date", "Test", "Batches" and "Course" with the value 1. Only
     * whether a key is present is ever checked.
     */
    var availableFilters: HashMap<String, Int>? = null
    var filterSheetView: View? = null
    var batchesCount: TextView? = null
    var coursesCount: TextView? = null
    var clearAllButton: Button? = null
    var headingText: TextView? = null
    var applyButton: Button? = null
    var closeIcon: ImageView? = null
    /**
     * Receives the batch adapter's current selection when the custom-date option is tapped.
     */
    val previousBatchIds = HashSet<Int>()
    /**
     * Copy of the applied course ids. The course resync loads these back into the adapter each
     * time the sheet is shown. It is refilled on Apply and emptied by clearFilterSelections.
     */
    val courseDialogIds = HashSet<Int>()
    /**
     * Applied test types, sent with every filtered fetch: 1 means online and 2 means offline, as
     * restoreTestTypeChecks maps them.
     */
    val testTypeIds =HashSet<Int>()
    var testTypeHolder: LinearLayout? = null
    var dateLayout: LinearLayout? = null
    var assignmentAdapter: AssignmentListAdapter? = null
    var batchFilterAdapter: SelectableListAdapter? = null
    var courseFilterAdapter: SelectableListAdapter? = null
    var batchesRecycler: RecyclerView? = null
    var coursesRecycler: RecyclerView? = null
    var allSelected = false
    var batchesViewMore: TextView? = null
    var coursesViewMore: TextView? = null
    /**
     * Resync closures built by the setup methods and run by the sheet's show listener. Each stays
     * null when its filter is not offered, so the safe invoke skips it.
     */
    private var batchShowSync: (() -> Unit)? = null
    private var courseShowSync: (() -> Unit)? = null
    private var courseAllSelected = false


    var startCalendar: Calendar? = null
    var timeRadioGroup: RadioGroup? = null
    var endCalendar: Calendar? = null
    var startDate: String? = null
    var endDate: String? = null
    var dateFormat: SimpleDateFormat? = null
    var offlineTestCheckBox: CheckBox? = null
    var onlineTestCheckBox: CheckBox? = null
    /**
     * Set by "clear all". On Apply it makes clearFilterSelections run before the new selection is
     * read, and clearFilterSelections sets it back to false.
     */
    var filtersCleared = false
    var filtersApplied = false
    /**
     * Category values passed to the presenter's fetchBatches and fetchCourses.
     */
    val batchTabType = 2
    val courseTabType = 3



    /**
     * Applied batch and course selections sent with filtered fetches. Apply clears and refills
     * them from the adapters.
     */
    val selectedBatchIds = HashSet<Int>()
    val selectedCourseIds = HashSet<Int>()
    /**
     * Stays true until a load fails. refreshAll shows the empty state only after that has
     * happened.
     */
    var isFirstLoad = true

    /** The applied date range's radio id, kept with its dates in this instance (0 for none). */
    var selectedRadioId = 0

    companion object {
        /**
         * Stores the metadata as a Parcelable and the tab as a Gson JSON string, so both travel in
         * the arguments Bundle under the base class's keys.
         */
        fun newInstance(data: MetaData?, tab : Tab): AssignmentFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileTabFragment.KEY_META_DATA, data)
            args.putString(BaseProfileTabFragment.KEY_TAB, Gson().toJson(tab,Tab::class.java))
            val fragment = AssignmentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: Presenter<AssignmentView>
    /**
     * Assigned only in createFilterSheet. Showing or dismissing the sheet before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterBottomSheet: BottomSheetDialog


    /**
     * Turns each batch into a sheet row of name, null and batchId, and name!! throws on a batch
     * without a name. "View more" appears only above five rows: six batches show it, five hide it.
     * When batches are offered, setupBatchFilter runs again, which rewires the listeners and
     * rebuilds the show-time resync.
     */
    override fun showBatchFilters(batches: ArrayList<BatchProgressModel>) {

      batchesViewMore?.visibility =  if(batches.size > 5)View.VISIBLE else View.GONE
        batchesViewMore?.text = getString(R.string.view_more)
        batchFilterAdapter?.setItems(
            batches.map {
                MyBottomSheetDTO(
                    it.name!!,
                    null,
                    it.batchId
                )
            }
        )

        if (availableFilters?.containsKey("Batches") == true) {
            setupBatchFilter()
        }
    }

    /**
     * Same mapping for courses, using the course id. The course section is not set up again here;
     * the wiring from view creation stays in place.
     */
    override fun showCourseFilters(courses: ArrayList<CourseModel>) {
        coursesViewMore?.visibility  = if (courses.size > 5) View.VISIBLE else View.GONE
        coursesViewMore?.text = getString(R.string.view_more)
        courseFilterAdapter?.setItems(

            courses.map {
                MyBottomSheetDTO(
                    it.name!!,
                    null,
                    it.id
                )
            }
        )

    }


    @SuppressLint("SetTextI18n", "InflateParams")
    fun setupBatchFilter() {
        val filterContainer = filterSheetView?.findViewById<LinearLayout>(R.id.batches_layout)
        filterContainer!!.visibility = View.VISIBLE
        val selectAll = filterSheetView?.findViewById<TextView>(R.id.tv_select_all)

        selectAll?.setOnClickListener {

            if (allSelected) {
                Handler().post {
                    batchFilterAdapter?.deselectAll()
                }
                selectAll.text = getString(R.string.select_all)
                allSelected = false
            } else {
                Handler().post {
                    batchFilterAdapter?.selectAll()
                }

                selectAll.text = getString(R.string.deselect_all)
                allSelected = true


            }
        }
        batchFilterAdapter?.setSelectionListener(
            object : SelectableListAdapter.SelectionListener {

                // The adapter reports every change in the selected count, and the label is rebuilt
                // from it.
                override fun onCountChanged(count: Int) {
                    batchesCount?.text =
                        AppUtils.getBatchCountText(requireContext(), count)
                }

                // Keeps allSelected in step when the user ticks rows one by one until every row is
                // selected.
                override fun onSelectAllChanged(isAllSelected: Boolean) {

                    allSelected = isAllSelected
                    if (isAllSelected) {
                        selectAll?.text = getString(R.string.unselect_all)
                    } else {
                        selectAll?.text = getString(R.string.select_all)
                    }
                }

            }

        )
        // Nested scrolling is turned off so the list scrolls together with the sheet instead of on
        // its own.
        batchesRecycler = filterSheetView?.findViewById(R.id.rv_Batches)
        batchesRecycler?.isNestedScrollingEnabled = false
        batchesRecycler?.adapter = batchFilterAdapter

        batchesViewMore = filterSheetView?.findViewById<TextView>(R.id.tv_view_more_less)
        // Flips the label between view more and view less, then tells the adapter to expand or
        // collapse its list.
        batchesViewMore!!.setOnClickListener {
            if (batchesViewMore!!.text.toString() == "VIEW MORE") {
                batchesViewMore?.text = getString(R.string.view_less)

            } else {
                batchesViewMore?.text = getString(R.string.view_more)
            }
            batchFilterAdapter?.toggleViewMore()
        }


        // Runs on every show. It throws away unapplied sheet edits by replacing the adapter's
        // selection with selectedBatchIds, expands the list when every row is selected, re-checks
        // the applied radio id, and resets the label and count. For example, three applied ids
        // give a count built from 3.
        batchShowSync = {
            if(allSelected){
                selectAll?.text = getString(R.string.deselect_all)
            }else{
                selectAll?.text = getString(R.string.select_all)
            }

            batchFilterAdapter?.clearSelection()
            batchFilterAdapter?.setSelectedIds(selectedBatchIds)
            if (batchFilterAdapter?.isAllSelected()!!) {
                batchFilterAdapter?.toggleViewMore()
            }

            try {
                timeRadioGroup?.check(selectedRadioId)
            }catch (e: Exception){
                AppHelper.logException(e)
            }
            batchesViewMore?.text = getString(R.string.view_more)
            batchesCount?.text =
                AppUtils.getBatchCountText(requireContext(), selectedBatchIds.size)

        }

        closeIcon?.setOnClickListener {
            filterBottomSheet.dismiss()
        }



    }

    @SuppressLint("SetTextI18n")
    fun setupCourseFilter() {
        val filterContainer: View? = filterSheetView?.findViewById(R.id.courses_layout)
        filterContainer!!.visibility = View.VISIBLE
        val courseSelectAll =
            filterSheetView?.findViewById<TextView>(R.id.tv_courses_select_all)

        courseSelectAll?.setOnClickListener {

            if (courseAllSelected) {
                Handler().post {

                    courseFilterAdapter?.deselectAll()
                }

                courseSelectAll.text = getString(R.string.select_all)
                courseAllSelected = false
            } else {
                Handler().post {

                    courseFilterAdapter?.selectAll()
                }
                courseSelectAll.text = getString(R.string.deselect_all)
                courseAllSelected = true
            }

        }

        courseFilterAdapter?.setSelectionListener(
            object : SelectableListAdapter.SelectionListener {

                override fun onCountChanged(count: Int) {
                    coursesCount?.text =
                        AppUtils.getCourseCountText(requireContext(), count)
                }

                override fun onSelectAllChanged(isAllSelected: Boolean) {

                    courseAllSelected = isAllSelected
                    if (isAllSelected) {
                        courseSelectAll?.text = getString(R.string.unselect_all)
                    } else {
                        courseSelectAll?.text = getString(R.string.select_all)
                    }

                }
            }
        )

        coursesRecycler = filterSheetView?.findViewById(R.id.rv_courses)
        coursesRecycler?.isNestedScrollingEnabled = false
        coursesRecycler?.adapter = courseFilterAdapter

        coursesViewMore = filterSheetView?.findViewById<TextView>(R.id.tv_courses_view_more_less)
        coursesViewMore!!.setOnClickListener {


            if (coursesViewMore?.text.toString() == "VIEW MORE") {
                coursesViewMore?.text = getString(R.string.view_less)

            } else {
                coursesViewMore?.text = getString(R.string.view_more)
            }
            courseFilterAdapter?.toggleViewMore()
        }

        // Reloads courseDialogIds into the adapter on every show, so course edits that were never
        // applied are dropped.
        courseShowSync = {
            if(courseAllSelected){
                courseSelectAll?.text = getString(R.string.deselect_all)
            }else{
                courseSelectAll?.text = getString(R.string.select_all)
            }




            courseFilterAdapter?.clearSelection()
            courseFilterAdapter?.setSelectedIds(courseDialogIds)

            if (courseFilterAdapter?.isAllSelected()!!) {
                courseFilterAdapter?.toggleViewMore()
            }


            coursesViewMore?.text = getString(R.string.view_more)

            coursesCount?.text =
                AppUtils.getCourseCountText(requireContext(), courseDialogIds.size)

        }
    }
    /**
     * Injects the fields through the activity component, then attaches this view. It must come
     * before any use of the presenter.
     */
    fun attachPresenter() {
        activityComponent().injectAssignmentFragment(this)
        presenter.attachView(this)
    }

    /**
     * If the tab is null, returns right after attaching the presenter, leaving the adapters and
     * the sheet unbuilt. Filters are parsed before applyFilterVisibility because that method reads
     * availableFilters.
     */
    override fun onViewCreated(view: View?) {
        attachPresenter()

        if(tab == null) return

        binding.swipeRefresh.setOnRefreshListener {
            refreshAll()
        }

        batchFilterAdapter = SelectableListAdapter()
        courseFilterAdapter = SelectableListAdapter()
        availableFilters = HashMap()
        tab?.filters?.let {
            parseFilters(it)

        }

        if(tab?.filters == null){
            setFiltersEnabled(false)
        }

        applyFilterVisibility()
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateConstants.DATE_FORMAT, Locale.getDefault())


        // The list adapter is given a callback that opens the filter sheet.
        assignmentAdapter = AssignmentListAdapter { showFilterSheet() }
        assignmentAdapter?.setListener(this)

        binding.assignmentsRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = assignmentAdapter
        }

        // Loads only when the tab is visible and nothing has been loaded yet.
        if (isVisibleToUser && !isDataLoaded()) {
            onRetry()
        }

        // Filter UI starts disabled; hasActiveFilters or a picked custom range turns it back on.
        setFiltersEnabled(false)


        // Requested after the sheet exists, so the presenter's replies find the adapters and views
        // already in place.
        loadBatches()
        loadCourses()


    }

    @SuppressLint("SetTextI18n")
    override fun displayAssignments(batches: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.setItems(batches)
    }

    override fun showAssignments(batches: ArrayList<AssignmentModel>) {
        updateEmptyState(true)

        assignmentAdapter?.setItems(batches)

    }

    /**
     * Navigates only when the assignment carries a deeplink; otherwise the click does nothing.
     */
    override fun onAssignmentClicked(assignmentModel: AssignmentModel) {
        assignmentModel.deeplink?.let {
            DeeplinkNavigator.navigate(requireContext(), it)
        }
    }


    /**
     * Inflates the sheet with no parent and caches its views. context!! throws if the fragment is
     * detached. The show listener forces the sheet to open fully expanded, then runs the course
     * resync and then the batch resync.
     */
    fun createFilterSheet() {
        val view =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)
        filterSheetView = view
        filterBottomSheet = BottomSheetDialog(context!!)
        dateLayout = view.findViewById(R.id.ll_date)
        timeRadioGroup = view.findViewById(R.id.rg_time_group)
        closeIcon = view.findViewById(R.id.iv_close)
        headingText = view.findViewById(R.id.tv_heading)
        batchesCount = view.findViewById<TextView>(R.id.tv_batches_count)
        coursesCount = view.findViewById<TextView>(R.id.tv_Courses_count)
        applyButton = view.findViewById<Button>(R.id.btn_apply_payment_filter)
        clearAllButton = view.findViewById(R.id.tv_clear_all_button)
        testTypeHolder = view.findViewById<LinearLayout?>(R.id.testTypeHolder)
        offlineTestCheckBox = view.findViewById<CheckBox?>(R.id.chk_offlinetest)
        onlineTestCheckBox = view.findViewById<CheckBox?>(R.id.chk_onlinetest)
        filterBottomSheet.setOnShowListener { dialog ->

            val bottomSheetDialog = dialog as BottomSheetDialog
            val sheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            val behavior =
                sheet?.let {
                    BottomSheetBehavior.from(it)
                }

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            courseShowSync?.invoke()
            batchShowSync?.invoke()
        }
        setTestTypeListeners()
        clearAllButton?.setOnClickListener {
            // Resets only the views and marks a pending clear. The applied sets stay untouched
            // until Apply, so closing the sheet instead keeps the old filters.
            filtersCleared = true

            resetFilterViews()
        }

        closeIcon?.setOnClickListener {
            filterBottomSheet.dismiss()
        }

        // Order matters here. A pending "clear all" wipes the applied state first. Then the
        // checkbox state is copied into testTypeIds, and the radio and batch selections are read
        // from the views. Batch ids and course ids replace the old sets.
        applyButton?.setOnClickListener {
            if (filtersCleared) {
                clearFilterSelections()
            }
            saveTestTypeSelection()
            testTypeIds.clear()
            testTypeIds.addAll(pendingTestTypeIds)
            filtersApplied = true
            // A RadioGroup reports -1 when nothing is checked. After "clear all", this stores -1,
            // and hasActiveFilters counts -1 as no date filter because it tests for values above
            // 0.
            selectedRadioId = timeRadioGroup!!.getCheckedRadioButtonId()

            selectedBatchIds.clear()
            batchFilterAdapter?.getSelectedIds()?.let { selectedBatchIds.addAll(it) }


            selectedCourseIds.clear()
            courseFilterAdapter?.getSelectedIds()?.let { selectedCourseIds.addAll(it) }
            courseDialogIds.clear()
            courseDialogIds.addAll(selectedCourseIds)

            // Called for its side effect of enabling or disabling the filter UI; the returned
            // value is not used here.
            hasActiveFilters()
            refreshFilterResults()
            filterBottomSheet.dismiss()
        }

        // Rolls the radio group and checkboxes back to the applied state. Apply rebuilds
        // pendingTestTypeIds from the checkboxes anyway, so whatever the restore's change
        // listeners add here does not affect what gets applied.
        filterBottomSheet.setOnDismissListener{
            try {
                timeRadioGroup?.check(selectedRadioId)
            }catch (e: Exception){
                AppHelper.logException(e)
            }
            pendingTestTypeIds.clear()
            restoreTestTypeChecks()
        }


        filterBottomSheet.setContentView(filterSheetView!!)


    }
    /**
     * Checks each box only if its id, 1 or 2, is in the applied set; applied {2} leaves only
     * offline checked.
     */
    fun restoreTestTypeChecks() {

        onlineTestCheckBox?.isChecked = testTypeIds.contains(1)
        offlineTestCheckBox?.isChecked = testTypeIds.contains(2)
    }

    // Tracks the checked test types while the sheet is open; they are only applied on "apply"
    fun setTestTypeListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypeIds.add(1)
            } else {
                pendingTestTypeIds.remove(1)
            }
        }
        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypeIds.add(2)
            } else {
                pendingTestTypeIds.remove(2)
            }
        }
    }


    /**
     * Builds the sheet first, then reveals and wires only the sections whose keys parseFilters
     * recorded.
     */
    fun applyFilterVisibility() {

        createFilterSheet()

        if (availableFilters!!.containsKey("Course")) {
            setupCourseFilter()
        }

        if (availableFilters!!.containsKey("Date")) {
            setupDateFilter()
        }


        // Batch setup runs after course setup. Each stores its own resync, and the sheet's show
        // listener runs both.
        if (availableFilters!!.containsKey("Batches")) {
            setupBatchFilter()
        }
        if (availableFilters!!.containsKey("Test")) {
            showTestTypeFilter()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setupDateFilter() {

        dateLayout?.visibility = View.VISIBLE
        timeRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            when  (checkedId){


                R.id.radio_btn_zero -> {
                    startDate = null
                    endDate = null
                }

                // For example, "last 7 days" sets the start to seven days before now and leaves
                // the end open.
                R.id.radio_btn_one -> setLastDays(7)

                R.id.radio_btn_two -> setLastDays(14)

                R.id.radio_btn_1_month -> setLastDays(30)

                R.id.radio_btn_3_months -> setLastDays(90)

            }
        }

        val radioOneWeek = filterSheetView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioTwoWeek = filterSheetView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioCustomDate = filterSheetView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val radio_1_month = filterSheetView?.findViewById<RadioButton>(R.id.radio_btn_1_month)

        val radio_3_months = filterSheetView?.findViewById<RadioButton>(R.id.radio_btn_3_months)
        headingText?.setText(getString(R.string.filter))
        radioOneWeek?.setText(getString(R.string.last_7_days))
        radioTwoWeek?.setText(getString(R.string.last_14_days))
        radio_1_month?.setText(getString(R.string.last_1_month))
        radio_3_months?.setText(getString(R.string.last_3_months))

        radioCustomDate?.setText(getString(R.string.custom_date))

        // Saves the batch selection, opens the start picker with this radio's id, then closes the
        // sheet. The dismiss listener then re-checks the applied radio.
        radioCustomDate?.setOnClickListener {


           val idsCopy = batchFilterAdapter?.getSelectedIds()
            idsCopy?.let { previousBatchIds.addAll(it) }
            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }
        // Re-checks the applied option whenever the date section is set up.
        try {
            timeRadioGroup?.check(selectedRadioId)
        }catch (e: Exception){
            AppHelper.logException(e)
        }

    }

    /**
     * Moves the start calendar back from now by the given number of days. With 30 days, a date
     * early in a year rolls back into the previous year through Calendar.add. endDate stays null,
     * so the range has no upper bound. Both strings use DateConstants.DATE_FORMAT.
     */
    fun setLastDays(  days: Int) {
        startCalendar?.setTimeInMillis(System.currentTimeMillis())
        startCalendar?.add(Calendar.DAY_OF_YEAR, -days)

        endCalendar?.setTimeInMillis(System.currentTimeMillis())

        startDate = dateFormat?.format(startCalendar?.getTime())
        endDate = null

    }

    /**
     * Opens on today, with the range running from time zero to now. A picked date leads straight
     * to the end picker. fragmentManager!! throws if the fragment is detached.
     */
    fun showStartDatePicker(radioId: Int) {
        val fromDatePicker = DatePickerDialogFragment()

        fromDatePicker.setTitle(getString(R.string.start_date))

        val calendar = Calendar.getInstance()

        fromDatePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
            Calendar.DAY_OF_MONTH))
        fromDatePicker.setMinDate(0)
        fromDatePicker.setMaxDate(System.currentTimeMillis())
        fromDatePicker.setOnDateSetListener(object : DatePickerDialogFragment.OnDateSetListener{
            override fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
                onStartDatePicked(radioId,year,month,dayOfMonth)

            }
        })


        fromDatePicker.show(fragmentManager!!, DatePickerDialogFragment.TAG)
    }

    /**
     * Only the year, month and day are set; the time of day stays whatever startCalendar already
     * held.
     */
    fun onStartDatePicked(radioId: Int,year: Int, month: Int, dayOfMonth: Int) {
        startCalendar?.set(Calendar.YEAR, year)
        startCalendar?.set(Calendar.MONTH, month)
        startCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        showEndDatePicker(radioId)

    }

    /**
     * The lowest allowed date is the chosen start, so an end before the start cannot be picked.
     */
    fun showEndDatePicker(  radioId: Int) {

        val toDatePicker = DatePickerDialogFragment()
        toDatePicker.setTitle(getString(R.string.end_date))

        val calendar = Calendar.getInstance()

        toDatePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(
            Calendar.DAY_OF_MONTH))
        toDatePicker.setMinDate(startCalendar!!.timeInMillis)
        toDatePicker.setMaxDate(System.currentTimeMillis())
        toDatePicker.setOnDateSetListener(object : DatePickerDialogFragment.OnDateSetListener{
            override fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
                onEndDatePicked(radioId,year,month,dayOfMonth)

            }
        })

        toDatePicker.show(fragmentManager!!, DatePickerDialogFragment.TAG)

    }

    /**
     * Formats both dates, records the custom radio as applied and fetches at once, without going
     * through Apply. The batch, course and test filters sent are therefore the applied ones, not
     * the unapplied edits in the sheet.
     */
    fun onEndDatePicked(radioId: Int,year: Int, month: Int, dayOfMonth: Int) {
        endCalendar?.set(Calendar.YEAR, year)
        endCalendar?.set(Calendar.MONTH, month)
        endCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        startDate = dateFormat?.format(startCalendar?.getTime())
        endDate = dateFormat?.format(endCalendar?.getTime())

        selectedRadioId = radioId
        setFiltersEnabled(true)

        fetchFilteredAssignments()
    }

    /**
     * Passes the flag on to the list adapter, which owns the filter control shown with the list.
     */
    fun setFiltersEnabled(enabled: Boolean) {
        assignmentAdapter?.setFiltersEnabled(enabled)
    }

    @SuppressLint("SetTextI18n")
    fun updateEmptyState(isDataAvailable: Boolean) {

        if (isDataAvailable) {
            binding.assignmentsRecycler.visibility = View.VISIBLE
            binding.emptyState.root.visibility = View.GONE
            return
        }

        binding.emptyState.root.visibility = View.VISIBLE

        if (hasActiveFilters()) {
            binding.assignmentsRecycler.visibility = View.VISIBLE
        } else {
            binding.assignmentsRecycler.visibility = View.GONE
        }

        if (!hasActiveFilters()) {


            binding.emptyState.image.setImageDrawable(
                AppHelper.getDrawable(
                    R.drawable.empty_state_drawable,
                    context
                )
            )
            if (presenter.isTeacher()) {
                binding.emptyState.message.text = metaData?.name +
                        getString(R.string.has_not_sumitted_any_assignment)

                binding.emptyState.message.text = metaData?.name  +
                        getString(R.string.has_not_assigned_assignment)

            } else if (presenter.isParent()) {
                binding.emptyState.message.text =  getString(R.string.your_ward_has_not_assigned_assignment)

            }else{
                binding.emptyState.message.text = getString(R.string.studentnotSubmittedAssignment)

                binding.emptyState.message.text =    getString(R.string.studentnotSubmittedAssignments)
            }
        } else {


            binding.emptyState.message.text = getString(R.string.your_filters_returned_no_results)

            binding.emptyState.image.setImageDrawable(
                AppHelper.getDrawable(R.drawable.filtered_empty_state,
                    context)
            )
        }
    }

    /**
     * Reveals the checkboxes. These click handlers and the change listeners both update
     * pendingTestTypeIds, but adding or removing from a set twice leaves it the same.
     */
    fun showTestTypeFilter(){
        testTypeHolder?.visibility = View.VISIBLE
        offlineTestCheckBox?.setOnClickListener {
            onOfflineTestClicked(it)
        }
        onlineTestCheckBox?.setOnClickListener {
            onOnlineTestClicked(it)
        }
    }

    fun onOnlineTestClicked(view: View) {

        if(onlineTestCheckBox!!.isChecked){
            pendingTestTypeIds.add(1)
        }else{
            pendingTestTypeIds.remove(1)
        }


    }

    fun onOfflineTestClicked(view: View) {

        if(offlineTestCheckBox!!.isChecked){
            pendingTestTypeIds.add(2)
        }else{
            pendingTestTypeIds.remove(2)
        }
    }


    /**
     * Sets the spinner only when its state would actually change.
     */
    override fun showRefreshing() {
        if (!binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = true
        }
    }

    override fun hideRefreshing() {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Marks that a load has finished, shows the empty state and puts the list adapter into its
     * error state.
     */
    override fun onLoadFailed() {
        isFirstLoad = false
        updateEmptyState(false)
        assignmentAdapter?.showError()
    }

    /**
     * Uses -1 as the user id when there is no metadata. tab!! throws if the tab is missing.
     */
    override fun onRetry() {
        var userId = metaData?.userId ?: -1
        presenter.refreshData(userId, tab!!.tabCategory)
        setLoading(true)
    }


    var pendingTestTypeIds = HashSet<Int>()
    /**
     * Rebuilds the pending set from the current checkbox states: only offline checked gives {2},
     * both give {1, 2}.
     */
    fun saveTestTypeSelection() {
        pendingTestTypeIds.clear()

        if (onlineTestCheckBox!!.isChecked) pendingTestTypeIds.add(1)
        if (offlineTestCheckBox!!.isChecked) pendingTestTypeIds.add(2)
    }

    /**
     * When nothing is applied, both dates are nulled so a leftover range is not sent.
     */
    fun refreshFilterResults() {

        if(!hasActiveFilters()) {
            endDate = null
            startDate = null
        }
        fetchFilteredAssignments()
    }


    /**
     * Pull-to-refresh: requests fresh data, then clears the sheet views and the applied filters
     * and disables the filter UI. The empty state is shown only if an earlier load has already
     * failed.
     */
    fun refreshAll() {
        presenter.refreshData(metaData?.userId ?: -1, tab!!.tabCategory)
        resetFilterViews()
        clearFilterSelections()
        setFiltersEnabled(false)


        if (!isFirstLoad) {
            updateEmptyState(false)
        }
    }

    /**
     * Sends the applied sets and the current date strings. The user id is -1 when there is no
     * metadata.
     */
    fun fetchFilteredAssignments() {
        presenter.fetchAssignments(
            metaData?.userId ?: -1,
            tab!!.tabCategory,
            selectedBatchIds,
            selectedCourseIds,
            startDate,
            endDate,
            testTypeIds
        )

    }


    /**
     * Assigns binding here; onViewCreated and the other view callbacks depend on it already being
     * set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AssignmentFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    fun loadBatches(){
        presenter.fetchBatches(metaData?.userId ?: -1,batchTabType)

    }

    fun loadCourses(){
        presenter.fetchCourses(metaData?.userId ?: -1,courseTabType)
    }
    /**
     * Matches substrings of each key, so "batchIdColl" enables "Batches", and a key containing
     * several markers enables each of them. An empty list disables the filter UI; key!! throws on
     * a null key.
     */
    fun parseFilters(filters: ArrayList<SubTabFilter>) {
        if (filters.isEmpty()) {
            setFiltersEnabled(false)
            return
        }

        for (filter in filters) {
            val key = filter.key!!

            if (key.contains("dateRange")) {
                availableFilters?.put("Date", 1)
            }

            if (key.contains("testType")) {
                availableFilters?.put("Test", 1)
            }

            if (key.contains("batchIdColl")) {
                availableFilters?.put("Batches", 1)
            }

            if (key.contains("courses")) {
                availableFilters?.put("Course", 1)
            }
        }
    }

    fun trackEvent(eventName: String) {
        metaData?.userId
    }

    /**
     * Date counts only when selectedRadioId is above 0, so 0 (none) and -1 (cleared) both count as
     * inactive. The result is also pushed to the adapter as a side effect.
     */
    fun hasActiveFilters(): Boolean {
        val hasData =
            selectedBatchIds.size > 0 ||
                    selectedRadioId > 0 ||
                    selectedCourseIds.size > 0 ||
                    testTypeIds.size > 0

        setFiltersEnabled(hasData)
        return hasData
    }
    /**
     * Clears only the views. clearCheck reports -1 to the radio listener, which matches no branch,
     * so the date strings are left unchanged.
     */
    fun resetFilterViews() {
        batchFilterAdapter?.clearSelection()
        courseFilterAdapter?.clearSelection()
        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false
        try {
            timeRadioGroup?.clearCheck()
        }catch (e: Exception){
            AppHelper.logException(e)
        }

    }

    /**
     * Clears the applied state and resets filtersCleared, so the next Apply does not clear again.
     */
    fun clearFilterSelections() {
        courseDialogIds.clear()
        selectedCourseIds.clear()
        selectedBatchIds.clear()
        testTypeIds.clear()
        selectedRadioId = 0
        filtersCleared = false
        startDate = null
        endDate = null
    }

    /**
     * Showing the sheet fires its show listener, which resyncs the sheet with the applied filters.
     */
    fun showFilterSheet() {
        trackEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }
}
