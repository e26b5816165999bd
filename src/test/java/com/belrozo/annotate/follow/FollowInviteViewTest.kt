/*
 * Opens the conference activity on a whiteboard for meeting "901" and hands the annotation
 * controller two follow invitations in one call. It then checks that the invite list holds a
 * single row for the later entry. Tapping Follow on that row must record that sender in the
 * controller and empty the list.
 */
package com.belrozo.annotate.follow

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.annotate.AnnoUtil
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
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

/** Follow invitations: the newest invitation shows on a phone; Follow follows its sender through the core. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FollowInviteViewTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun followTheNewestInvitation() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val core = AnnoUtil.getAnnoUIControllerMgr()!!
        // Both invitations arrive in one call, and only the second is expected to show. Its sixth
        // value, 12, is the number that followedUser reports after Follow.
        core.onSummonedBy(listOf(AnnoUserInfo("u1", "Asha Rao", "", "", 2, 11, 0, 2), AnnoUserInfo("u2", "Tutor Tia", "", "", 2, 12, 0, 2)))
        val list = activity.findViewById<RecyclerView>(R.id.rvInvite)!!
        // Measure and layout make the list bind a view holder for position 0; without them
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 800)
        // Runs posted adapter updates before the item count is read.
        ShadowLooper.idleMainLooper()
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Tutor Tia is inviting you to follow", row.findViewById<TextView>(R.id.tvUserName)!!.text.toString())

        row.findViewById<TextView>(R.id.tvFollow)!!.performClick()
        assertEquals(12L, core.followedUser)
        // Following consumes the invitation, so no row is left.
        assertEquals(0, list.adapter!!.itemCount)
    }
}
