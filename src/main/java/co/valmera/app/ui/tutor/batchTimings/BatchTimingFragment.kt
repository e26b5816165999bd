/*
 * Shows one weekday's class timetable for a batch and lets permitted users add, edit or remove
 * classes. newInstance packs the batch details into arguments, onAttach copies them into fields,
 * and setupViews injects and attaches the presenter before wiring the refresh and add controls.
 * loadTimings asks the presenter for the day's timings, and showTimings or showEmptyState then
 * redraws the list or the empty layout. showClassId opens a bottom sheet whose choice returns
 * through onBottomSheetItemClick with the row index carried as a string. Create, edit and delete
 * all require canEdit or presenter.isCurrentBatch(batchOwnerId).
 */
package co.valmera.app.ui.tutor.batchTimings

import app.batch.detail.TimingAdapter
import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.batch.timing.BatchTimingPresenter
import app.batch.timing.BatchTimingView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.bottomSheet.MyBottomSheet
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity as UpdateClassActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import app.ui.binding.BatchTimingBinding
import app.dialog.ImageMessageDialog
import listeners.MediaPresenter
import app.ui.view.AppUtils
import javax.inject.Inject

/**
 * Serves both as the timetable view driven by the presenter and as the listener handed to each
 * TimingAdapter that showTimings builds.
 */
class BatchTimingFragment : BaseFragment(), BatchTimingView, MediaPresenter {

    /**
     * Read from the arguments and used in several places: it gates the add button, the add FAB,
     * the empty-state subtitle and the adapter's edit flag. Before an action is opened it is ORed
     * with presenter.isCurrentBatch, so a false value can still allow that action.
     */
    private var canEdit: Boolean = false
    @Inject
    lateinit var presenter: BatchTimingPresenter<BatchTimingView>
    /**
     * Set to the host activity in onAttach; create-class intents are passed to it instead of being
     * started here.
     */
    private var listener: ClassActionListener? = null

    /**
     * Zero-based weekday tab: openCreateClass maps 0 to Sunday through 6 to Saturday, and
     * loadTimings sends tabId + 1 to the presenter.
     */
    private var tabId: Int = -1
    /**
     * -1 means no batch. buildAnalyticsParams then switches to CourseId, and trackEvent leaves out
     * batch_id.
     */
    private var batchId: Int = -1
    private var courseId: Int = -1
    private var batchOwnerId: Int = -1
    private var batchOwnerUid: Int = -1
    private var batchOwnerName: String = ""
    private var bottomSheet: MyBottomSheet? = null
    private var batchCode: String = ""
    private var batchName: String = ""
    lateinit var binding: BatchTimingBinding

    /**
     * The keys written here must match the ones read in onAttach, since the Bundle is the only way
     * these values reach the fragment.
     */
    companion object Factory {
        fun newInstance(
            tabId: Int,
            batchId: Int,
            courseId: Int,
            batchCode: String,
            batchName: String,
            batchOwnerId: Int,
            canEdit: Boolean,
            batchOwnerName: String,
            batchOwnerUid: Int
        ): BatchTimingFragment {
            val args = Bundle()
            args.putInt("EXTRA_TAB_ID", tabId)
            args.putInt("EXTRA_BATCH_ID", batchId)
            args.putInt("EXTRA_COURSE_ID", courseId)
            args.putString("EXTRA_BATCH_CODE", batchCode)
            args.putString("EXTRA_BATCH_NAME", batchName)
            args.putInt("EXTRA_BATCH_OWNER_ID", batchOwnerId)
            args.putInt("EXTRA_BATCH_OWNER_UID", batchOwnerUid)
            args.putString("EXTRA_BATCH_OWNER_NAME", batchOwnerName)
            args.putBoolean("EXTRA_CAN_EDIT", canEdit)

            val fragment = BatchTimingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Throws RuntimeException unless the host implements ClassActionListener, so listener is set
     * whenever the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ClassActionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

        // Fields are filled here, before setupViews runs. A missing int key gives getInt's default
        // of 0, not the -1 field default, while a missing string key falls back to an empty
        // string.
        arguments?.let {
            tabId = it.getInt("EXTRA_TAB_ID")
            batchId = it.getInt("EXTRA_BATCH_ID")
            courseId = it.getInt("EXTRA_COURSE_ID")
            batchOwnerId = it.getInt("EXTRA_BATCH_OWNER_ID")
            batchOwnerUid = it.getInt("EXTRA_BATCH_OWNER_UID")
            batchOwnerName = it.getString("EXTRA_BATCH_OWNER_NAME", "")
            batchCode = it.getString("EXTRA_BATCH_CODE", "")
            batchName = it.getString("EXTRA_BATCH_NAME", "")
            canEdit = it.getBoolean("EXTRA_CAN_EDIT", false)
        }
    }

    /**
     * binding is lateinit, so any view code that runs before this method throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BatchTimingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The super call uses BaseFragment's progress display and skips this class's swipe-refresh
     * showProgress override.
     */
    override fun showBlockingProgress() {
        super.showProgress()
    }

    /**
     * The super call bypasses this class's clearInput override, which only stops the swipe-refresh
     * spinner.
     */
    override fun onDeleteFinished() {
        super.clearInput()
    }

    /**
     * initPresenter has to run first, because every listener set below and loadTimings use the
     * presenter.
     */
    override fun setupViews(view: View) {
        initPresenter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        bottomSheet = MyBottomSheet(childFragmentManager, this)

        // Fetches only when the page is visible and has no data yet; loadTimings sets the loaded
        // flag, so later setups do not fetch again.
        if (isVisibleToUser && !isDataLoaded()) {
            loadTimings()
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadTimings()
        }

        // The two add entry points log different events with different key styles: the FAB goes
        // through trackEvent, the empty-state button through buildAnalyticsParams.
        binding.fabAddClass.setOnClickListener {
            trackEvent("batch_timetable_add_class_click")
            openCreateClass()
        }

        binding.layoutEmpty.btnAddClasses.setOnClickListener {
            AnalyticsTracker.logEvent("Timetable_add new class click", buildAnalyticsParams(), requireContext())
            openCreateClass()
        }

        // Hides both add controls for read-only users. showTimings and showEmptyState apply the
        // same rule again each time they redraw.
        if (!canEdit) {
            binding.layoutEmpty.btnAddClasses.visibility = View.GONE
            binding.fabAddClass.hide()
        }
    }

    private fun openCreateClass() {
        // Same permission rule as onBottomSheetItemClick.
        if (canEdit || presenter.isCurrentBatch(batchOwnerId)) {
            // A course has to be chosen before a class can be created
            if (courseId == -1 || courseId == AppConstants.YesNo.NO.value) {
                showSnackbar(getString(R.string.please_add_course_subject))
                return
            }
            val intent = Intent(requireContext(), CreateClassActivity::class.java)
            intent.putExtra("PARAM_BATCH_CODE", batchCode)
            intent.putExtra("PARAM_BATCH_NAME", batchName)
            intent.putExtra("PARAM_COURSE_ID", courseId)
            intent.putExtra("PARAM_BATCH_ID", batchId)
            intent.putExtra("PARAM_BATCH_OWNER_ID", batchOwnerId)
            intent.putExtra("PARAM_BATCH_OWNER_NAME", batchOwnerName)
            intent.putExtra("PARAM_BATCH_OWNER_UID", batchOwnerUid)
            // Example: tabId 3 sends WEDNESDAY's dayNumber with the localized "wednesday" string.
            // Any tab outside 0..6 falls back to Monday, the same as tab 1.
            when (tabId) {
                0 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.SUNDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.sunday))
                }
                1 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.MONDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.monday))
                }
                2 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.TUESDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.tuesday))
                }
                3 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.WEDNESDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.wednesday))
                }
                4 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.THURSDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.thursday))
                }
                5 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.FRIDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.friday))
                }
                6 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.SATURDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.saturday))
                }
                else -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.MONDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.monday))
                }
            }
            // Nothing in this class reloads after a create finishes; only the edit flow's request
            // code 9435 triggers loadTimings in onActivityResult.
            listener?.onLaunchIntent(intent)
        } else {
            showError(R.string.no_permission)
        }
    }

    /**
     * Any exception thrown while building or logging, including one from the !! on getUser, is
     * logged through AppUtils instead of propagating out of the click handler.
     */
    private fun trackEvent(eventName: String) {
        try {
            val map = HashMap<String, Any>()
            if (presenter.isTeacher()) {
                map["tutor_id"] = presenter.getUser()!!.id
            }
            if (batchId != -1)
                map["batch_id"] = batchId
            map["batch_name"] = batchName
            map["screen_name"] = "batch_classes_screen"
            AnalyticsTracker.logEvent(eventName, map, requireContext())
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    /**
     * presenter is a lateinit filled by the injector, so injection has to happen before
     * attachView.
     */
    private fun initPresenter() {
        val injector = getFragmentComponent()
        injector?.injectBatchTimingFragment(this)
        presenter.attachView(this)
    }

    /**
     * extras holds the row index that showClassId turned into a string; a null extras gives -1.
     * Item ids 1 and 2 match the ones built in showClassId.
     */
    override fun onBottomSheetItemClick(item: MyBottomSheetDTO, extras: String?) {
        val timingPosition = extras?.toInt() ?: -1
        if (canEdit || presenter.isCurrentBatch(batchOwnerId)) {
            when (item.itemId) {
                1 -> {
                    val map = buildAnalyticsParams()
                    AnalyticsTracker.logEvent("Timetable_edit class click", map, requireContext())
                    // The create screen is reused for editing under its alias. It receives the
                    // selected timing as a Parcelable in PARAM_TIMING and no day extras.
                    val intent = Intent(context, UpdateClassActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    intent.putExtra("PARAM_COURSE_ID", courseId)
                    intent.putExtra("PARAM_BATCH_ID", batchId)
                    intent.putExtra("PARAM_BATCH_OWNER_ID", batchOwnerId)
                    intent.putExtra("PARAM_BATCH_OWNER_UID", batchOwnerUid)
                    intent.putExtra("PARAM_BATCH_OWNER_NAME", batchOwnerName)
                    intent.putExtra("PARAM_TIMING", presenter.getTimings()[timingPosition] as Parcelable)
                    // 9435 is the request code that onActivityResult checks before reloading.
                    startActivityForResult(intent, 9435)
                }

                2 -> {
                    val map = buildAnalyticsParams()
                    AnalyticsTracker.logEvent("Timetable_remove class click", map, requireContext())
                    // The sheet is dismissed first so that the confirmation dialog is the only
                    // thing on screen.
                    bottomSheet?.dismiss()
                    ImageMessageDialog(
                        requireContext(),
                        1,
                        R.drawable.ic_delete_dialog,
                        getString(R.string.remove_confirmation),
                        getString(R.string.are_you_sure_to_delete_class),
                        getString(R.string.yes_remove),
                        object : ImageMessageDialog.ClickListener {
                            // The timing is looked up again by position when the user confirms, so
                            // it reads whatever list the presenter holds at that moment.
                            override fun onConfirm(requestCode: Int) {
                                presenter.deleteClass(presenter.getTimings()[timingPosition].id)
                            }
                            // Cancelling leaves the timing in place.
                            override fun onCancel(requestCode: Int) {
                            }
                        }
                    ).show()
                }
            }
        } else {
            Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Example: batchId 12 gives BatchId=12 and BatchCode; batchId -1 gives only CourseId. Teachers
     * also get tutorId, taken from the presenter's dataManager.
     */
    private fun buildAnalyticsParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        if (batchId != -1) {
            params["BatchId"] = batchId
            params["BatchCode"] = batchCode
        } else {
            params["CourseId"] = courseId
        }
        if (presenter.isTeacher())
            params["tutorId"] = presenter.dataManager.getTutorId()
        return params
    }

    /**
     * The position is sent as the sheet's extras string and read back with toInt in
     * onBottomSheetItemClick. Ids 1 and 2 select edit and remove.
     */
    override fun showClassId(timingPosition: Int) {
        val itemList = ArrayList<MyBottomSheetDTO>().apply {
            add(MyBottomSheetDTO(getString(R.string.edit_class), R.drawable.ic_edit_pencil_grey, 1))
            add(MyBottomSheetDTO(getString(R.string.remove_class), R.drawable.ic_chat_delete_new, 2))
        }
        bottomSheet?.showWithItems(itemList, timingPosition.toString())
    }

    override fun loadTimings() {
        // The server's weekday numbers run from 1 (Sunday) to 7 (Saturday), the tab's from 0
        presenter.fetchTimings(tabId + 1, batchId)
        // The flag is set as soon as the request is made, not when results arrive.
        setDataLoaded(true)
    }

    /**
     * After a delete, the whole day's list is fetched again instead of removing a single row.
     */
    override fun showDeleteSuccess() {
        loadTimings()
    }

    /**
     * The empty-state image is forced to a 112dp square. The subtitle appears only for teachers
     * who can edit, but the add button appears for anyone with canEdit.
     */
    override fun showEmptyState() {
        binding.layoutEmpty.layoutNoData.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE

        binding.layoutEmpty.ivEmpty.layoutParams =
            LinearLayout.LayoutParams(
                ImageUtils.dpToPx(112f), ImageUtils.dpToPx(112f)
            )
        binding.layoutEmpty.ivEmpty.setImageResource(R.drawable.ic_calendar_outline)
        binding.layoutEmpty.tvTitle.text = getString(R.string.no_classes)
        if (presenter.isTeacher() && canEdit) {
            binding.layoutEmpty.tvSubtitle.text = getString(R.string.click_add_to_create_class)
            binding.layoutEmpty.tvSubtitle.visibility = View.VISIBLE
        } else {
            binding.layoutEmpty.tvSubtitle.visibility = View.GONE
        }
        binding.layoutEmpty.btnAddClasses.text = getString(R.string.add_classes)
        binding.fabAddClass.hide()
        if (canEdit) {
            binding.layoutEmpty.btnAddClasses.visibility = View.VISIBLE
        } else {
            binding.layoutEmpty.btnAddClasses.visibility = View.GONE
        }
    }

    /**
     * A new adapter is built over presenter.getTimings() on every call. Its edit flag is true only
     * when the user is a teacher and canEdit is true.
     */
    override fun showTimings() {
        binding.layoutEmpty.layoutNoData.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        binding.layoutEmpty.btnAddClasses.visibility = View.GONE
        if (canEdit) binding.fabAddClass.show() else binding.fabAddClass.hide()

        val adapter = TimingAdapter(
            requireContext(),
            presenter.getTimings(),
            1,
            if (presenter.isTeacher()) canEdit else false
        )
        adapter.setListener(this@BatchTimingFragment)
        binding.recyclerView.adapter = adapter
    }

    override fun showProgress() {
        // The check skips setting the spinner again when a pull gesture has already started it.
        if (!binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the edit flow triggers a reload.
        if (requestCode == 9435 && resultCode == Activity.RESULT_OK) {
            loadTimings()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attachView in setupViews; it runs in onDestroy, not when the view is
        // destroyed.
        presenter.detachView()
    }

    /**
     * Implemented by the host activity, which onAttach requires, to launch the create-class
     * intent.
     */
    interface ClassActionListener {
        fun onLaunchIntent(intent: Intent)
    }

    override fun clearInput() {
        // Counterpart of showProgress: it stops the swipe-refresh spinner.
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
