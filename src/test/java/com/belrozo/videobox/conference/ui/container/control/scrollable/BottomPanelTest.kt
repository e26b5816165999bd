/*
 * Tests the meeting's bottom panel. More opens it half way. A drag on the pull bar, built from raw
 * touch events, makes it full screen. A tap on its video thumbnail closes it completely. The
 * thumbnail gets meeting commands posted through ConfObserverHelper and counts them in its
 * rendering unit, which the test reads to see that notices arrive.
 */
package com.belrozo.videobox.conference.ui.container.control.scrollable

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import us.zoom.proguard.ConfObserverHelper
import us.zoom.proguard.VideoStatusCmdInfo
import us.zoom.videomeetings.R

/** The meeting's bottom panel: More opens it half way, dragging the pull bar up makes it full screen with the
 *  video thumbnail (told of the meeting's video notices), a tap on the thumbnail closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BottomPanelTest {
    @get:Rule val standIn = StandIn()

    private fun touch(view: View, action: Int, y: Float) {
        // Down time and event time both take the current uptime, and x stays at 100. Only the
        // action and y vary between calls.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, y, 0))
    }

    @Test
    fun opensDragsToFullScreenAndCloses() {
        val activity = Robolectric.buildActivity(ConfActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java).putExtra(ConfActivity.EXTRA_MEETING_ID, "901"))
            .setup().get()
        val panel = activity.requireViewById<ZmScrollableMeetingBottomContainer>(R.id.zm_conf_bottom_container)
        // The panel starts hidden until More is tapped.
        assertFalse(panel.isShown)
        activity.requireViewById<View>(R.id.zm_conf_more_button).performClick()
        assertTrue(panel.isExpanded && !panel.isFullScreen)

        val pullBar = activity.requireViewById<View>(R.id.pullBarContainer)
        // The drag goes from y = 800 up to y = 300, a 500-pixel upward move. ACTION_UP and the
        // looper idle then let the panel settle at full screen.
        touch(pullBar, MotionEvent.ACTION_DOWN, 800f)
        touch(pullBar, MotionEvent.ACTION_MOVE, 300f)
        touch(pullBar, MotionEvent.ACTION_UP, 300f)
        ShadowLooper.idleMainLooper()
        assertTrue(panel.isFullScreen)
        val thumbnail = panel.thumbnailRenderView!!
        // The thumbnail exists only at full screen, and it must both be shown and be rendering.
        assertTrue(thumbnail.isShown && thumbnail.isRunning)
        ConfObserverHelper.postConfCmd(5, VideoStatusCmdInfo(1, 7))
        // One posted command yields exactly one "videoStatus" count, so the notice is delivered
        // once, not duplicated.
        assertEquals(1, thumbnail.renderingUnit.count("videoStatus"))

        // The tap collapses the panel entirely rather than returning it to half way.
        thumbnail.performClick()
        assertFalse(panel.isExpanded)
        assertFalse(panel.isShown)
    }
}
