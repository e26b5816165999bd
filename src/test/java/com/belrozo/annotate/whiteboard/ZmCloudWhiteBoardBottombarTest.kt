/*
 * Checks the zoom controls of the whiteboard's bottom bar in a meeting screen opened with the
 * whiteboard extra. Each click changes the shown percentage right away, with no looper drain. The
 * annotation controller holds the same number as its scale, and tapping the percentage text
 * returns to 100%.
 */
package com.belrozo.annotate.whiteboard

import android.content.Intent
import android.widget.TextView
import com.belrozo.annotate.ZmAnnotationMgr
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testsupport.StandIn
import us.zoom.videomeetings.R

/** The board's bottom bar in the meeting screen zooms in and out through the annotation core and shows the percentage; a tap on it resets. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmCloudWhiteBoardBottombarTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun zoomsAndResets() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val percentage = activity.findViewById<TextView>(R.id.percentage)!!
        assertEquals("100%", percentage.text.toString())
        activity.findViewById<TextView>(R.id.zoomin)!!.performClick()
        activity.findViewById<TextView>(R.id.zoomin)!!.performClick()
        // Two zoom-ins from 100% reach 150%, so each step is 25 points; the zoom-out then lands on
        // 125%.
        assertEquals("150%", percentage.text.toString())
        activity.findViewById<TextView>(R.id.zoomout)!!.performClick()
        assertEquals("125%", percentage.text.toString())
        // The controller keeps the scale as the plain integer that the label shows with a percent
        // sign.
        assertEquals(125, ZmAnnotationMgr.getInstance()!!.annoUIControllerMgr.scale)
        percentage.performClick()
        assertEquals("100%", percentage.text.toString())
    }
}
