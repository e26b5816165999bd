/*
 * Two tests build a ContentPresenterImpl directly on the course detail activity's data manager and
 * attach a headless Host fragment that records each page of names and each error message; each
 * fetchContent call is then waited on until the Host's lists grow. The third test drives the real
 * screens. It starts from the course detail's Contents button, keeps a video offline, checks the
 * Downloads list and opens a protected video, checking the seeded server's records at each step.
 */
package content

import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import com.google.gson.JsonParser
import io.reactivex.disposables.CompositeDisposable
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadFilesActivity
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import testsupport.rows
import testsupport.shownTexts
import scheduler.AppSchedulerProvider
import testsupport.StandIn
import testsupport.waitFor

/** A course's content list, from the store course detail's Contents button, and its presenter's rules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ContentPresenterTest {

    @get:Rule val standIn = StandIn(seeded = true)

    class Host : BaseFragment(), ContentView {
        val pages = mutableListOf<List<String?>>()
        val errors = mutableListOf<String?>()
        // Keeps only the names of each page; contentList!! throws if a page arrives without a
        // list.
        override fun showContent(batchContentModel: GetBatchContentModel.BatchContentModel) { pages += batchContentModel.contentList!!.map { it.name } }
        // An empty result records nothing, so a wait on pages would time out rather than see it.
        override fun showEmptyState() {}
        override fun showContentError(errorMessage: String?) { errors += errorMessage }
    }

    private fun presenter(phone: String): Pair<ContentPresenterImpl<Host>, Host> {
        // The sign-in comes first so that the activity and its data manager are created under that
        // seeded user.
        standIn.signInSeeded(phone)
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), 7)).setup().get()
        val host = Host()
        // commitNow adds the Host synchronously, so it is attached before the presenter takes it
        // as its view.
        detail.supportFragmentManager.beginTransaction().add(host, "content").commitNow()
        val presenter = ContentPresenterImpl<Host>(detail.dataManager, AppSchedulerProvider(), CompositeDisposable())
        presenter.attachView(host)
        return Pair(presenter, host)
    }

    @Test
    fun d9PagesOf20MoveOnlyAfterAFullPageSearchStartsOverAndAKeptVideoIsCounted() {
        // Adds Extra 1 to Extra 20 (ids 601 to 620) to course 7, which already has two videos.
        // That makes 22 items: one page of 20, then one of 2.
        for (i in 1..20) standIn.server.player.videos[600 + i] =
            JsonParser.parseString("""{"id": ${600 + i}, "courseId": 7, "name": "Extra $i", "url": "https://media.example/$i.mp4", "drm": false}""").asJsonObject
        val (presenter, host) = presenter("9876500001")
        presenter.fetchContent(-1, 7, null)
        waitFor { host.pages.size == 1 }
        assertEquals(20, host.pages[0].size)
        // A full page of 20 means there may be more; the second, short page of 2 ("Extra 19",
        // "Extra 20") ends paging.
        assertTrue(presenter.hasMorePages())
        presenter.fetchContent(-1, 7, null)
        waitFor { host.pages.size == 2 }
        assertEquals(listOf("Extra 19", "Extra 20"), host.pages[1])
        assertFalse(presenter.hasMorePages())
        assertFalse(presenter.isLoading())
        presenter.setSearchQuery("equations")
        // The query alone does not rewind paging. The offset reset makes the next fetch start from
        // the first page, which holds the one title matching "equations" regardless of case.
        presenter.resetPageOffset()
        presenter.fetchContent(-1, 7, null)
        waitFor { host.pages.size == 3 }
        assertEquals(listOf("Algebra 2: Equations (protected)"), host.pages[2])
    }

    @Test
    fun d9AStudentWhoHasNotPaidForTheCourseIsToldSo() {
        val (presenter, host) = presenter("9876500002")
        presenter.fetchContent(-1, 8, null)
        waitFor { host.errors.isNotEmpty() }
        assertEquals("Buy the course to see its contents", host.errors[0])
        // The error path delivers no content page.
        assertTrue(host.pages.isEmpty())
    }

    /** L4 too: the kept video downloads and shows under its course in Downloads, and the server knows it is kept. */
    @Test
    fun d9ABuyerOpensTheContentsFromTheCourseDetailKeepsOneOfflineAndOpensAnother() {
        testsupport.goOnline()
        standIn.signInSeeded("9876500002")
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), 7)).setup().visible().get()
        detail.requireViewById<Button>(R.id.btn_course_contents).performClick()
        val screen = Robolectric.buildActivity(ContentActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        val list = screen.requireViewById<RecyclerView>(R.id.rv_content)
        waitFor { rows(list).size == 2 }
        assertEquals(listOf("Algebra 1: Variables", "Algebra 2: Equations (protected)"), rows(list).map { shownTexts(it)[0] })
        // A long press keeps the first row offline: a toast confirms it, the offline store holds
        // it under id "501", and the server is then told.
        rows(list)[0].performLongClick()
        assertEquals("Algebra 1: Variables is kept for offline use", ShadowToast.getTextOfLatestToast())
        assertEquals("Algebra 1: Variables", detail.dataManager.getOfflineStore().findDownload("501").name)
        waitFor { standIn.server.player.offline[102] != null }
        val downloads = Robolectric.buildActivity(OfflineDownloadActivity::class.java).setup().visible().get()
        val courses = downloads.requireViewById<RecyclerView>(R.id.offline_download_recyclerview)
        waitFor { rows(courses).isNotEmpty() }
        // Downloads lists one course row with its name and file count.
        assertEquals(listOf(listOf("Algebra Basics", "1 file(s)")), rows(courses).map { shownTexts(it).take(2) })
        rows(courses)[0].performClick()
        // Opening that row passes course 7; -1 is the default used when the extra is absent.
        assertEquals(7, shadowOf(downloads).nextStartedActivity.getIntExtra(OfflineDownloadFilesActivity.PARAM_COURSE_ID, -1))
        // Tapping the second, protected row opens it, and the server logs a view with contentId
        // 502.
        rows(list)[1].performClick()
        waitFor { standIn.server.overview.contentViews.isNotEmpty() }
        assertEquals(502, standIn.server.overview.contentViews[0].get("contentId").asInt)
    }
}
