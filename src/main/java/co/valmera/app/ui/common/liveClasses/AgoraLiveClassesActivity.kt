/*
 * Schedules or starts a live class for one batch and lets the tutor pick the teacher who takes it.
 * A search box filters the assignee list through the presenter, and each filtered list comes back
 * through showAssignees. The Schedule and Start-now buttons both read the topic and duration
 * first. A started session returns through onCreateSessionData, which hands off to
 * JoinLiveSessionActivity to join at once. A separate ZoomViewModel looks up a pasted meeting link
 * independently of the presenter.
 */
package co.valmera.app.ui.common.liveClasses

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.AssigneeAdapter
import app.liveclass.AssigneeLiveClassView
import app.liveclass.LiveSessionView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.liveClasses.AssigneeData
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel
import co.valmera.app.data.model.liveClasses.SessionResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity
import java.util.ArrayList
import androidx.lifecycle.ViewModelProvider
import app.zoom.ZoomViewModel
import app.zoom.ZoomViewModelFactory
import app.ui.view.DeeplinkNavigator
import io.reactivex.disposables.CompositeDisposable

/**
 * A batch's live classes (PARAM_BATCH_ID, PARAM_BATCH_NAME): the topic and duration of a class,
 * the teacher who takes it (the assignees, searchable by name), scheduling it for the next full
 * hour or starting it now (the tutor joins its room), a meeting class for batches and courses (SelectBatchesCoursesActivity)
 * and looking up a meeting link.
 */
class AgoraLiveClassesActivity : BaseActivity(), LiveSessionView, AssigneeAdapter.AssigneeSelectionListener {

    /**
     * Attached in onCreate and detached in onDestroy; the results of its requests arrive through
     * the LiveSessionView callbacks below.
     */
    lateinit var presenter: AssigneeLiveClassView<LiveSessionView>

    /**
     * Read from the intent on each access; it is -1 when the extra is missing, and that value is
     * sent to the presenter as it is.
     */
    private val batchId get() = intent.getIntExtra(PARAM_BATCH_ID, -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAgoraLiveClassesActivity(this)
        setContentView(R.layout.activity_agora_live_classes)
        // The view is attached before the param list is set and before the first assignee request
        // below.
        presenter.attachView(this)
        presenter.setParamList(ParamList(entityName = "batch", stackType = "agora"))
        requireViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(PARAM_BATCH_NAME)
        requireViewById<RecyclerView>(R.id.rv_assignees).layoutManager = LinearLayoutManager(this)
        requireViewById<EditText>(R.id.et_search_teacher).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The search text is stored first, then the list is filtered by that same text; a
                // null Editable passes null to both calls.
                presenter.setSearchText(s?.toString())
                presenter.filterAssignees(s?.toString(), null, null)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        requireViewById<TextView>(R.id.btn_schedule).setOnClickListener { schedule() }
        requireViewById<TextView>(R.id.btn_start_now).setOnClickListener { startNow() }
        requireViewById<TextView>(R.id.btn_meeting_class).setOnClickListener {
            // Both flags are passed as the string "1", and a deep link to the meeting-auth screen
            // is attached.
            startActivity(android.content.Intent(this, SelectBatchesCoursesActivity::class.java)
                .putExtra(SelectBatchesCoursesActivity.PARAM_BATCHES, "1")
                .putExtra(SelectBatchesCoursesActivity.PARAM_COURSES, "1")
                .putExtra(SelectBatchesCoursesActivity.PARAM_DEEP_LINK, DeeplinkModel(screen = DeeplinkNavigator.MEETING_AUTH)))
        }
        // Loads the full assignee list once, with an empty argument; later lists come from
        // filtering.
        presenter.getAssigneeList(arrayListOf())
        setupMeetingLink()
    }

    /** A meeting link the tutor pastes is looked up (ZoomViewModel): its meeting, or why it is not one. */
    private fun setupMeetingLink() {
        // ViewModelProvider returns the same ZoomViewModel for this activity across recreations,
        // so the factory and its new CompositeDisposable are only used to build it the first time.
        val zoom = ViewModelProvider(this, ZoomViewModelFactory(dataManager, CompositeDisposable(), schedulerProvider))[ZoomViewModel::class.java]
        val result = requireViewById<TextView>(R.id.tv_link_result)
        zoom.zoomResponse.observe(this) { result.text = it.message }
        // A null error text falls back to the generic error string.
        zoom.zoomError.observe(this) { result.text = it ?: getString(R.string.some_error_occurred) }
        requireViewById<TextView>(R.id.btn_check_link).setOnClickListener {
            // The link is trimmed before the lookup, so stray spaces around a pasted link do not
            // reach the request.
            zoom.fetchZoomDetails(requireViewById<EditText>(R.id.et_meeting_link).text.toString().trim())
        }
    }

    /**
     * A blank topic shows a message and yields null, so schedule() and startNow() return without
     * sending anything.
     */
    private fun topic(): String? = requireViewById<EditText>(R.id.et_topic).text.toString().trim().ifEmpty {
        showMessage(R.string.live_topic_required)
        null
    }

    /**
     * Empty or non-numeric text means 60. Any integer text, including 0 or a negative value, is
     * passed on unchanged.
     */
    private fun duration() = requireViewById<EditText>(R.id.et_duration).text.toString().toIntOrNull() ?: 60

    private fun schedule() {
        val topic = topic() ?: return
        // Rounds down to a whole hour since the epoch, then adds one. For example, 5,400,000 ms
        // gives 1, plus 1 is 2, so 7,200,000 ms. A click exactly on the hour (3,600,000) also
        // moves a full hour ahead, to 7,200,000.
        val nextHour = (System.currentTimeMillis() / HOUR + 1) * HOUR
        // The assignee is whatever the presenter currently holds as selected, which may be null if
        // no row was picked.
        presenter.scheduleSession(intArrayOf(), batchId, 0, topic, nextHour, duration(), 0, false, 1, false, false,
            presenter.getSelectedAssignee(), null)
    }

    private fun startNow() {
        val topic = topic() ?: return
        // Unlike schedule(), no start time (null) and no assignee are passed here; the result
        // arrives in onCreateSessionData or onCreateSessionError.
        presenter.createLiveSession(0, batchId, topic, null, duration(), 0, false, 0, false, false,
            ParamList(entityName = "batch", stackType = "agora"))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showAssignees(assignees: ArrayList<AssigneeData>) {
        // A new adapter is built for every list, so the selected row has to be set again each
        // time.
        val adapter = AssigneeAdapter(assignees, this)
        // the picked teacher's row shows the check mark; none does while the search hides that row
        val selectedId = presenter.getSelectedAssignee()?.userId
        // The presence check comes first: if the picked teacher is filtered out of this list, -1
        // marks no row.
        adapter.updateSelectedPosition(if (assignees.any { it.userId == selectedId }) adapter.indexOfUserId(selectedId) else -1)
        requireViewById<RecyclerView>(R.id.rv_assignees).adapter = adapter
    }

    override fun onAssigneeSelected(assigneeData: AssigneeData?) = presenter.setSelectedAssignee(assigneeData)

    override fun onSessionCreated(response: CreateLiveSessionResponseModel) {
        requireViewById<TextView>(R.id.tv_result).text =
            getString(R.string.live_scheduled, response.data?.sessionTopic, response.data?.assigneeName)
    }

    override fun onCreateSessionData(data: CreateData) {
        // The text shows 0 for a missing session id, while the join intent below carries -1.
        requireViewById<TextView>(R.id.tv_result).text = getString(R.string.live_started, data.subject, data.sessionId ?: 0)
        // No PARAM_IS_AGORA is put, so JoinLiveSessionActivity uses its default of 1 and takes the
        // non-100ms join, starting at once because of PARAM_JOIN_NOW.
        startActivity(android.content.Intent(this, JoinLiveSessionActivity::class.java)
            .putExtra(JoinLiveSessionActivity.PARAM_SESSION_ID, data.sessionId ?: -1).putExtra(JoinLiveSessionActivity.PARAM_JOIN_NOW, true))
    }

    override fun onCreateSessionError(error: CreateSessionErrorModel) {
        requireViewById<TextView>(R.id.tv_result).text = error.message ?: getString(R.string.some_error_occurred)
    }

    /**
     * These LiveSessionView callbacks are left empty because this screen shows nothing for them.
     */
    override fun onSessionResponse(response: SessionResponse) {}
    override fun onExistingSession(data: ExistingData) {}
    override fun onNoSession() {}
    override fun onSessionEnded() {}
    override fun onLiveDataLoaded(response: LiveDataResponseModel) {}

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"
        /**
         * One hour in milliseconds: 60 × 60 × 1000.
         */
        private const val HOUR = 3_600_000L
    }
}
