/*
 * Stand-in for the meeting host's floating FPS plug-in (renamed us.zoom.proguard.FpsMonitorPlugin): on each screen
 * shown it puts the floating FPS view (ZMFloatFpsView) in the screen's top corner and shows the frames a second of
 * the screen's latest frame and their average since it was shown.
 */
package us.zoom.proguard

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import us.zoom.apm.ZMActivityLifecycleMonitor
import us.zoom.apm.fps.ZMFloatFpsView
import us.zoom.apm.fps.ZMFpsMonitor
import java.util.WeakHashMap

class FpsMonitorPlugin(private val config: FpsMonitorConfig, monitor: ZMFpsMonitor) : FpsPlugin, IFpsHandler, ApmLifecycleCallback {
    private class Stat(val view: ZMFloatFpsView) { var frames = 0; var totalNanos = 0L }

    private val stats = WeakHashMap<Activity, Stat>()

    init {
        if (config.enabled) {
            monitor.addHandler(this)
            ZMActivityLifecycleMonitor.addCallback(this)
        }
    }

    override fun onResumed(activity: Activity, firstTime: Boolean) {
        if (stats[activity] != null) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val view = ZMFloatFpsView(activity)
        content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        stats[activity] = Stat(view)
    }

    override fun onActivityDestroyed(activity: Activity) {
        stats.remove(activity)
    }

    override fun handle(data: FrameMetricsData) {
        val tag = data.tag ?: return
        val duration = data.totalDuration
        if (duration <= 0) return
        MainThreadPoster.post {
            val entry = stats.entries.firstOrNull { tag == it.key.javaClass.name + "@" + it.key.hashCode() } ?: return@post
            val stat = entry.value
            val rate = config.getRefreshRate(entry.key.windowManager)
            stat.frames++
            stat.totalNanos += maxOf(duration, config.expectedFrameNanos)
            val current = minOf(rate, 1_000_000_000L / duration)
            val average = minOf(rate, stat.frames * 1_000_000_000L / stat.totalNanos)
            stat.view.curFpsText.text = "FPS $current"
            stat.view.avgFpsText.text = "AVG $average"
        }
    }
}
