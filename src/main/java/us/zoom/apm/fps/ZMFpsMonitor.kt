/*
 * Collects per-frame rendering timings from every activity window that becomes visible on Android
 * N and later, and passes them to registered IFpsHandler instances. start() registers for activity
 * lifecycle events, starts a background HandlerThread and installs the default handler. Lifecycle
 * callbacks then attach one FrameMetricsListener per activity, keyed by its hashCode. Each frame
 * arrives on the background thread, is copied into a pooled FrameMetricsData and is given to a
 * snapshot of the handler set taken under the monitor's lock. Visibility and focus changes mute or
 * unmute a listener, and destruction detaches it.
 */
package us.zoom.apm.fps

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.FrameMetrics
import android.view.Window

import us.zoom.apm.ZMActivityLifecycleMonitor
import us.zoom.proguard.ActivityLifecycleListener
import us.zoom.proguard.ApmMonitor
import us.zoom.proguard.FpsApplicationPlugin
import us.zoom.proguard.FpsMonitorConfig
import us.zoom.proguard.FpsMonitorPlugin
import us.zoom.proguard.FrameMetricsData
import us.zoom.proguard.IFpsHandler

class ZMFpsMonitor : ApmMonitor, ActivityLifecycleListener {
    companion object {
        private const val TAG = "ZMFpsMonitor"
    }

    /**
     * While enabled is false, frames are ignored rather than the listener being unregistered;
     * visibility and focus callbacks flip the flag while frames keep arriving on the frameThread
     * handler.
     */
    inner class FrameMetricsListener(val tag: String) : Window.OnFrameMetricsAvailableListener {
        var enabled: Boolean = true
        override fun onFrameMetricsAvailable(window: Window?, rawFrameMetrics: FrameMetrics?, dropCountSinceLastInvocation: Int) {
            if (!enabled) return

            val frameMetrics = FrameMetrics(rawFrameMetrics);

            val perfMetric = FrameMetricsData.obtain().apply {
                setTag(this@FrameMetricsListener.tag)
                setIntendedVsync(frameMetrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP))
                setVsync(frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP))
                setTotalDuration(frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION))
                setInputHandlingDuration(frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION))
                setAnimationDuration(frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION))
                setLayoutMeasureDuration(frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION))
                setDrawDuration(frameMetrics.getMetric(FrameMetrics.DRAW_DURATION))
            }

            // The set is copied under the same lock that addHandler and removeHandler use, and
            // handlers run outside it, so a handler may add or remove handlers without disturbing
            // this iteration.
            val copyHandlers = mutableListOf<IFpsHandler>().apply { synchronized(this@ZMFpsMonitor) {
                addAll(handlers)
            } }
            copyHandlers.forEach {
                it.handle(perfMetric)
            }

            // Recycled only after every handler has returned from handle().
            perfMetric.recycle()
        }
    }

    private var monitor: FpsMonitorConfig? = null
    private val frameListeners: MutableMap<Int, FrameMetricsListener> = mutableMapOf()
    private val handlers: MutableSet<IFpsHandler> = mutableSetOf()
    private val frameThread = HandlerThread("ZMFpsMonitor")

    private val frameHandler by lazy {
        // HandlerThread.looper is null until the thread is started, so the first listener
        // attachment must come after start().
        val head = frameThread.looper ?: throw IllegalStateException("start monitor by start() first!")
        Handler(head)
    }

    /**
     * Stays -1 until a lookup yields a positive value; each visible event retries the lookup while
     * the value is 0 or less.
     */
    private var refreshRate: Long = -1L

    @Synchronized
    fun addHandler(handler: IFpsHandler) {
        handlers.add(handler)
    }

    @Synchronized
    fun removeHandler(handler: IFpsHandler) {
        handlers.remove(handler)
    }

    override fun stop(app: Application) {
        frameThread.quitSafely()
        ZMActivityLifecycleMonitor.removeCallback(this)
    }

    override fun start(app: Application) {
        ZMActivityLifecycleMonitor.addCallback(this)
        frameThread.start()
        // The built config is kept in monitor so later visibility events can query the refresh
        // rate, and ZMFpsHandler becomes the first registered handler.
        FpsMonitorConfig.Builder().setEnabled(true).build().run {
            with(plugins) {
                add(FpsMonitorPlugin(this@run, this@ZMFpsMonitor))
                add(FpsApplicationPlugin(app, this@run))
            }
            this@ZMFpsMonitor.monitor = this
            addHandler(ZMFpsHandler(this))
        }
    }

    override val name: String
        get() = "FpsMonitor"
    override val version: Int
        get() = 1

    override fun onActivityVisibilityChanged(activity: Activity, changed: Boolean) {
        // Window frame-metrics listeners need API 24, so older devices never get a listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val activityKey = activity.hashCode()
        if (changed) {
            if (refreshRate <= 0L) {
                refreshRate = monitor?.getRefreshRate(activity.windowManager) ?: -1L
            }
            // Detaching the old listener first keeps a single listener per window when an activity
            // becomes visible again.
            frameListeners[activityKey]?.let { activity.window.removeOnFrameMetricsAvailableListener(it) }
            // The tag is the class name plus the key, e.g. x.MainActivity@1234.
            val frameMetricsListener = FrameMetricsListener(activity.javaClass.name+"@"+activityKey)
            frameListeners[activityKey] = frameMetricsListener
            activity.window
                .addOnFrameMetricsAvailableListener(frameMetricsListener, frameHandler)
        } else {
            val frameMetricsListener = frameListeners[activityKey]
            // A hidden activity keeps its listener attached but muted until the next visible event
            // replaces it or destruction removes it.
            frameMetricsListener?.enabled = false
        }
    }

    /**
     * This only affects activities that already received a listener from a visibility event.
     */
    override fun onActivityFocusChanged(activity: Activity, focused: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Losing focus mutes this activity's listener; gaining focus unmutes it.
            frameListeners[activity.hashCode()]?.enabled = focused
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            frameListeners.remove(activity.hashCode())?.let { frame ->
                activity.window.removeOnFrameMetricsAvailableListener(frame)
            }
        }
    }
}
