/*
 * Stand-in for the meeting host's screen visibility listener (renamed us.zoom.proguard.ActivityLifecycleListener): a
 * lifecycle callback told when a screen is shown (resumed) or hidden (paused), and when its focus changes.
 */
package us.zoom.proguard

import android.app.Activity

interface ActivityLifecycleListener : ApmLifecycleCallback {
    fun onActivityVisibilityChanged(activity: Activity, changed: Boolean) {}
    fun onActivityFocusChanged(activity: Activity, focused: Boolean) {}
    override fun onResumed(activity: Activity, firstTime: Boolean) = onActivityVisibilityChanged(activity, true)
    override fun onPaused(activity: Activity, firstTime: Boolean) = onActivityVisibilityChanged(activity, false)
}
