/*
 * Covers the cloud whiteboard surface in three tests, each starting through open() on meeting
 * "901" with the whiteboard flag. When video was already stopped by moving to the background,
 * sharing the board mutes video for the share and auto-pauses sharing; Stop share reverses the
 * mute and ends the presentation. A disabled in-meeting whiteboard and a forced open failure each
 * show an AlertDialog. Changing the user's role hides and then shows the toolbar. reset() runs
 * after each test because the video flag and the document core are reached through getInstance and
 * would otherwise carry over into the next test.
 */
package com.belrozo.annotate.newannoview

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belrozo.annotate.AnnoUtil
import com.belrozo.videobox.ConfActivity
import com.belrozo.videobox.confapp.CmmCloudDocumentCore
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import us.zoom.proguard.AnnoViewModelProvider
import us.zoom.proguard.ConfContextHolder
import us.zoom.proguard.ZmServiceLocator
import us.zoom.proguard.ZmVideoShareMgr
import us.zoom.videomeetings.R

/**
 * Canvas: the board shared on the annotation surface through CmmCloudDocumentMgr (video muted while it was
 * stopped, Stop restores it), a banned or failed open, and the share part's permission refresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmNewAnnoCloudViewTest {
    @get:Rule val standIn = StandIn()

    @After fun reset() {
        ConfDataHelper.getInstance().setVideoStoppedByMoveToBackground(false)
        CmmCloudDocumentCore.reset()
    }

    private fun open(): ConfActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        return Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
    }

    @Test
    fun sharedBoardMutesStoppedVideoAndStopRestoresIt() {
        // Set before open() because the board is shared during activity setup, and the mute is
        // applied at that point.
        ConfDataHelper.getInstance().setVideoStoppedByMoveToBackground(true)
        val activity = open()
        val surface = activity.findViewById<ZmNewAnnoCloudView>(R.id.annoCloudView)!!
        val status = activity.findViewById<TextView>(R.id.annoCloudStatus)!!
        val core = CmmCloudDocumentCore.getInstance()
        assertEquals("Sharing Whiteboard", status.text.toString())
        assertTrue(core.isPresentingWhiteboard)
        // The surface's shared document id must appear among the documents the core reports for
        // the value from the holder chain; after Stop, that same value reads 0.
        assertTrue(core.getSubscribedDocs(ConfContextHolder.m().b().f()).contains(surface.sharedDocId))
        assertTrue(ZmServiceLocator.getInstance().videoMutedForShare)
        assertTrue(ZmServiceLocator.getInstance().sharePaused && ZmVideoShareMgr.getInstance().isShareAutoPaused)

        // The stop runs within the click, so the assertions that follow do not idle the looper.
        activity.findViewById<View>(R.id.annoCloudStopShare)!!.performClick()
        assertFalse(ZmServiceLocator.getInstance().videoMutedForShare)
        assertFalse(core.isPresentingWhiteboard)
        assertEquals(0L, ConfContextHolder.m().b().f())
        assertEquals("No whiteboard is shared.", status.text.toString())
    }

    @Test
    fun bannedOrFailedOpenShowsItsDialog() {
        CmmCloudDocumentCore.getInstance().setDisableInMeetingWhiteboard(true)
        val activity = open()
        // The ban dialog is posted, so the looper is idled before looking it up.
        ShadowLooper.idleMainLooper()
        val ban = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The whiteboard could not be opened.", ban.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Dismissing the first dialog and idling means getLatestDialog returns the new failure
        // dialog later, not the ban dialog.
        ban.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()

        CmmCloudDocumentCore.getInstance().setDisableInMeetingWhiteboard(false)
        // Only the next open fails, so share returns false and the dialog message carries the
        // forced code.
        AnnoViewModelProvider.failNextOpen(3003)
        assertFalse(activity.findViewById<ZmNewAnnoCloudView>(R.id.annoCloudView)!!.share("doc-9"))
        ShadowLooper.idleMainLooper()
        val fail = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(fail.findViewById<TextView>(android.R.id.message)!!.text.contains("3003"))
    }

    @Test
    fun roleChangeRefreshesTheToolRail() {
        val activity = open()
        val share = ZMConfComponentMgr.getInstance().confShareComponentInVideobox!!
        assertTrue(share.isCloudViewVisible)
        // Each role change refreshes the toolbar through posted work, so the looper is idled
        // before each visibility check.
        AnnoUtil.getAnnoUIControllerMgr()!!.setUserRole(4)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.zm_whiteboard_toolbar)!!.visibility)
        AnnoUtil.getAnnoUIControllerMgr()!!.setUserRole(2)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.zm_whiteboard_toolbar)!!.visibility)
    }
}
