/*
 * Opens ConfActivity for meeting "901" with camera sharing on and presses its zoom buttons. The
 * zoom level is read back from the VideoCapturer singleton, and the test checks that each button
 * disables at its end of the range.
 */
package us.zoom.feature.video.views

import android.content.Intent
import android.view.View
import com.belrozo.nydus.VideoCapturer
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.StandIn
import us.zoom.videomeetings.R

/** The shared camera's zoom controls drive the camera capturer up to its limits. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ShareCameraZoomTest {
    @get:Rule val standIn = StandIn()

    /**
     * The capturer is one per process, so it is reset before each test. This lets zoom start at 0
     * with zoom-out disabled, whatever earlier tests left.
     */
    @Before fun camera() = VideoCapturer.getInstance().reset()

    @Test
    fun zoomsInToTheLimitAndBack() {
        val activity = Robolectric.buildActivity(ConfActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
                .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_SHARE_CAMERA, true)).setup().get()
        val zoomIn = activity.requireViewById<View>(R.id.zm_conf_zoom_in)
        val zoomOut = activity.requireViewById<View>(R.id.zm_conf_zoom_out)
        assertFalse(zoomOut.isEnabled)
        // Starting from 0, exactly MAX_ZOOM presses reach MAX_ZOOM, and only then does zoom-in
        // disable. One zoom-out press drops the level to MAX_ZOOM - 1 and enables zoom-in again.
        repeat(VideoCapturer.MAX_ZOOM) { zoomIn.performClick() }
        assertEquals(VideoCapturer.MAX_ZOOM, VideoCapturer.getInstance().zoom)
        assertFalse(zoomIn.isEnabled)
        zoomOut.performClick()
        assertEquals(VideoCapturer.MAX_ZOOM - 1, VideoCapturer.getInstance().zoom)
        assertTrue(zoomIn.isEnabled)
    }
}
