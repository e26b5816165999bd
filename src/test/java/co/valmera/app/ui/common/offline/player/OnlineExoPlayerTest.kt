/*
 * Tests OnlineExoPlayerActivity for the seeded student "9876500002": signed playback with
 * watermark, speed and the watch-time report, playback of a kept video from the device, and
 * refusals and DRM. open() builds the activity from createIntent with a ContentBaseModel and
 * returns the visible controller. Tests call get() for the activity and inspect its ExoPlayer's
 * current media item. Server requests and standIn.server.home.subscriberActivity show which calls
 * were made.
 */
package co.valmera.app.ui.common.offline.player

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OnlineExoPlayerTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * courseId defaults to 7 and lastSeek to 0. The controller is returned rather than the
     * activity so callers can choose when to get() it.
     */
    private fun open(id: Int, url: String, courseId: Int = 7, lastSeek: Long = 0) =
        Robolectric.buildActivity(OnlineExoPlayerActivity::class.java, OnlineExoPlayerActivity.createIntent(
            RuntimeEnvironment.getApplication(),
            ContentBaseModel(id = id, name = "Video $id", url = url, courseId = courseId, lastSeek = lastSeek), 1)
        ).setup().visible()

    /** The seeded address of a course video. */
    private fun seededUrl(id: Int) = standIn.server.player.videos[id]!!.get("url").asString

    private fun Activity.message() = requireViewById<TextView>(R.id.tv_player_message)

    /** The student who bought the course plays its video from the signed address, under the watermark; speed; watch time counted and sent on leaving. */
    @Test
    fun plays_signed_video_with_watermark_and_sends_watch_time() {
        standIn.signInSeeded("9876500002")
        val controller = open(501, seededUrl(501), lastSeek = 42_000)
        val player = controller.get()
        // The media item is set only after the signed address has been fetched, so the test waits
        // for it.
        waitFor { player.player?.currentMediaItem != null }
        val uri = player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertTrue(uri, uri.startsWith(standIn.server.baseUrl() + "media/501/video.mp4?exp="))
        // ExoPlayer positions are in milliseconds, so playback resumed at least 42 s in, from
        // lastSeek.
        assertTrue(player.player!!.currentPosition >= 42_000L)
        val watermark = player.requireViewById<TextView>(R.id.tv_watermark).text.toString()
        assertTrue(watermark, watermark.contains(standIn.dataManager.getUserName()!!) && watermark.contains("127.0.0.1"))
        assertTrue("signed-url" in standIn.server.requests().joinToString())

        player.requireViewById<View>(R.id.tv_player_speed).performClick()
        // The speed popup's container holds one TextView per speed; the one reading "1.5x" is
        // clicked.
        val rows = player.optionsPopup!!.contentView.requireViewById<LinearLayout>(R.id.container)
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == "1.5x" }.performClick()
        assertEquals(1.5f, player.player!!.playbackParameters.speed)
        assertEquals("1.5x", player.requireViewById<TextView>(R.id.tv_player_speed).text.toString())

        waitFor { player.player!!.isPlaying }
        // Advancing the main looper by two seconds lets watch time accrue, which is why the report
        // must show duration at least 2 and lastSeek past 42_000.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        // Finishing the activity sends one watch-time report, and single() fails if there is none
        // or more than one.
        player.finish()
        waitFor { standIn.server.home.subscriberActivity.isNotEmpty() }
        val sent = standIn.server.home.subscriberActivity.single()
        assertEquals(501, sent.get("contentId").asInt)
        assertTrue(sent.toString(), sent.get("lastSeek").asLong > 42_000 && sent.get("duration").asLong >= 2)
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
    }

    /** A video kept on the device plays from there (its own address, read through the download cache); no signed address is asked for. */
    @Test
    fun a_kept_video_plays_from_the_device() {
        standIn.signInSeeded("9876500002")
        val url = seededUrl(501)
        // Marking the download completed makes the player treat the video as kept on the device.
        standIn.dataManager.insertOfflineDownload(utils.DownloadMapper.fromContent(ContentBaseModel(id = 501, name = "Video 501", url = url, courseId = 7)))
        standIn.dataManager.getOfflineStore().markCompleted("7", "501", co.valmera.app.utils.AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState())
        val player = open(501, url).get()
        // The watermark appearing shows the player is set up; the media URI is then the plain
        // seeded URL, not a signed one.
        waitFor { player.requireViewById<TextView>(R.id.tv_watermark).text.contains("127.0.0.1") }
        assertEquals(url, player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue("signed-url" !in standIn.server.requests().joinToString())
    }

    /** A course not bought, an unknown video and a DRM video (manifest and licence in place of a signed address). */
    @Test
    fun refuses_unbought_and_unknown_videos_and_plays_drm_with_its_licence() {
        standIn.signInSeeded("9876500002")
        // Content 503 belongs to course 8, which this student has not bought.
        val unbought = open(503, seededUrl(503), courseId = 8).get()
        waitFor { unbought.message().visibility == View.VISIBLE }
        assertEquals("Buy the course to watch this video", unbought.message().text.toString())
        // Id 599 is not among the seeded videos, so the player shows its not-available message.
        val unknown = open(599, "https://media.example/none.mp4").get()
        waitFor { unknown.message().visibility == View.VISIBLE }
        assertEquals("This video is not available", unknown.message().text.toString())

        val drm = open(502, seededUrl(502)).get()
        waitFor { drm.player?.currentMediaItem != null }
        val config = drm.player!!.currentMediaItem!!.localConfiguration!!
        // For the DRM video the player gets a manifest address and a licence address from the
        // server instead of a signed MP4.
        assertTrue(config.uri.toString().contains("media/502/manifest.mpd?exp="))
        assertTrue(config.drmConfiguration!!.licenseUri.toString().contains("drm/licence/502?exp="))
    }
}
