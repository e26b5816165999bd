package co.valmera.app.ui.tutor.batchdetails

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.batch.detail.BatchDetailViewModel
import app.batch.ui.showLiveCardSheet
import app.batchdetail.BatchDetailContract
import app.batchdetail.BatchDetailView
import co.valmera.app.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.ui.tutor.batchdetails.attendance.TutorAttendanceFragment
import co.valmera.app.ui.tutor.batchdetails.students.StudentsFragment
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService
import app.batch.ui.BatchDetailViewModel as BatchByCodeViewModel

/**
 * A tutor's batch, opened from the batch list with PARAM_BATCH_CODE (and PARAM_BATCH_ID,
 * param_open_tab, PARAM_OPEN_TAB_JOIN). The batch is opened by its code with its tab order
 * ([presenter]: name, code, live-class card, tabs; a failure shows the server's message); its
 * details ([BatchDetailViewModel]:
 * students, faculty, last class attendance, announcements, study material (a video link with its
 * status), live sessions) come
 * with the actions to delete the study material or a live session and to archive the batch.
 * PARAM_OPEN_TAB_JOIN opens the batch's join requests (`students.RequestedStudentsActivity`).
 * A change the batch list must show (archiving, an answered request, added students) sets the result code 12322.
 */
class BatchDetailsActivity : BaseActivity(), BatchDetailView, StudentsFragment.OnFragmentInteractionListener, TutorAttendanceFragment.AttendanceHost {

    lateinit var presenter: BatchDetailContract<BatchDetailView>

    private lateinit var viewModel: BatchDetailViewModel
    private lateinit var batchViewModel: BatchByCodeViewModel
    private var batchCode: String? = null
    private var openTab: String? = null
    private var batch: BatchList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBatchDetailsActivity(this)
        setContentView(R.layout.activity_batch_details)
        batchCode = intent.getStringExtra("PARAM_BATCH_CODE")
        openTab = intent.getStringExtra("param_open_tab").let { if (it == StudentsFragment.TAG) "students" else it } // the batch list names the students tab by its fragment

        viewModel = ViewModelProvider(this, vmFactory)[BatchDetailViewModel::class.java]
        batchViewModel = ViewModelProvider(this, vmFactory)[BatchByCodeViewModel::class.java]
        presenter.attachView(this)
        observe()

        requireViewById<Button>(R.id.btn_delete_material).setOnClickListener { viewModel.deleteStudyMaterial(batchCode) }
        requireViewById<Button>(R.id.btn_live_classes).setOnClickListener {
            showLiveCardSheet(batch?.liveCard, this, layoutInflater) { // live: OK opens the batch's live classes
                startActivity(android.content.Intent(this, co.valmera.app.ui.common.liveClasses.AgoraLiveClassesActivity::class.java)
                    .putExtra("PARAM_BATCH_ID", batch?.batchId ?: intent.getIntExtra("PARAM_BATCH_ID", -1)).putExtra("PARAM_BATCH_NAME", batch?.batchName))
            }
        }
        requireViewById<Button>(R.id.btn_archive).setOnClickListener {
            val archived = viewModel.batch?.isArchived == 1
            viewModel.fetchArchiveBatches(batchCode ?: "", if (archived) 0 else 1, 0)
        }
        // timing
        requireViewById<Button>(R.id.btn_timetable).setOnClickListener {
            startActivity(android.content.Intent(this, co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity::class.java)
                .putExtra("PARAM_BATCH_ID", intent.getIntExtra("PARAM_BATCH_ID", -1)).putExtra("PARAM_BATCH_NAME", batch?.batchName).putExtra("PARAM_BATCH_CODE", batchCode)
                .putExtra("PARAM_BATCH_OWNER_ID", batch?.ownerId ?: -1))
        }
        // practice test paper
        requireViewById<Button>(R.id.btn_practice_test).setOnClickListener {
            startActivity(android.content.Intent(this, co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity::class.java)
                .putExtra("param_batch_details", co.valmera.app.data.model.base.BatchBaseModel(batch?.batchId ?: intent.getIntExtra("PARAM_BATCH_ID", -1), batchCode, batch?.batchName ?: "")))
        }
        requireViewById<Button>(R.id.btn_batch_settings).setOnClickListener {
            startActivity(android.content.Intent(this, co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity::class.java).putExtra("PARAM_BATCH_CODE", batchCode)
                .putExtra("PARAM_BATCH_ID", batch?.batchId ?: intent.getIntExtra("PARAM_BATCH_ID", -1)))
        }
        // students
        requireViewById<Button>(R.id.btn_add_from_contacts).setOnClickListener { onAddStudentsRequested() }
        // notices
        requireViewById<Button>(R.id.btn_send_announcement).setOnClickListener { sendAnnouncement() }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
            .registerReceiver(announcementSent, android.content.IntentFilter(SendNewNoticeService.BROADCAST))

        presenter.fetchBatchDetail(batchCode ?: "")
        presenter.fetchTabSettings(batchCode ?: "")
        viewModel.fetchBatchDetails(batchCode)
        if (savedInstanceState == null && intent.getBooleanExtra("PARAM_OPEN_TAB_JOIN", false)) startActivityForResult(android.content.Intent(this,
            co.valmera.app.ui.tutor.batchdetails.students.RequestedStudentsActivity::class.java).putExtra("PARAM_BATCH_CODE", batchCode), 7303)
    }

    private fun observe() {
        batchViewModel.getResourceStatus().observe(this) {
            val status = requireViewById<TextView>(R.id.tv_resource_status)
            when (it.status) {
                ResourceStatus.SUCCESS -> status.text = getString(R.string.video_status, it.data?.resourceStatus)
                ResourceStatus.ERROR -> status.text = it.error?.message
                else -> {}
            }
        }
        viewModel.batchDetailLiveData.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) it.data?.let { details -> showDetails(details) }
        }
        viewModel.deleteMaterialLiveData.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) showStudyMaterial(viewModel.batch)
        }
        viewModel.deleteSessionLiveData.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) viewModel.fetchBatchDetails(batchCode)
        }
        viewModel.archiveLiveData.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) {
                viewModel.batch?.isArchived = it.data
                showArchiveState(it.data == 1)
                setResult(12322)
            }
        }
        viewModel.base.uiEvents.observe(this) {
            when (it) {
                is BaseView.UiEvent.Error -> showErrorMessage(it.text)
                is BaseView.UiEvent.Message -> showToast(it.text)
                is BaseView.UiEvent.AuthError -> renewSignIn(it, ::retryCall) // appwide
                else -> {}
            }
        }
    }

    /** The presenter's call refused for an expired sign-in goes the same way as the view model's. */
    override fun onAuthExpired(bundle: Bundle?, tag: String?) = renewSignIn(BaseView.UiEvent.AuthError(false, bundle, tag), ::retryCall)

    /** A refused call, retried once the sign-in is renewed: the view model's and the presenter's tags differ. */
    private fun retryCall(bundle: Bundle?, tag: String?) {
        viewModel.onAuthRefreshed(bundle, tag)
        presenter.onAuthRefreshed(bundle, tag)
    }

    override fun showBatchDetail(batchDetail: BatchList) = showBatch(batchDetail)

    override fun showTabSettings(batchTabsOrderSettings: BatchTabsOrderSettings) = showTabs(batchTabsOrderSettings)

    override fun showResourceStatus(resourceStatusResponseModel: ResourceStatusResponseModel) {
        requireViewById<TextView>(R.id.tv_resource_status).text = getString(R.string.video_status, resourceStatusResponseModel.resourceStatus)
    }

    override fun onDestroy() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(announcementSent) // notices
        presenter.detachView()
        disposables.clear() // results
        super.onDestroy()
    }

    /** The batch opened by its code: name, code, and the live-class card when it has one. */
    private fun showBatch(batch: BatchList?) {
        this.batch = batch
        requireViewById<TextView>(R.id.tv_batch_name).text = batch?.batchName
        requireViewById<TextView>(R.id.tv_batch_code).text = batch?.batchCode
        requireViewById<View>(R.id.btn_live_classes).visibility =
            if (batch?.liveCard != null) View.VISIBLE else View.GONE
        if (openTab == "attendance") showAttendance() // attendance
        if (openTab == "announcements") showAnnouncements() // notices
        if (openTab == "resources") showResources() // study
        if (openTab == "homework") showHomework() // homework
        if (openTab == "tests") showTests() // results
    }

    /** One label per tab, in the server's order; the tab asked for by param_open_tab is selected, then the tapped one, which brings its part into view. */
    private fun showTabs(settings: BatchTabsOrderSettings?) {
        val tabsView = requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        tabsView.removeAllViews()
        val tabs = settings?.tabs ?: return
        val selected = tabs.indexOfFirst { it.key == openTab }.coerceAtLeast(0)
        // The chosen tab shows as selected, in bold; the others not.
        fun select(chosen: View?) = (0 until tabsView.childCount).map { tabsView.getChildAt(it) as TextView }.forEach {
            it.isSelected = it == chosen
            it.setTypeface(null, if (it.isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
        tabs.forEach { tab ->
            tabsView.addView(TextView(this).apply {
                text = tab.title
                setPadding(0, 0, 32, 0)
                setOnClickListener { tapped ->
                    select(tapped)
                    when (tab.key) {
                        "overview" -> this@BatchDetailsActivity.requireViewById<ScrollView>(R.id.sv_batch_details).scrollTo(0, 0)
                        "timings" -> this@BatchDetailsActivity.requireViewById<View>(R.id.btn_timetable).performClick() // timing
                        "attendance" -> showAttendance() // attendance
                        "announcements" -> showAnnouncements() // notices
                        "resources" -> showResources() // study
                        "homework" -> showHomework() // homework
                        "tests" -> showTests() // results
                    }
                    partOf(tab.key)?.let { scrollToPart(it) }
                }
            })
        }
        select(tabsView.getChildAt(selected))
        // Opened on a tab (its part filled by showBatch): that tab's part is brought into view as a tap would.
        if (tabs.getOrNull(selected)?.key == openTab) partOf(openTab)?.let { scrollToPart(it) }
    }

    /** The view a tab's part starts at. */
    private fun partOf(key: String?) = when (key) {
        "students" -> R.id.rv_students
        "attendance" -> R.id.btn_monthly_attendance
        "announcements" -> R.id.fl_announcements
        "resources" -> R.id.fl_resources
        "homework" -> R.id.fl_homework
        "tests" -> R.id.ll_batch_tests
        else -> null
    }

    /** The page puts the part's top at its own top once the part is laid out. */
    private fun scrollToPart(id: Int) {
        val page = requireViewById<ScrollView>(R.id.sv_batch_details)
        page.post { page.scrollTo(0, requireViewById<View>(id).top) }
    }

    private fun showDetails(details: BatchList) {
        viewModel.batch = details
        requireViewById<TextView>(R.id.tv_students_summary).text =
            viewModel.formatStudentNames(details.students ?: arrayListOf(), details.totalStudents ?: 0)
                ?: getString(R.string.no_students_yet)
        // profiles: a student's row (mobile masked) opens the student's profile.
        requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_students).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@BatchDetailsActivity)
            adapter = student.StudentsAdapter(details.students ?: arrayListOf(), this@BatchDetailsActivity, object : listeners.StudentClickListener {
                override fun onStudentClicked(student: co.valmera.app.data.model.base.StudentBaseModel) {
                    startActivityForResult(android.content.Intent(this@BatchDetailsActivity, co.valmera.app.ui.common.userprofile.UserProfileActivity::class.java)
                        .putExtra(co.valmera.app.ui.common.userprofile.UserProfileActivity.EXTRA_USER_ID, student.studentId.toString()), 7302)
                }
            })
        }
        requireViewById<TextView>(R.id.tv_faculty_summary).text =
            viewModel.formatFacultyNames(details.faculties ?: arrayListOf(), details.totalTeachers ?: 0)
        requireViewById<TextView>(R.id.tv_attendance_summary).text =
            details.lastAttendance?.let { viewModel.formatAttendanceSummary(it.present, it.absent) }

        val announcements = requireViewById<LinearLayout>(R.id.ll_announcements)
        announcements.removeAllViews()
        details.announcements?.forEach {
            announcements.addView(TextView(this).apply {
                text = "${it.message}\n${viewModel.formatAnnouncementSubtitle(it)}"
            })
        }

        showStudyMaterial(details)
        val session = details.liveSessions?.firstOrNull()
        val sessionView = requireViewById<TextView>(R.id.tv_live_session)
        val deleteSession = requireViewById<Button>(R.id.btn_delete_session)
        sessionView.visibility = if (session != null) View.VISIBLE else View.GONE
        deleteSession.visibility = sessionView.visibility
        if (session != null) {
            sessionView.text = getString(R.string.live_session_label, session.sessionId ?: 0)
            deleteSession.setOnClickListener { viewModel.deleteAgoraSession(session.sessionId, session.isAgora) }
            sessionView.setOnClickListener { // live: the live-class card joins the session
                startActivity(android.content.Intent(this, co.valmera.app.ui.common.liveClasses.JoinLiveSessionActivity::class.java)
                    .putExtra("PARAM_SESSION_ID", session.sessionId ?: -1).putExtra("PARAM_IS_AGORA", session.isAgora ?: 1))
            }
        }
        showArchiveState(details.isArchived == 1)
    }

    private fun showStudyMaterial(details: BatchList?) {
        val url = details?.getBatchStudyMaterialUrl()
        requireViewById<TextView>(R.id.tv_study_material).text =
            if (url.isNullOrEmpty()) getString(R.string.no_study_material) else url
        requireViewById<View>(R.id.btn_delete_material).visibility =
            if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A video link's status is asked for by its key.
        val video = url?.let { YOUTUBE_LINK.find(it) }
        requireViewById<TextView>(R.id.tv_resource_status).text = null
        if (video != null) batchViewModel.fetchResourceStatus(video.groupValues[1], batchCode)
    }

    companion object {
        private val YOUTUBE_LINK = Regex("""(?:youtube\.com/watch\?v=|youtu\.be/)([\w-]*)""")
    }

    private fun showArchiveState(archived: Boolean) {
        requireViewById<Button>(R.id.btn_archive).setText(if (archived) R.string.unarchive_batch else R.string.archive_batch)
    }

    // attendance
    /** The attendance tab: the batch's classes of a day with their attendance counts. */
    private fun showAttendance() {
        val shown = supportFragmentManager.findFragmentById(R.id.fl_attendance) as? TutorAttendanceFragment
        val fragment = shown ?: TutorAttendanceFragment.newInstance(BatchCoownerSettings())
        if (shown == null) supportFragmentManager.beginTransaction().replace(R.id.fl_attendance, fragment).commitNow()
        fragment.setErrorsEnabled(true)
        fragment.refreshData()
        requireViewById<View>(R.id.btn_monthly_attendance).apply { visibility = View.VISIBLE }.setOnClickListener {
            startActivity(android.content.Intent(this, co.valmera.app.ui.tutor.attendance.MonthlyAttendanceActivity::class.java)
                .putExtra("PARAM_BATCH_ID", batch?.batchId ?: -1))
        }
    }

    override fun getBatch(): BatchList? = batch

    // notices
    /** An announcement was sent or edited: the batch's announcements and its history are fetched again. */
    private val announcementSent = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
            viewModel.fetchBatchDetails(batchCode)
            (supportFragmentManager.findFragmentById(R.id.fl_announcements) as? co.valmera.app.ui.tutor.batchdetails.announcements.history.AnnouncementHistoryFragment)?.refreshData()
        }
    }

    /** The new announcement is handed to SendNewNoticeService, which sends it and shows how that went. */
    private fun sendAnnouncement() {
        val text = requireViewById<android.widget.EditText>(R.id.et_new_announcement)
        startService(android.content.Intent(this, SendNewNoticeService::class.java)
            .putExtra(SendNewNoticeService.PARAM_BATCH_ID, batch?.batchId ?: intent.getIntExtra("PARAM_BATCH_ID", -1))
            .putExtra(SendNewNoticeService.PARAM_MESSAGE, text.text.toString())
            .putExtra(SendNewNoticeService.PARAM_SEND_SMS, requireViewById<android.widget.CheckBox>(R.id.cb_announcement_sms).isChecked))
        text.setText("")
    }

    /** The announcements tab: the batch's announcement history. */
    private fun showAnnouncements() {
        supportFragmentManager.beginTransaction().replace(R.id.fl_announcements,
            co.valmera.app.ui.tutor.batchdetails.announcements.history.AnnouncementHistoryFragment.newInstance(batchId = batch?.batchId ?: intent.getIntExtra("PARAM_BATCH_ID", -1))).commitNow()
    }

    // study
    /** The Resources tab: the batch's folders and videos; this is the batch's tutor's screen, so they are managed here. */
    private fun showResources() {
        if (supportFragmentManager.findFragmentById(R.id.fl_resources) != null) return
        val batchModel = co.valmera.app.data.model.base.BatchBaseModel(batch?.batchId ?: intent.getIntExtra("PARAM_BATCH_ID", -1), batchCode, batch?.batchName ?: "")
        supportFragmentManager.beginTransaction().replace(R.id.fl_resources,
            co.valmera.app.ui.tutor.batchdetails.resources.ResourcesFragment.newInstance(batchModel, false, true)).commitNow()
    }

    // homework
    /** The Homework tab: the batch's homework, grouped by month or category. */
    private fun showHomework() {
        if (supportFragmentManager.findFragmentById(R.id.fl_homework) != null) return
        supportFragmentManager.beginTransaction().replace(R.id.fl_homework,
            co.valmera.app.ui.tutor.batchdetails.homework.HomeworkFragment.newInstance(batch?.batchId ?: intent.getIntExtra("PARAM_BATCH_ID", -1))).commitNow()
    }

    // results
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /** The Tests tab: the batch's tests, each opening its marks and results. */
    private fun showTests() {
        val rows = requireViewById<LinearLayout>(R.id.ll_batch_tests)
        rows.removeAllViews()
        disposables.add(dataManager.getTutorBatchTests(batchCode ?: "").subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                val tests = model.testsList.orEmpty()
                if (tests.isEmpty()) rows.addView(TextView(this).apply { setText(R.string.batch_tests_empty) })
                tests.forEach { test ->
                    rows.addView(TextView(this).apply {
                        text = getString(R.string.batch_test_row, test.testName, java.text.DecimalFormat("0.##").format(test.maxMarks ?: 0.0))
                        setPadding(0, 16, 0, 16)
                        setOnClickListener {
                            co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity.start(this@BatchDetailsActivity,
                                co.valmera.app.data.model.base.TestBaseModel(test.id, test.testName, test.maxMarks ?: 0.0))
                        }
                    })
                }
            }, { showErrorMessage((it as? co.valmera.app.data.network.retrofit.RetrofitException)?.errorMessage ?: it.message) }))
    }

    /** This is the batch's tutor's screen: the tutor marks its attendance. */
    override fun canMarkAttendance(): Boolean = true

    /** Adding students is the students tab's job, which this screen does not show yet. */
    // students: the contacts picker for now; the details are fetched again when it adds some.
    override fun onAddStudentsRequested() = startActivityForResult(android.content.Intent(this,
        co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity::class.java)
        .putExtra("PARAM_BATCH_CODE", batchCode), 7301)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 7301 || requestCode == 7302 || requestCode == 7303) && resultCode == RESULT_OK) viewModel.fetchBatchDetails(batchCode)
        if ((requestCode == 7301 || requestCode == 7303) && resultCode == RESULT_OK) setResult(12322) // the batch list shows the new students' count
    }
}
