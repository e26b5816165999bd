/*
 * Checks the whiteboard's Follow flow in a meeting screen opened with the whiteboard extra. A user
 * is added to the annotation controller, and the Follow button opens a dialog tagged with
 * ZmWhiteboardShareDCSFragment's class name, whose first row shows the user's name and bracketed
 * role. Tapping the row's follow text must set the controller's followedUser and dismiss the
 * dialog. The main looper is drained after each click because showing and dismissing a dialog
 * fragment go through transactions that run later on the main thread.
 */
package com.belrozo.annotate.share.dcs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.annotate.ZmAnnotationMgr
import com.belrozo.annotate.protos.AnnotationProtos
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Follow: the board's Follow lists its collaborators with their roles; following one tells the core and closes the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardShareDCSFragmentTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun followsCollaborator() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val controller = ZmAnnotationMgr.getInstance()!!.annoUIControllerMgr
        // The test later expects followedUser to become 7, which is one of the fields given here.
        controller.addUser(AnnotationProtos.AnnoUserInfo("u7", "Asha Rao", "", "asha@example.org", 2, 7, 0, 1))
        activity.findViewById<View>(R.id.whiteboardFollowBtn)!!.performClick()
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        val dialog = fm.findFragmentByTag(ZmWhiteboardShareDCSFragment::class.java.name)!!
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.sharedList)!!
        // Without an explicit measure and layout the RecyclerView has no bound children, so
        // findViewHolderForAdapterPosition would return null; a measure spec of 0 is an
        // unspecified spec.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Asha Rao", row.findViewById<TextView>(R.id.tvUserName)!!.text.toString())
        assertEquals("(Editor)", row.findViewById<TextView>(R.id.tvUserPermission)!!.text.toString())
        row.findViewById<TextView>(R.id.tvFollow)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(7L, controller.followedUser)
        assertNull(fm.findFragmentByTag(ZmWhiteboardShareDCSFragment::class.java.name))
    }
}
