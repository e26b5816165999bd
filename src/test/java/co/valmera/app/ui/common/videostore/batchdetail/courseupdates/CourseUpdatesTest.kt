/*
 * Follows a tutor through course 7's pending content updates on its detail screen. The steps are
 * the feed with its per-type counts, opening a test's link in a web view, playing a video in the
 * online player, and accepting every update. After that, the server keeps no updates for the
 * course.
 */
package co.valmera.app.ui.common.videostore.batchdetail.courseupdates

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CourseUpdatesTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * The course detail's Updates (its tutor) shows the pending updates with their counts; a test opens
     * its link, a video plays in the online player from its signed address; accepting them empties the feed.
     */
    @Test
    fun theTutorSeesTheCoursesUpdatesPlaysOneAndAcceptsThem() {
        standIn.signInSeeded("9876500001")
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), 7)).setup().visible().get()
        // The Updates button only appears after the detail has loaded.
        waitFor { detail.requireViewById<View>(R.id.btn_course_updates).isShown }
        detail.requireViewById<Button>(R.id.btn_course_updates).performClick()
        val list = detail.requireViewById<RecyclerView>(R.id.rv_content_updates)
        waitFor { list.adapter?.itemCount == 3 }
        val feed = detail.requireViewById<View>(R.id.fl_course_updates)
        // Each count and its label share one text, joined by a line break.
        assertTrue(shownTexts(feed).containsAll(listOf("1\nVideo(s)", "1\nFile(s)", "1\nTest(s)", "10 Dec 2026")))
        val rows = rows(list)
        assertEquals(listOf("Algebra 1: Variables (re-recorded)", "Video"), shownTexts(rows[0]))

        // Row 2 is the test, and clicking it starts a web view with the test's address in
        // PARAM_CMS_URL instead of a player.
        rows[2].performClick()
        assertEquals("https://tests.example/3", shadowOf(detail).nextStartedActivity.also {
            assertEquals(CMSWebviewActivity::class.java.name, it.component!!.className) }.getStringExtra("PARAM_CMS_URL"))
        rows[0].performClick()
        // nextStartedActivity returns intents in order and removes each one, so the web view's
        // intent read above is not returned again here.
        val started = shadowOf(detail).nextStartedActivity
        // The player is built without visible(), since only its loaded media item is checked.
        val player = Robolectric.buildActivity(OnlineExoPlayerActivity::class.java, started).setup().get()
        waitFor { player.player?.currentMediaItem != null }
        // The address must start at the server's media path for item 501 and carry an exp query
        // parameter.
        assertTrue(player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith(standIn.server.baseUrl() + "media/501/video.mp4?exp="))

        // Accepting empties the list and leaves no entry for course 7 in the server's updates.
        detail.requireViewById<Button>(R.id.status_button).performClick()
        waitFor { detail.requireViewById<View>(R.id.empty_view).isShown }
        assertEquals(null, standIn.server.store2.courseUpdates[7])
    }
}
