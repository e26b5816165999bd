/*
 * Opens the board's More menu and walks through two of its items, finding each fragment by its
 * class name used as the tag. View opens a sub-dialog whose cursor row turns the controller's
 * indicator on and then dismisses that sub-dialog. Export raises the save request count by one and
 * closes the More menu. The `more` reference is reused for Export, so that step relies on the More
 * fragment staying attached after the sub-dialog closes.
 */
package com.belrozo.annotate.more

import android.content.Intent
import android.view.View
import com.belrozo.annotate.ZmAnnotationMgr
import com.belrozo.annotate.data.ZmAnnoUtils
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import us.zoom.videomeetings.R

/** More menu (phone): the board's More opens the dialog; View turns the collaborators' cursors on; Export asks the core to save. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardMoreActionsFragmentTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun viewAndExport() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager
        activity.findViewById<View>(R.id.whiteboardMoreBtn)!!.performClick()
        // Lets the fragment transaction commit so the tag lookup finds the More fragment.
        ShadowLooper.idleMainLooper()
        val more = fm.findFragmentByTag(ZmWhiteboardMoreActionsFragment::class.java.name)!!
        more.requireView().findViewById<View>(R.id.llView)!!.performClick()
        ShadowLooper.idleMainLooper()
        val view = fm.findFragmentByTag(ZmWhiteboardMoreActionsViewFragment::class.java.name)!!
        // The cursor check mark starts hidden, matching the indicator being off before the tap.
        assertEquals(View.GONE, view.requireView().findViewById<View>(R.id.ivCursor)!!.visibility)
        view.requireView().findViewById<View>(R.id.llCursor)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ZmAnnotationMgr.getInstance()!!.annoUIControllerMgr.isIndicatorVisible)
        // Choosing the cursor option also removes the View sub-dialog.
        assertNull(fm.findFragmentByTag(ZmWhiteboardMoreActionsViewFragment::class.java.name))

        // A baseline is taken because the save request count is cumulative; the check is relative,
        // not absolute.
        val saves = ZmAnnoUtils.getSaveRequests()
        more.requireView().findViewById<View>(R.id.llExport)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(saves + 1, ZmAnnoUtils.getSaveRequests())
        assertNull(fm.findFragmentByTag(ZmWhiteboardMoreActionsFragment::class.java.name))
    }
}
