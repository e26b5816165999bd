/*
 * Opens the YouTube resource player the way a student reaches it, then checks its controls and the
 * watch-time report sent when it closes. openVideo signs in the seeded student and sets org
 * settings with featureFlag 1. It then opens the batch detail's resources, taps the video row, and
 * builds the player from the intent that tap started. The tests drive the player's buttons and
 * read position, state and duration from youTubePlayerView.player. The analytics report is read
 * from the server's youtubeAnalytics list.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.waitFor
import youtubeplayer.PlayerState
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class YTPlayerTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The seeded student's batch MATH10, its Resources, and a tap on its YouTube video: the player it opens. */
    private fun openVideo(): YTPlayerActivity {
        standIn.signInSeeded("9876500002")
        // Org settings are set before the detail opens, so the screens are built with featureFlag
        // 1.
        standIn.dataManager.setOrgSettingsResponse(Gson().fromJson("""{"data": {"featureFlag": 1}}""", OrgSettingsResponse::class.java))
        val intent = Intent(standIn.app, StudentBatchDetailsActivity::class.java).putExtra("batch_code", "MATH10").putExtra("batch_id", 1)
        val detail = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, intent).setup().get()
        detail.requireViewById<View>(R.id.btn_student_batch_resources).performClick()
        val rows = { detail.findViewById<LinearLayout?>(R.id.ll_resources)?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } ?: emptyList() }
        waitFor { rows().isNotEmpty() }
        rows().first { it.requireViewById<TextView>(R.id.tv_resource_name).text == "Quadratic equations in 10 minutes" }.performClick()
        // nextStartedActivity is the intent the row tap started. visible() attaches the player's
        // window so its views can be clicked.
        val player = Robolectric.buildActivity(YTPlayerActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        // The controls are not ready right after setup, so the test waits for them before any
        // button is pressed.
        waitFor { player.controls != null }
        return player
    }

    /** The video plays with the controls; pause and back report the time played to the server. */
    @Test
    fun plays_the_resource_video_and_reports_the_time_watched() {
        val activity = openVideo()
        val player = activity.youTubePlayerView.player
        assertEquals("dQw4w9WgXcQ", player.videoId)
        assertEquals(PlayerState.PLAYING, player.state)
        // A duration of 605 seconds matches the 00:10:05 shown on the resource row.
        assertEquals(605f, player.duration)
        assertEquals("1X", activity.requireViewById<TextView>(R.id.tv_speed).text.toString())
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.ll_speed).visibility)

        // Forward skips 10 seconds, taking the position from 0 to 10.
        activity.requireViewById<View>(R.id.exo_ffwd).performClick()
        assertEquals(10f, player.second)
        // Advances the main looper by 30 seconds while playing. Watched time counts this playing
        // time, not the position: the report says 30, although the position would be 40.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        activity.requireViewById<View>(R.id.play_pause_button).performClick()
        assertEquals(PlayerState.PAUSED, player.state)
        // Back finishes the activity, and the time watched is sent afterwards.
        activity.requireViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(30L, activity.watchedSeconds())
        waitFor { standIn.server.player.youtubeAnalytics.isNotEmpty() }
        // Exactly one report must arrive; single() throws on zero or more.
        val sent = standIn.server.player.youtubeAnalytics.single()
        // Duration is sent as a string, source is "Batch", and sourceId is the batch code. userId
        // 102 is the seeded student.
        assertEquals("30", sent.get("duration").asString)
        assertEquals("dQw4w9WgXcQ", sent.get("videoId").asString)
        assertEquals("Batch", sent.get("source").asString)
        assertEquals("MATH10", sent.get("sourceId").asString)
        assertEquals(102, sent.get("userId").asInt)
    }

    /** Rewind stops at 0, full screen toggles, forward stops a second before the end and that closes the player; nothing played, nothing sent. */
    @Test
    fun seeks_stay_within_the_video_and_the_end_closes_the_player() {
        val activity = openVideo()
        val player = activity.youTubePlayerView.player
        // Rewinding at position 0 stays at 0 rather than going negative.
        activity.requireViewById<View>(R.id.exo_rew).performClick()
        assertEquals(0f, player.second)
        // The same button toggles full screen. It switches the requested orientation between
        // landscape and portrait and changes the label text.
        activity.requireViewById<View>(R.id.ll_fullscreen).performClick()
        assertTrue(activity.youTubePlayerView.isFullScreen())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals("Exit full screen", activity.requireViewById<TextView>(R.id.tv_fullscreen_state).text.toString())
        activity.requireViewById<View>(R.id.ll_fullscreen).performClick()
        assertEquals(false, activity.youTubePlayerView.isFullScreen())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        // Seeks to 600 of 605 seconds. Forward would reach 610, but it stops at 604, one second
        // before the end, and reaching that closes the player.
        player.seekTo(600f)
        activity.requireViewById<View>(R.id.exo_ffwd).performClick()
        assertEquals(604f, player.second)
        assertTrue(activity.isFinishing)
        // Gives any report 300 ms to arrive before the test asserts that none was sent. Nothing
        // was played, so nothing is reported.
        Thread.sleep(300)
        assertTrue(standIn.server.player.youtubeAnalytics.isEmpty())
    }
}
