/*
 * Joins one live session and opens its room once the join answers. PARAM_IS_AGORA decides between
 * the 100ms stack and the other stack, and both answers are copied into JoinSessionViewModel and
 * shown. The pendingJoin flag ties each answer to a join this screen asked for. It is kept across
 * recreation so that a join in flight still opens the room, and it is cleared once handled so that
 * a re-delivered answer does not open it twice.
 */
package co.valmera.app.ui.common.liveClasses

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.livesession.HmsJoinViewModel
import app.livesession.JoinSessionViewModel
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.ui.base.BaseActivity

/**
 * Joins a batch's live session (PARAM_SESSION_ID; PARAM_IS_AGORA 2 is a 100ms session, joined with
 * the join body, any other stack through the v3 join): HmsJoinViewModel joins (at once with PARAM_JOIN_NOW,
 * the tutor who has just started the class), and the room, token and role it answers are kept in
 * JoinSessionViewModel and shown.
 */
class JoinLiveSessionActivity : BaseActivity() {

    lateinit var join: HmsJoinViewModel
    lateinit var session: JoinSessionViewModel

    /**
     * True from a join request until its answer or error is handled; only then does an answer open
     * the room or an error get shown.
     */
    private var pendingJoin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the observers are attached, because their re-delivered values are
        // checked against it.
        pendingJoin = savedInstanceState?.getBoolean(STATE_PENDING_JOIN) ?: false
        activityComponent.injectBaseActivity(this)
        setContentView(R.layout.activity_join_live_session)
        val sessionId = intent.getIntExtra(PARAM_SESSION_ID, -1)
        // Only 2 selects the 100ms stack; a missing extra defaults to 1, which takes the other
        // path.
        val hms = intent.getIntExtra(PARAM_IS_AGORA, 1) == 2
        join = ViewModelProvider(this, vmFactory)[HmsJoinViewModel::class.java]
        session = ViewModelProvider(this, vmFactory)[JoinSessionViewModel::class.java]
        join.whoCalledMe = "batch"
        join.sessionNumber = sessionId
        join.legacyJoin = !hms
        join.participantId = dataManager.getUserId().toString()
        requireViewById<TextView>(R.id.tv_session_title).text = getString(R.string.live_session_label, sessionId)
        val result = requireViewById<TextView>(R.id.tv_join_result)
        // Opens the room using its id.
        join.joinResponse.observe(this) {
            session.roomId = it.data?.roomId
            session.userToken = it.data?.token
            session.userRole = it.data?.role
            session.userName = it.data?.userName
            result.text = getString(R.string.live_joined, session.roomId, session.userRole)
            if (pendingJoin) {
                pendingJoin = false
                openRoom(sessionId, session.userRole, session.roomId)
            }
        }
        // Opens the room using its name instead of its id.
        join.joinResponseV3.observe(this) {
            session.roomId = it.data?.roomId
            session.roomName = it.data?.roomName
            session.userToken = it.data?.token
            session.userRole = it.data?.role
            result.text = getString(R.string.live_joined, session.roomName, session.userRole)
            if (pendingJoin) {
                pendingJoin = false
                openRoom(sessionId, session.userRole, session.roomName)
            }
        }
        // An error with no pending join is ignored, and a message that is the text "null" counts
        // as no message.
        join.joinError.observe(this) {
            if (pendingJoin) {
                pendingJoin = false
                showErrorMessage(it.message?.takeUnless { m -> m == "null" } ?: getString(R.string.something_went_wrong))
            }
        }
        val joinSession = {
            pendingJoin = true
            join.joinSession(ParamList(sessionId, "batch", if (hms) "hms" else "agora", true))
        }
        requireViewById<TextView>(R.id.btn_join).setOnClickListener { joinSession() }
        // Checking savedInstanceState keeps a recreation from sending the join again; the restored
        // pendingJoin covers a join that was already in flight.
        if (savedInstanceState == null && intent.getBooleanExtra(PARAM_JOIN_NOW, false)) joinSession()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_PENDING_JOIN, pendingJoin)
    }

    /** A joined session opens its live room. */
    private fun openRoom(sessionId: Int, role: String?, roomName: String?) {
        startActivity(android.content.Intent(this, co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity::class.java)
            .putExtra(co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity.PARAM_SESSION_ID, sessionId)
            .putExtra(co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity.PARAM_ROLE, role)
            .putExtra(co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity.PARAM_ROOM_NAME, roomName))
    }

    companion object {
        const val PARAM_SESSION_ID = "PARAM_SESSION_ID"
        const val PARAM_IS_AGORA = "PARAM_IS_AGORA"
        const val PARAM_JOIN_NOW = "PARAM_JOIN_NOW"
        private const val STATE_PENDING_JOIN = "STATE_PENDING_JOIN"
    }
}
