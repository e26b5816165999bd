/*
 * Tracks activity lifecycle events and passes them on to registered ApmLifecycleCallback
 * listeners, adding whether an activity is seeing an event for the first time and whether the app
 * has just come to the foreground or gone to the background. After registerLifecycle, the platform
 * calls the onActivity methods. Each one records the activity's event history in lifecycleStates,
 * then dispatches through forEachCallback, which copies the listener list under the object lock
 * and calls the listeners outside it. A weak set of started activities decides foreground and
 * background: a start into an empty set fires onFirstStarted, and the stop that empties it fires
 * onLastStopped.
 */
package us.zoom.apm

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.ApmLifecycleCallback
import us.zoom.proguard.ApmModule
import java.util.WeakHashMap

@SuppressLint("NewApi")
@StabilityInferred(parameters = 0)
object ZMActivityLifecycleMonitor : ApmModule, Application.ActivityLifecycleCallbacks {

    private const val logTag = "ZMApmLifecycleMonitor"

    /**
     * Shared dummy value, because startedActivities is used only as a set of keys.
     */
    private val placeholder = Any()

    /**
     * Records which lifecycle events each activity has already received, keyed by
     * activity.hashCode(), and drops an entry in onActivityDestroyed.
     */
    private val lifecycleStates = mutableMapOf<Int, MutableMap<Lifecycle.Event, Boolean>>()
    /**
     * Weak keys let a started activity that is never stopped be garbage-collected instead of being
     * held here.
     */
    private val startedActivities = WeakHashMap<Activity, Any>()
    private val callbacks = ArrayList<ApmLifecycleCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts as true, so the first activity start in the process is reported through
     * onFirstStarted.
     */
    private var inBackground: Boolean = true

    override fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onLifecycleEvent(activity, Lifecycle.Event.ON_CREATE) { callback, firstTime ->
            callback.onCreated(activity, savedInstanceState, firstTime)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // True when no activity was started before this one, or when the app was last marked as
        // backgrounded. For example, A starting into an empty set gives true, while B starting
        // while A is still started gives false.
        val isBackground = trackActivity(startedActivities, activity) || inBackground
        if (isBackground) inBackground = false
        onLifecycleEvent(activity, Lifecycle.Event.ON_START) { callback, firstTime ->
            callback.onStarted(activity, firstTime)
            log("onActivityStarted: $activity to $callback isEmpty:$isBackground")
            if (isBackground) {
                callback.onFirstStarted(activity)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        onLifecycleEvent(activity, Lifecycle.Event.ON_RESUME) { callback, firstTime ->
            callback.onResumed(activity, firstTime)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        onLifecycleEvent(activity, Lifecycle.Event.ON_PAUSE) { callback, firstTime ->
            callback.onPaused(activity, firstTime)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Only the stop that leaves no started activity, such as the later of A and B, marks the
        // app as backgrounded.
        val isEmpty = removeActivity(startedActivities, activity)
        if (isEmpty) {
            inBackground = true
        }
        onLifecycleEvent(activity, Lifecycle.Event.ON_STOP) { callback, firstTime ->
            callback.onStopped(activity, firstTime)
            if (isEmpty) {
                callback.onLastStopped()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        lifecycleStates.remove(activity.hashCode())
        startedActivities.remove(activity)
        forEachCallback { cb ->
            cb.onActivityDestroyed(activity)
        }
    }

    override fun unregisterLifecycle(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    fun performBackgrounded() {
    }

    fun performForegrounded() {
    }

    fun performReset() {
    }

    @Synchronized
    fun removeCallback(callback: ApmLifecycleCallback) {
        callbacks.remove(callback)
    }

    private fun removeActivity(
        startedActivities: WeakHashMap<Activity, Any>,
        activity: Activity,
    ): Boolean {
        startedActivities.remove(activity)
        return startedActivities.isEmpty()
    }

    // firstCall：该 Activity 首次收到此事件时为 true
    private fun onLifecycleEvent(
        activity: Activity,
        event: Lifecycle.Event,
        action: (ApmLifecycleCallback, Boolean) -> Unit,
    ) {
        // The per-event flag is set on the first dispatch only, so a second ON_RESUME for the same
        // activity passes false.
        val states = lifecycleStates.getOrPut(activity.hashCode()) { HashMap() }
        var firstCall = false
        val hasEvent = states[event] ?: false
        if (!hasEvent) {
            firstCall = true
            states[event] = true
        }
        forEachCallback {
            action(it, firstCall)
        }
    }

    @Synchronized
    fun addCallback(callback: ApmLifecycleCallback) {
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    private fun forEachCallback(block: (ApmLifecycleCallback) -> Unit) {
        // Copying under the lock lets listeners add or remove callbacks during dispatch without a
        // concurrent modification error, and keeps the lock released while they run.
        val mutableList = ArrayList<ApmLifecycleCallback>()
        synchronized(this) {
            mutableList.addAll(callbacks)
        }
        for (callback in mutableList) {
            block(callback)
        }
    }

    // 返回加入前是否没有已启动的 Activity
    private fun trackActivity(
        startedActivities: WeakHashMap<Activity, Any>,
        activity: Activity,
    ): Boolean {
        val isStartingProcess = startedActivities.isEmpty()
        startedActivities[activity] = placeholder
        return isStartingProcess
    }

    private fun log(message: String) {
        ZMLog.i(logTag, message)
    }

    override fun getName(): String = "LifecycleMonitor"

    override fun getVersion(): Int = 1

}
