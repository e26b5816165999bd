/*
 * Stand-in for the meeting host's context-session manager (renamed us.zoom.proguard.SessionContextManager):
 * it keeps the screens joined to a meeting's context session and the lifecycle state each last reported.
 */
package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType

class SessionContextManager private constructor() {
    class Entry(val type: ZmContextGroupSessionType, val session: ContextSession?) {
        var state = "created"
        var results = 0
    }

    /** The screens joined to a context session, in the order they were created. */
    val entries = linkedMapOf<Activity, Entry>()

    fun onCreate(activity: Activity, type: ZmContextGroupSessionType, session: ContextSession?) {
        entries[activity] = Entry(type, session)
    }

    private fun state(activity: Activity, state: String) { entries[activity]?.state = state }

    fun onStart(activity: Activity) = state(activity, "started")
    fun onResume(activity: Activity) = state(activity, "resumed")
    fun onPause(activity: Activity) = state(activity, "paused")
    fun onStop(activity: Activity) = state(activity, "stopped")
    fun onSaveInstanceState(activity: Activity, bundle: Bundle?) { bundle?.putBoolean("context_session_saved", entries.containsKey(activity)) }
    fun onRestoreInstanceState(activity: Activity, bundle: Bundle?) {}
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) { entries[activity]?.let { it.results++ } }
    fun onDestroy(activity: Activity) { entries.remove(activity) }

    companion object {
        private val instance = SessionContextManager()
        @JvmStatic fun getInstance(): SessionContextManager = instance
    }
}
