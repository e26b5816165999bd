/*
 * Stand-in for the meeting host's performance-monitor screen callbacks (renamed us.zoom.proguard.ApmLifecycleCallback):
 * each screen event with whether it is that screen's first such event; the app's first start and last stop.
 */
package us.zoom.proguard

import android.app.Activity
import android.os.Bundle

interface ApmLifecycleCallback {
    fun onCreated(activity: Activity, savedInstanceState: Bundle?, firstTime: Boolean) {}
    fun onStarted(activity: Activity, firstTime: Boolean) {}
    fun onFirstStarted(activity: Activity) {}
    fun onResumed(activity: Activity, firstTime: Boolean) {}
    fun onPaused(activity: Activity, firstTime: Boolean) {}
    fun onStopped(activity: Activity, firstTime: Boolean) {}
    fun onLastStopped() {}
    fun onActivityDestroyed(activity: Activity) {}
}
