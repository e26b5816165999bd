/*
 * Starts the meeting screen with the session id and the user's meeting name and id as extras, any
 * of which may be null, after registering an application-wide activity lifecycle watcher. The
 * watcher waits for a meeting screen to be destroyed while finishing, then unregisters itself and
 * runs onEnd once. Because it is registered before startActivity, it is already in place when the
 * meeting screen is created.
 */
package helpers

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import co.valmera.app.data.model.zoomAuth.ZoomData
import com.belrozo.videobox.ConfActivity

/**
 * Opens a meeting class in the meeting host's meeting screen (ConfActivity) with the session's
 * data and calls back once that meeting ends (its screen finishes).
 */
object ZoomNavigationHelper {

    fun openZoomMeeting(activity: Activity, data: ZoomData?, onEnd: () -> Unit) {
        val application = activity.application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(destroyed: Activity) {
                // A meeting screen destroyed for a configuration change is not finishing, so it is
                // ignored and the watcher stays registered for the real end.
                if (destroyed !is ConfActivity || !destroyed.isFinishing) return
                application.unregisterActivityLifecycleCallbacks(this)
                onEnd()
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
        activity.startActivity(Intent(activity, ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, data?.sessionId)
            .putExtra(ConfActivity.EXTRA_USER_NAME, data?.zoomUserName)
            .putExtra(ConfActivity.EXTRA_USER_ID, data?.zoomUserId))
    }
}
