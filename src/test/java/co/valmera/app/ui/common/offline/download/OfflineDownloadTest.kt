/*
 * Tests the offline downloads screens and what keeps them in line with the server: listing kept
 * courses and files and removing one, the home's sync dropping content the server refuses, the
 * parent store's downloads button, and playing a kept protected video. keep() writes a finished
 * download straight into the data manager's offline store, so most tests start with content
 * already on the device. The rows() and text() helpers lay out a RecyclerView and read its rows'
 * labels. Results are checked through getContentState, the downloads lists, and the server's
 * player and offline records.
 */
package co.valmera.app.ui.common.offline.download

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.waitFor
import utils.DownloadMapper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OfflineDownloadTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * The state value of a finished download, compared below with getContentState.
     */
    private val downloaded = AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState()

    /** A course video kept on the device as a finished download leaves it (status 3), and registered with the server. */
    private fun keep(id: Int, courseId: Int, course: String, name: String, url: String = "https://media.example/$id.mp4") {
        standIn.dataManager.insertOfflineDownload(DownloadMapper.fromContent(
            ContentBaseModel(id = id, name = name, url = url, courseId = courseId, courseName = course)))
        // markCompleted has to come before countDownloads, or the course row would be stored with
        // a count of 0 instead of the "1 file(s)" the listing shows.
        standIn.dataManager.getOfflineStore().markCompleted(courseId.toString(), id.toString(), downloaded)
        standIn.dataManager.getOfflineStore().updateCourse(courseId.toString(), standIn.dataManager.getOfflineStore().countDownloads(courseId.toString(), downloaded), course, System.currentTimeMillis())
    }

    private fun Activity.rows(): List<View> {
        val list = requireViewById<RecyclerView>(R.id.offline_download_recyclerview)
        // A fixed 1080 × 2000 px layout makes the list bind its rows so childCount counts them.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * The downloads screen lists the kept courses; a course lists its files, and one is removed: the download manager
     * removes it later, and the list shown (again) meanwhile drops it once the removal has ended.
     */
    @Test
    fun lists_kept_courses_and_files_and_removes_one() {
        testsupport.goOnline()
        standIn.signInSeeded("9876500002")
        // The seeded URL is one the server serves, so the real download started below can
        // complete.
        val url = standIn.server.player.videos[501]!!.get("url").asString
        keep(501, 7, "Algebra Basics", "Algebra 1: Variables", url)
        standIn.app.downloadTracker.download("501", Uri.parse(url), "Algebra 1: Variables")
        // The download tracker registers the download with the server; this waits until the
        // server's offline record has the entry.
        waitFor { standIn.server.player.offline[102] != null }
        val courses = Robolectric.buildActivity(OfflineDownloadActivity::class.java).setup().visible().get()
        waitFor { courses.rows().isNotEmpty() }
        assertEquals(listOf("Algebra Basics" to "1 file(s)"), courses.rows().map { it.text(R.id.tv_offline_name) to it.text(R.id.tv_offline_meta) })

        courses.rows().single().performClick()
        // The controller is kept so the files screen can be recreated while a removal is pending.
        val screen = Robolectric.buildActivity(OfflineDownloadFilesActivity::class.java, shadowOf(courses).nextStartedActivity).setup().visible()
        waitFor { screen.get().rows().isNotEmpty() }
        val row = screen.get().rows().single()
        assertEquals("Algebra 1: Variables" to "Downloaded", row.text(R.id.tv_offline_name) to row.text(R.id.tv_offline_meta))
        synchronized(standIn.app.downloadCache) { // the removal waits for the cache: the screen, turned meanwhile, lists the video as downloading
            row.requireViewById<View>(R.id.btn_offline_remove).performClick()
            // A non-empty currentDownloads shows the manager has taken the removal request that is
            // now blocked.
            waitFor { standIn.app.downloadManager.currentDownloads.isNotEmpty() }
            // The recreated screen builds its list from the manager's state, which is why it shows
            // the video as downloading at 100%.
            screen.recreate()
            waitFor { screen.get().rows().singleOrNull()?.text(R.id.tv_offline_meta) == "Downloading 100%" }
        }
        // Leaving the synchronized block releases the cache's monitor, so the removal can finish;
        // then the list empties and the content state returns to 0.
        val files = screen.get()
        waitFor { files.rows().isEmpty() }
        assertEquals(View.VISIBLE, files.requireViewById<View>(R.id.ll_empty_state).visibility)
        assertEquals(0, standIn.dataManager.getContentState("501"))
    }

    /** The home's offline sync drops what the server no longer lets the user keep (a course not bought); the server refuses to register it. */
    @Test
    fun home_sync_drops_contents_the_server_does_not_allow() {
        standIn.signInSeeded("9876500002")
        keep(501, 7, "Algebra Basics", "Algebra 1: Variables")
        keep(503, 8, "Geometry Starter", "Geometry 1: Angles")
        // Returns null when registering succeeds, or the exception thrown by blockingFirst, which
        // runCatching captures.
        val register = { id: Int, course: Int ->
            runCatching { standIn.dataManager.updateDownloadState(standIn.dataManager.getAccessToken(), JsonObject().apply {
                addProperty("courseId", course); addProperty("contentId", id); addProperty("deviceName", "robolectric"); addProperty("contentType", 1)
            }).blockingFirst() }.exceptionOrNull()
        }
        assertEquals(null, register(501, 7))
        // The cast throws if the refusal is not a RetrofitException; errorMessage carries the
        // server's text.
        assertEquals("Buy the course to download its videos", (register(503, 8) as co.valmera.app.data.network.retrofit.RetrofitException).errorMessage)

        // Building the student home starts its offline sync, which resets content 503 (course 8)
        // to 0 and leaves 501 as downloaded.
        Robolectric.buildActivity(StudentHomeActivity::class.java).setup()
        waitFor { standIn.dataManager.getContentState("503") == 0 }
        assertEquals(0, standIn.dataManager.getContentState("503"))
        assertEquals(downloaded, standIn.dataManager.getContentState("501"))
    }

    /** The dynamic store (the parent's Explore tab) in maintenance offers the downloads once a course is kept on the device. */
    @Test
    fun the_dynamic_stores_downloads_button_shows_once_a_download_is_kept() {
        testsupport.goOnline()
        standIn.signInSeeded("9876500003")
        keep(501, 7, "Algebra Basics", "Algebra 1: Variables")
        standIn.server.cards.maintenance[1] = "update_mode"
        val home = Robolectric.buildActivity(co.valmera.app.ui.parent.home.ParentHomeActivity::class.java).setup().visible().get()
        // The pager is set to index 3, so the test first waits until the adapter has more than
        // three pages.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 3 }
        home.binding.viewPagerHome.currentItem = 3
        // Re-queried on every call, because the store fragment and its view appear only after the
        // page change.
        val button = { home.supportFragmentManager.fragments.filterIsInstance<co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment>()
            .singleOrNull()?.view?.findViewById<View>(R.id.btnDownloads) }
        waitFor { button()?.isShown == true }
        button()!!.performClick()
        assertEquals(OfflineDownloadActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** A kept protected video opened from the downloads list plays, and its licence for offline use is kept on the device. */
    @Test
    fun opening_a_kept_protected_video_keeps_its_licence_and_plays_it() {
        standIn.signInSeeded("9876500002")
        val url = standIn.server.player.videos[502]!!.get("url").asString
        keep(502, 7, "Algebra Basics", "Algebra 2: Equations (protected)", url)
        // Opened directly with newIntent for course 7, without going through the courses list.
        val files = Robolectric.buildActivity(OfflineDownloadFilesActivity::class.java,
            OfflineDownloadFilesActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), 7, "Algebra Basics")).setup().visible().get()
        waitFor { files.rows().isNotEmpty() }
        files.rows().single().performClick()
        val started = shadowOf(files).nextStartedActivity
        assertEquals(co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity::class.java.name, started.component!!.className)
        // The licence is fetched by the files screen's own player view model. Its asset id must
        // equal the one OfflineDrmUtils derives from the video's URL.
        waitFor { files.playerViewModel.drmLicenseLiveData.value?.status == co.valmera.app.ui.base.ResourceStatus.SUCCESS }
        assertEquals(files.playerViewModel.drmLicenseLiveData.value!!.data!!.drmUrls!!.assetId,
            co.valmera.app.ui.common.offline.player.OfflineDrmUtils.assetIdOf(url))
    }
}
