/*
 * Starts a ZMFpsMonitor on the application, opens a ZMActivity, and finds the one ZMFloatFpsView
 * the monitor placed under the screen's content. Frame metrics are fed in through Robolectric's
 * window shadow. The floating view's texts are read after two frames, and the jank record in
 * JankReportStore is read after a third. The store is static and is cleared first, and the monitor
 * is stopped in finally, so neither carries into other tests.
 */
package us.zoom.apm.fps

import android.os.Looper
import android.view.FrameMetrics
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.FrameMetricsBuilder
import testsupport.StandIn
import us.zoom.proguard.JankReportStore
import us.zoom.uicommon.activity.ZMActivity

/** The frame monitor started on the application shows a shown screen's FPS in its floating view and reports its jank. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZMFpsMonitorTest {
    @get:Rule val standIn = StandIn()

    /**
     * Converts milliseconds to the nanoseconds FrameMetrics holds. The unknown delay is total
     * minus draw, so frame(50, drawMs = 40) has 10 ms of unknown delay and 40 ms of draw.
     */
    private fun frame(totalMs: Long, drawMs: Long = 0) = FrameMetricsBuilder()
        .setMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP, 1_000_000L)
        .setMetric(FrameMetrics.UNKNOWN_DELAY_DURATION, (totalMs - drawMs) * 1_000_000L)
        .setMetric(FrameMetrics.TOTAL_DURATION, totalMs * 1_000_000L)
        .setMetric(FrameMetrics.DRAW_DURATION, drawMs * 1_000_000L).build()

    /**
     * Polls at most 100 times, sleeping 20 ms and then running the main looper each time, which is
     * about 2 s. If the condition never holds, it returns quietly and the asserts that follow
     * fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun framesShowFpsAndAreClassedIntoJank() {
        JankReportStore.reports.clear()
        val app = RuntimeEnvironment.getApplication()
        val monitor = ZMFpsMonitor()
        monitor.start(app)
        try {
            val screen = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
            val content = screen.requireViewById<ViewGroup>(android.R.id.content)
            val fps = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ZMFloatFpsView>().single()

            shadowOf(screen.window).reportOnFrameMetricsAvailable(frame(10))
            shadowOf(screen.window).reportOnFrameMetricsAvailable(frame(50, drawMs = 40))
            // The current text matches the latest frame, which took 50 ms: 1000 / 50 = 20.
            idleUntil { fps.avgFpsText.text.isNotEmpty() && fps.curFpsText.text.toString() == "FPS 20" }
            assertEquals("FPS 20", fps.curFpsText.text.toString())
            assertEquals("AVG 29", fps.avgFpsText.text.toString())

            shadowOf(screen.window).reportOnFrameMetricsAvailable(frame(1000))
            idleUntil { JankReportStore.reports.isNotEmpty() }
            val record = JankReportStore.reports.single()
            assertEquals(3, record.frameCount)
            val counts = record.stateStats.filterValues { it.count > 0 }.mapKeys { it.key.name }.mapValues { it.value.count }
            // Three frames produce four state counts of one each, so at least one frame is counted
            // in two states.
            assertEquals(mapOf("NORMAL" to 1, "HITCH" to 1, "SLOW_DRAW" to 1, "FROZEN" to 1), counts)
            assertEquals(1, record.jankPeriods.size)
        } finally {
            // Stopping in finally unhooks the monitor from the application even when an assert
            // fails.
            monitor.stop(app)
        }
    }
}
