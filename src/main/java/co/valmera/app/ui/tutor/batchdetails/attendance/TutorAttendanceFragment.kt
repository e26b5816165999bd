/*
 * Shows a batch's class events for one selected day, with a horizontal strip of days starting at
 * the batch's creation date, a date picker, a "my classes / all classes" filter, a debounced
 * search and paging on scroll. Every load calls presenter.fetchClassEvents with the batch id (or
 * -1 when no batch is known) and the current search query. The presenter answers through
 * showClassEvents or showBatchCounts, which switch between the event list and the empty state and
 * record whether events and students exist. Those flags and the owner or co-owner permission check
 * decide whether a tap opens AttendanceActivity, shows a message or offers to add students. App
 * bus events only set flags, which onResume consumes.
 */
package co.valmera.app.ui.tutor.batchdetails.attendance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alsavia.AlsaViaPresenter
import alsavia.AlsaViaView
import alsavia.TutorEventsAdapter
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Selectable
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.ui.custom.ScrollCenterLayoutManager
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.ImageUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.FragmentAttendanceBinding
import datestrip.VerticalDayAdapter
import app.ui.decoration.SpacingItemDecoration
import app.dialog.ImageMessageDialog
import events.ConfirmDialog
import events.PollTimerHelper
import alsavia.OptionSelectAdapter as TopicSelectAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class TutorAttendanceFragment : BaseFragment(), AlsaViaView {
    /**
     * Argument key and request code. The key is also used as an intent extra name when
     * AttendanceActivity is started, and the request code is matched again in onActivityResult.
     */
    companion object {
        private const val PARAM_COOWNER_SETTINGS = "param_coowner_settings"
        private const val REQ_CODE_MARK_ATTENDANCE = 66

        /**
         * Stores the co-owner settings as a parcelable argument, and onAttach reads them back. Use
         * this rather than the bare constructor so that coownerSettings is set.
         */
        fun newInstance(coownerSettings: BatchCoownerSettings) = TutorAttendanceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PARAM_COOWNER_SETTINGS, coownerSettings)
            }
        }
    }

    /**
     * Contract the attaching context provides: the batch being shown, whether attendance may be
     * marked at all, and a callback that opens the flow for adding students.
     */
    interface AttendanceHost {
        fun getBatch(): BatchList?
        fun canMarkAttendance(): Boolean
        fun onAddStudentsRequested()
    }

    private lateinit var binding: FragmentAttendanceBinding
    private var host: AttendanceHost? = null
    private var timingAdapter: TutorEventsAdapter? = null
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * "EEE" gives the short weekday name in the device locale. It is used for the label of each
     * day model.
     */
    private val dayFormat = SimpleDateFormat("EEE", Locale.getDefault())
    /**
     * Day key in yyyy-MM-dd form, the same pattern showDatePicker uses when it parses the selected
     * day back into a Calendar.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Set from the totals in showClassEvents. While false, a tap that would mark attendance shows
     * a message or the add-students dialog instead of opening AttendanceActivity.
     */
    private var hasEvents: Boolean = false
    /**
     * Starts true so that, before the first response arrives, a tap with no events shows the
     * "students added after this class" message rather than the add-students dialog.
     */
    private var hasStudents: Boolean = true

    // Bus subscription that flags reloads for the next resume
    private var busSubscription: Disposable? = null
    /**
     * Set by a PollTimerHelper bus event and cleared in onResume just before the events are
     * fetched again.
     */
    private var needsReload: Boolean = false
    /**
     * Set by a ConfirmDialog bus event and cleared in onResume just before the date strip is
     * rebuilt.
     */
    private var needsDateRefresh: Boolean = false

    @Inject
    lateinit var presenter: AlsaViaPresenter<AlsaViaView>
    /**
     * False by default, so onError stays silent until setErrorsEnabled(true) is called.
     */
    private var showErrors: Boolean = false
    /**
     * Built once in setupFilterSheet. llFilter's click handler shows it, so setupFilterSheet has
     * to run before that click can happen.
     */
    private lateinit var filterBottomSheetDialog: BottomSheetDialog
    /**
     * Replaced each time setupDateStrip runs, and null when the batch has no creation date.
     * Callers therefore go through ?. to reach it.
     */
    private var dateAdapter: VerticalDayAdapter? = null

    /**
     * Holds the debounced search subscription. It is created in setupSearch and disposed and
     * nulled in onDestroyView.
     */
    private var searchDisposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Trimmed text from the last debounced search, passed to every fetch. When it is non-empty,
     * the empty state shows "no class found" and hides the action button.
     */
    private var searchQuery: String? = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context is checked against StudentsFragment.OnFragmentInteractionListener but stored
        // as AttendanceHost. Any other context throws at once, so host is non-null from here until
        // onDestroy.
        when (context) {
            is StudentsFragment.OnFragmentInteractionListener -> host = context as AttendanceHost
            else -> throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        // The settings come from the arguments set in newInstance. updateCoownerSettings can
        // replace them later.
        arguments?.let { args ->
            coownerSettings = args.getParcelable(PARAM_COOWNER_SETTINGS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAttendanceBinding.inflate(inflater, container, false)
        // Injection and attaching the view happen here, so the presenter exists before setupViews
        // and the refresh callbacks use it.
        attachPresenter()
        return binding.root
    }

    /**
     * Only the search stream is tied to the view. The presenter and the bus subscription live
     * until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The search subscription is rebuilt by setupSearch when the view is created again
        searchDisposables?.dispose()
        searchDisposables = null
    }

    /**
     * Detaches the presenter and drops the host so that no callbacks reach a destroyed fragment.
     * The app bus subscription is disposed so the flags stop being set.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        host = null
        // Dispose the bus subscription
        if (busSubscription != null && !busSubscription!!.isDisposed) {
            busSubscription?.dispose()
        }
    }

    /**
     * Errors are forwarded to the base handling only when enabled through setErrorsEnabled.
     * Otherwise they are dropped without notice.
     */
    override fun onError(message: String) {
        if (showErrors) super.onError(message)
    }

    fun setErrorsEnabled(enabled: Boolean) {
        showErrors = enabled
    }

    /**
     * Changes what canTakeAttendance and showAddStudents see on the next check, and what is passed
     * to AttendanceActivity. The adapter built in setupViews keeps the value it was created with.
     */
    fun updateCoownerSettings(coownerSettings: BatchCoownerSettings) {
        this.coownerSettings = coownerSettings
    }

    /**
     * Both callbacks only stop the pull-to-refresh spinner.
     */
    override fun clearInput() {
        if (binding.swipeRefreshLayout != null) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }
    override fun hideProgress() {
        if (binding.swipeRefreshLayout != null) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Work flagged by bus events while the fragment was not resumed runs here, once per flag. Each
     * flag is reset before its work, so one event causes at most one reload and one rebuild of the
     * date strip.
     */
    override fun onResume() {
        super.onResume()
        // Reload what bus events have flagged
        if (needsReload) {
            needsReload = false
            presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, false, true,searchQuery)
        }
        if (needsDateRefresh) {
            needsDateRefresh = false
            setupDateStrip()
        }
    }

    /**
     * Can be called before onCreateView has injected the presenter. The isInitialized check skips
     * the fetch in that case.
     */
    override fun refreshData() {
        if (this::presenter.isInitialized) {
            presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, true, true,searchQuery)
        }
    }

    private fun attachPresenter() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    /**
     * Wires every view. The selected day is set to today before the event adapter and the date
     * strip read it from the presenter.
     */
    override fun setupViews(view: View) {
        setupFilterSheet()

        // Select today in the presenter
        val todayCal = Calendar.getInstance()
        // Builds the same day model the strip uses: short weekday name, day of month and
        // yyyy-MM-dd key. The last flag is false here, in the same way as in the date picker.
        val todayDay = dayFormat.format(todayCal.time)
        val todayDate = todayCal.get(Calendar.DATE)
        val todayFormatted = dateFormat.format(todayCal.time)

        presenter.setSelectedDay(VerticalDayModelSelected(
            todayDay,
            todayDate,
            todayFormatted,
            false
        ))

        // Timing adapter
        binding.rvEvents.layoutManager = LinearLayoutManager(context)
        // The adapter shows the presenter's timings list and is given the permission result once,
        // when it is created. Taps come back through showDaySummary because this fragment is its
        // attendanceListener.
        timingAdapter = TutorEventsAdapter(requireContext(), presenter.getTimings(), canTakeAttendance())
        timingAdapter?.attendanceListener = this
        binding.rvEvents.adapter = timingAdapter
        // Loads the next page when the last item is visible. For example, with 20 items and the
        // last visible position at 19, 19 + 1 == 20 triggers a fetch, but only if the presenter is
        // not already loading and reports more data.
        binding.rvEvents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val count = binding.rvEvents.adapter?.itemCount

                if (count != null && (lastVisibleItemPosition + 1 == count) && !presenter.isLoading() && presenter.isHasMoreData()) {
                    presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, false, false,searchQuery)
                }
            }
        })

        // Date strip
        binding.rvDates.setHasFixedSize(true)
        // The day strip scrolls horizontally with 16dp horizontal spacing between items.
        // setupDateStrip returns the index of the selected day, and the strip jumps there without
        // animation when it is first built.
        binding.rvDates.layoutManager = ScrollCenterLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.rvDates.addItemDecoration(SpacingItemDecoration(ImageUtils.dpToPx( 16F),0))
        setupDateStrip()?.let {
            binding.rvDates.scrollToPosition(it)
        }

        binding.llDatePicker.setOnClickListener {
            showDatePicker()
        }

        binding.llFilter.setOnClickListener {
            filterBottomSheetDialog.show()
        }

        // Pull-to-refresh reloads with the current filter and search query through the same fetch
        // path as other reloads.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, false,true,searchQuery)
        }

        // Search functionality
        setupSearch()

        binding.layoutEmpty.ivEmpty.setImageResource(R.drawable.ic_attendance)
        binding.layoutEmpty.tvEmptyTitle.text = getString(R.string.all_empty_here)
        binding.layoutEmpty.tvEmptyMessage.text = getString(R.string.looks_like_you_dont_have_classes)
        binding.layoutEmpty.btnEmptyAction.text = getString(R.string.mark_attendance)
        binding.layoutEmpty.btnEmptyAction.visibility = View.VISIBLE
        // Empty-state action. Nothing happens unless the host allows marking attendance. After
        // that, the user's permission decides between a toast and the next check.
        binding.layoutEmpty.btnEmptyAction.setOnClickListener {
            if (host?.canMarkAttendance() == true) {
                if (canTakeAttendance()) {
                    // With events counted for the batch, AttendanceActivity opens in no-event mode
                    // for the selected date. Its result returns to onActivityResult under
                    // REQ_CODE_MARK_ATTENDANCE.
                    if (hasEvents) {
                        val intent = Intent(context, AttendanceActivity::class.java)
                        intent.putExtra("PARAM_NO_EVENT_ATTENDANCE", true)
                        intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                        intent.putExtra("param_batch_details", host?.getBatch())
                        intent.putExtra(PARAM_COOWNER_SETTINGS, coownerSettings)
                        intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", canTakeAttendance())
                        startActivityForResult(intent, REQ_CODE_MARK_ATTENDANCE)
                    } else {
                        // Without events, the message depends on whether the batch has students.
                        // With no students, the user is offered to add some.
                        if (hasStudents) {
                            showSnackbar(getString(R.string.you_added_students_after_this_class))
                        } else {
                            showAddStudents()
                        }
                    }
                } else {
                    Toast.makeText(
                        context,
                        getString(R.string.you_dont_have_attendance_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Subscribes to the app bus. Events only set flags that onResume acts on.
        subscribeToEvents()

        // Custom search click handlers
        binding.llSearch.setOnClickListener {
            // Tapping the search area or its icon hides the title and expands the SearchView, but
            // only while it is collapsed, so repeated taps do nothing.
            if (binding.searchView.isIconified) {
                binding.tvTitle.visibility = GONE
                binding.searchView.setIconified(false)
            }
        }

        binding.ivSearch.setOnClickListener {
            if (binding.searchView.isIconified) {
                binding.tvTitle.visibility = GONE
                binding.searchView.setIconified(false)
            }
        }

        binding.searchView.setOnSearchClickListener {
            binding.tvTitle.visibility = GONE
        }

        // When focus leaves an empty search box, the box collapses and the title comes back. A box
        // with text stays open.
        binding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.searchView.query.toString().isEmpty()) {
                    binding.searchView.onActionViewCollapsed()
                    binding.tvTitle.visibility = VISIBLE
                }
            }
        }
    }

    /**
     * Opens a date picker that starts on the selected day and is bounded by the batch creation
     * date and today.
     */
    private fun showDatePicker() {
        val datePickerDialog = DatePickerDialogFragment()

        // If the selected day cannot be parsed, parseDate yields null and the picker keeps its own
        // default date.
        presenter.parseDate(presenter.getSelectedDay()?.date,"yyyy-MM-dd")?.apply {
            datePickerDialog.setDate(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE))
        }

        // Today plus one second, so the current day can still be picked.
        datePickerDialog.setMaxDate(Calendar.getInstance().timeInMillis + 1000)

        // set minimum date as batch created date
        presenter.parseDate(host?.getBatch()?.createdDate,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.apply {
            // The minimum is the batch creation time when it lies in the past. Otherwise the
            // minimum is now, so the minimum never passes the maximum.
            if (timeInMillis < Calendar.getInstance().timeInMillis) {
                datePickerDialog.setMinDate(this.timeInMillis)
            } else {
                datePickerDialog.setMinDate(Calendar.getInstance().timeInMillis)
            }
        }

        // The month from the listener is written into Calendar.MONTH as given, the same field that
        // setDate was given above. The time of day stays at the current time because only the date
        // fields are set.
        datePickerDialog.setOnDateSetListener { year, month, day ->
            val selCal = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, day)
            }
            val selectedDay = VerticalDayModelSelected(
                dayFormat.format(selCal.time),
                selCal.get(Calendar.DATE),
                dateFormat.format(selCal.time),
                false)

            presenter.setSelectedDay(
                selectedDay
            )
            // The strip is rebuilt so the chosen day is highlighted. The strip then scrolls to
            // that day when it contains it.
            val selectedPos = setupDateStrip()
            selectedPos?.let { binding.rvDates.smoothScrollToPosition(selectedPos) }

            presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, true, true,searchQuery)

        }
        datePickerDialog.show(childFragmentManager, DatePickerDialogFragment.TAG)
    }

    // Bus subscription: flag reloads on specific events
    private fun subscribeToEvents() {
        // The stored disposable is the bus subscription. onDestroy disposes it.
        busSubscription = CompositeDisposable()
        // Listens on the application-wide bus for the fragment's whole lifetime. It only flags
        // work, so no view is touched while the fragment may be stopped.
        busSubscription = (requireActivity().applicationContext as ValmeraApplication).getRxBus().toObservable().subscribe { o ->
            if (o is PollTimerHelper) {
                // Reload the events on resume
                needsReload = true
            }
            if (o is ConfirmDialog) {
                // Rebuild the date strip on resume
                needsDateRefresh = true
            }
        }
    }

    /**
     * Builds the filter sheet with two options: "my classes" with id 1 and "all classes" with id
     * 0.
     */
    private fun setupFilterSheet() {
        filterBottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_attendance_filter_bottom_sheet, null)

        // These ids must exist in the sheet layout. The !! makes a missing view fail here rather
        // than later.
        val rv: RecyclerView = view.findViewById(R.id.rv_categories)!!
        val ic_close: ImageView = view.findViewById(R.id.close)!!
        val tv_title = view.findViewById<View>(R.id.tv_title) as TextView
        tv_title.text = getString(R.string.filter)

        val llm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val categoryList = ArrayList<NameId>()
        categoryList.add(NameId(getString(R.string.my_classes_caps), 1))
        categoryList.add(NameId(getString(R.string.all_classes_caps), 0))

        // The adapter is built with false as its third argument. Choosing an option closes the
        // sheet, stores the id in the presenter and reloads with that filter.
        val adapter = TopicSelectAdapter(context, categoryList, false, object: TopicSelectAdapter.SelectionListener{
            override fun onSelected(itemId: String) {
                filterBottomSheetDialog.dismiss()
                presenter.setSelectedId(itemId)
                // The label is found by comparing each entry's itemId as a string with the
                // selected id. If nothing matches, the label is cleared.
                binding.tvFilter.text = categoryList.find { (it as Selectable).itemId.toString() == itemId }?.itemName ?: ""
                presenter.fetchClassEvents(host?.getBatch()?.batchId ?:-1, false,true,searchQuery)
            }
        })

        rv.layoutManager = llm
        rv.adapter = adapter

        ic_close.setOnClickListener { filterBottomSheetDialog.dismiss() }

        filterBottomSheetDialog.setContentView(view)
    }

    private fun setupSearch() {
        // Looks up the platform search plate inside the SearchView to give it a white background.
        // The !! fails if the view is absent.
        val searchPlate = binding.searchView.findViewById<View>(R.id.search_plate)
        searchPlate!!.setBackgroundColor(resources.getColor(R.color.white))

        // The same expand behaviour is assigned again in setupViews. The later listener replaces
        // this one on the same view.
        binding.ivSearch.setOnClickListener {
            if (binding.searchView.isIconified) {
                binding.tvTitle.visibility = GONE
                binding.searchView.setIconified(false)
            }
        }

        // Each text change goes into the subject. debounce(750 ms) emits only after typing has
        // paused for 750 ms, so typing "math" quickly causes one fetch for "math" and not four.
        searchSubject = PublishSubject.create()
        searchDisposables = CompositeDisposable()
        // Results are delivered on the main thread because the handler updates searchQuery and
        // starts a fetch. Errors are only printed, and they end the subscription.
        searchDisposables?.add(searchSubject!!.debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ searchString ->
                searchQuery = searchString?.trim()
                presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, false,true,searchQuery)
            }, { throwable -> throwable.printStackTrace() }))

        // Returning false lets the SearchView go on with its normal collapse after the title is
        // shown again.
        binding.searchView.setOnCloseListener {
            binding.tvTitle.visibility = View.VISIBLE
            false
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // A submit is not consumed, so only text changes drive the search.
                return false
            }

            // An empty string is also emitted. Clearing the box therefore reloads with the trimmed
            // empty query after the debounce.
            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
    }

    // AlsaViaView impl
    override fun showClassEvents(isFilterChanges: Boolean,totalEventCount:Int?, totalStudents: Int?) {
        // Clears the loading flag the scroll listener checks, so the next page can be requested.
        presenter.setLoading(false)
        binding.layoutEmpty.getRoot().visibility = View.GONE
        binding.rvEvents.visibility = View.VISIBLE
        // The presenter's timings are passed with isFilterChanges, and the adapter decides how to
        // apply them.
        timingAdapter?.updateEvents(presenter.getTimings(),isFilterChanges)

        // A null count becomes -1, so it counts as none. For example, null gives false, 0 gives
        // false and 3 gives true. The same happens for students.
        hasEvents = totalEventCount?:-1 >0
        hasStudents = totalStudents?:-1 >0

        // Whichever of list and empty state is shown is decided by the adapter's row count after
        // the update. The unconditional settings above are overridden here.
        binding.layoutEmpty.getRoot().visibility = if (timingAdapter?.itemCount ?:0 > 0) View.GONE else View.VISIBLE
        binding.rvEvents.visibility = if(timingAdapter?.itemCount ?:0 > 0) View.VISIBLE else View.GONE

        // The date adapter, if one exists, receives the presenter's selected dates.
        dateAdapter?.notifyDataSetChanged()
        dateAdapter?.setDates(presenter.getSelectedDates())

        // While a search is active, the empty state says no class was found and hides the
        // mark-attendance button. Otherwise it shows the default text and the button.
        if (!TextUtils.isEmpty(searchQuery)) {
            binding.layoutEmpty.btnEmptyAction.visibility = GONE
            binding.layoutEmpty.tvEmptyTitle.text = getString(R.string.no_class_found)
        }
        else {
            binding.layoutEmpty.tvEmptyTitle.text = getString(R.string.all_empty_here)
            binding.layoutEmpty.btnEmptyAction.visibility = View.VISIBLE
        }
    }

    /**
     * Always shows the empty state and hides the list. The counts are not used here, only
     * pastEventAvailable.
     */
    override fun showBatchCounts(eventCount: Int?, students: Int?, pastEventAvailable: Boolean?) {
        binding.layoutEmpty.getRoot().visibility = View.VISIBLE
        binding.rvEvents.visibility = View.GONE

        // Only an explicit false keeps the button, and only when no search is active. True or null
        // hides the button and keeps the default title.
        if (pastEventAvailable == false) {
            if (!TextUtils.isEmpty(searchQuery)) {
                binding.layoutEmpty.btnEmptyAction.visibility = GONE
                binding.layoutEmpty.tvEmptyTitle.text = getString(R.string.no_class_found)
            }
            else {
                binding.layoutEmpty.tvEmptyTitle.text = getString(R.string.all_empty_here)
                binding.layoutEmpty.btnEmptyAction.visibility = View.VISIBLE
            }
        } else {
            binding.layoutEmpty.tvEmptyTitle.text = getString(R.string.all_empty_here)
            binding.layoutEmpty.btnEmptyAction.visibility = GONE
        }
        dateAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds a new day adapter covering the days the presenter derives from the batch creation
     * date, highlights the selected day and returns its index. It returns null when there is no
     * creation date or the day is not found.
     */
    private fun setupDateStrip(): Int? {
        // The label is set even when the adapter ends up null. An empty key is passed when no day
        // is selected.
        binding.tvSelectedDate.text = presenter.formatDate(presenter.getSelectedDay()?.date ?: "")
        val createdAt = host?.getBatch()?.createdDate
        // The creation date is parsed with the same ISO-style pattern as in showDatePicker. No
        // adapter is built when the batch or its date is missing.
        dateAdapter = if (createdAt != null) {
            val createdAtDate: Date = AppUtils.stringToDate(createdAt,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            presenter.getAttendanceDays(createdAtDate).let { dayList ->
                VerticalDayAdapter(activity, dayList)
            }
        } else {
            null
        }
        // Highlight the currently selected day
        val selectedPosition = dateAdapter?.days?.let { presenter.findSelectedDayIndex(it) }
        // The highlight is set only when the index is found.
        selectedPosition?.let { dateAdapter?.setSelectedPosition(it) }
        // Tapping a day makes it the selected day, scrolls to it, updates the label and reloads
        // events for that day with the current filter and search.
        dateAdapter?.setOnDateClickListener { position ->
            val day = dateAdapter?.days?.get(position)
            day?.let {
                presenter.setSelectedDay(it)
            }
            binding.rvDates.smoothScrollToPosition(position)
            binding.tvSelectedDate.text = day?.date?.let { presenter.formatDate(it) }
            presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, false, true,searchQuery)
        }
        // A null adapter clears the strip.
        binding.rvDates.adapter = dateAdapter
        // Callers use the index to scroll to the selected day, and skip scrolling on null.
        return selectedPosition
    }

    /**
     * Called by the event adapter with the tapped row index into presenter.getTimings(). It goes
     * through the same permission and data checks as the empty-state button.
     */
    override fun showDaySummary(pos: Int, isOneTime: Int) {
        if (host?.canMarkAttendance() == true) {
            if (canTakeAttendance()) {
                if (hasEvents) {
                    // pos has to be a valid index into the current timings list, or this lookup
                    // throws.
                    val batchTiming = presenter.getTimings()[pos]
                    val intent = Intent(context, AttendanceActivity::class.java)
                    intent.putExtra("PARAM_EVENT", batchTiming)
                    intent.putExtra("PARAM_DATE", presenter.getSelectedDay()?.date)
                    intent.putExtra("param_batch_details", host?.getBatch())
                    intent.putExtra(PARAM_COOWNER_SETTINGS, coownerSettings)

                    // Opening an event always passes true here. The empty-state path passes the
                    // computed permission instead.
                    intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", true)
                    // The one-time flag from the adapter is passed on unchanged.
                    intent.putExtra("PARAM_IS_ONE_TIME_CLASS", isOneTime)
                    startActivityForResult(intent, REQ_CODE_MARK_ATTENDANCE)
                } else {
                    if (hasStudents) {
                        showMessage(R.string.you_added_students_after_this_class)
                    } else {
                        showAddStudents()
                    }
                }
            } else {
                Toast.makeText(
                    context,
                    R.string.you_dont_have_attendance_permission,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when AttendanceActivity returns RESULT_OK for this request. Cancelled or
        // other results leave the list as it is.
        if (requestCode == REQ_CODE_MARK_ATTENDANCE && resultCode == Activity.RESULT_OK) {
            // Reload the events after attendance was marked
            presenter.fetchClassEvents(host?.getBatch()?.batchId ?: -1, false, true,searchQuery)
        }
    }

    /**
     * True if the presenter matches the batch owner id (-1 when there is no batch) or the co-owner
     * settings grant attendance permission. With no settings, only the owner check counts.
     */
    private fun canTakeAttendance(): Boolean {
        return presenter.isCurrentBatch(host?.getBatch()?.ownerId ?: -1)
                || (coownerSettings?.attendancePermission == AppConstants.PermissionStatus.YES.value)
    }

    fun showAddStudents() {
        // Uses the same owner check, but with the student-management permission. Users without
        // either get a snackbar instead of the dialog.
        if (presenter.isCurrentBatch(host?.getBatch()?.ownerId ?: -1)
            || (coownerSettings?.studentManagementPermission == AppConstants.PermissionStatus.YES.value)) {
            // The confirm button asks the host to open the add-students flow, and the dialog is
            // created with isHideCancelBtn = true.
            ImageMessageDialog(
                context = requireContext(),
                messageAction = 4,
                mDrawableId = R.drawable.ic_delete_dialog,
                mMessageTitle = getString(R.string.no_students_added),
                mMessage = getString(R.string.there_are_no_students_in_batch_please_add),
                mPositiveBtnText = getString(R.string.add_students),
                mListener = object : ImageMessageDialog.ClickListener {
                    override fun onConfirm(action: Int) {
                        host?.onAddStudentsRequested()
                    }

                    // Cancel does nothing beyond closing the dialog.
                    override fun onCancel(action: Int) {
                    }
                },
                isHideCancelBtn = true,
                mNegativeBtnText = getString(R.string.cancel_caps)
            ).show()
        } else {
            // Shown when the user is neither the owner nor a co-owner allowed to manage students.
            showSnackbar(getString(R.string.you_dont_have_permission_to_add_students_ask_owner))
        }
    }
}
