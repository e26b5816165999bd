/*
 * Tests of the waiting room inside ConfActivity. Each test resets ConfContextHolder, puts splash
 * data on its conf instance, and opens the activity with meeting id 901 and the waiting-room flag
 * set. One test follows two incoming chat messages into the count badge and the more tip, then
 * leaves through the leave panel. The other starts from a splash video in download status 3, which
 * shows a load-failure text. It checks that reloading plays the video and makes exactly one
 * download request.
 */
package com.belrozo.videobox.newjoinflow.waitingview.oldui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belrozo.videobox.ConfActivity
import com.belrozo.videobox.confapp.ConfAppProtos
import com.belrozo.videobox.confapp.ZmAssignHostMgr
import com.belrozo.videobox.view.panel.LeaveBtnAction
import com.belrozo.videobox.view.tips.TipType
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.shownTexts
import us.zoom.proguard.ConfContextHolder
import us.zoom.proguard.WaitingMoreTip
import us.zoom.videomeetings.R
import java.io.File

/** The waiting room in the meeting screen: the host's splash, chat count and more tip, leaving; the splash video. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WaitingRoomTest {
    @get:Rule val standIn = StandIn()

    /**
     * Resets before each test so that splash data, chat counts and download requests start from
     * nothing.
     */
    @Before fun newMeeting() = ConfContextHolder.reset()

    /**
     * The meeting id passed here is the one the first test expects to see as "Meeting 901".
     */
    private fun open() = Robolectric.buildActivity(ConfActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WAITING_ROOM, true)).setup().get()

    /**
     * [status] becomes the video download status. The tests pass 0 with no video, and 3 with a
     * video file, which the screen reports as not loaded.
     */
    private fun splash(status: Int, video: String = "") = ConfAppProtos.CmmWaitingRoomSplashData.newBuilder()
        .setLayout(1).setTitle("Welcome to Physics").setDescription("Class starts at 5").setVideoPath(video)
        .setVideoDownloadStatus(status).build()

    @Test
    fun splashChatCountAndLeave() {
        ConfContextHolder.getInstance().confInst.waitingRoomSplashData = splash(0)
        val activity = open()
        val texts = shownTexts(activity.requireViewById<View>(R.id.zm_conf_waiting_view))
        assertTrue(texts.containsAll(listOf("Meeting 901", "Welcome to Physics", "Class starts at 5",
            "Please wait, the host will let you into the meeting soon.")))

        // Two incoming messages make the badge read "2" and the tip's chat entry read "Chat (2
        // unread)".
        ConfContextHolder.getInstance().confInst.receiveChatMessage("Hello")
        ConfContextHolder.getInstance().confInst.receiveChatMessage("We start soon")
        assertEquals("2", activity.requireViewById<TextView>(R.id.txtChatCount).text.toString())
        activity.requireViewById<View>(R.id.btnNjfMore).performClick()
        // The tip is found by the TipType name used as its fragment tag. The cast throws if that
        // tag belongs to anything other than a WaitingMoreTip.
        val tip = activity.supportFragmentManager.findFragmentByTag(TipType.TIP_WAITING_MORE.name) as WaitingMoreTip
        assertEquals("Chat (2 unread)", tip.requireView().requireViewById<TextView>(R.id.zm_waiting_more_chat).text.toString())

        activity.requireViewById<View>(R.id.btnNjfMore).performClick()   // a second tap closes the tip
        // Leave opens the leave panel. Its leave button records NORMAL_LEAVE_MEETING_BTN in
        // ZmAssignHostMgr and finishes the activity.
        activity.requireViewById<View>(R.id.btnLeave).performClick()
        activity.requireViewById<View>(R.id.zm_leave_panel_leave).performClick()
        assertEquals(LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN, ZmAssignHostMgr.getInstance().lastLeave)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedVideoReloadsAndPlays() {
        // Sixteen zero bytes give the splash a real file at a real path to play after reloading.
        val video = File.createTempFile("splash", ".mp4").apply { writeBytes(ByteArray(16)) }
        ConfContextHolder.getInstance().confInst.waitingRoomSplashData = splash(3, video.path)
        val activity = open()
        val videoView = activity.requireViewById<View>(R.id.jfvideoView)
        assertTrue(shownTexts(videoView).contains("The video could not be loaded."))

        activity.requireViewById<View>(R.id.btnReloadVideo).performClick()
        // The reload completes through the main looper, so the looper is drained before the player
        // is read.
        ShadowLooper.idleMainLooper()
        val player = activity.requireViewById<PlayerView>(R.id.video_view).player as SimpleExoPlayer
        assertTrue(player.isPlaying)
        // One tap on reload gives exactly one download request in the conf status.
        assertEquals(1, ConfContextHolder.getInstance().confStatus.downloadRequests)
    }
}
