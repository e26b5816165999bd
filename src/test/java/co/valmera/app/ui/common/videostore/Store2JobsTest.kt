package co.valmera.app.ui.common.videostore

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.chatV2.options.CategoryActivity
import co.valmera.app.ui.common.chatV2.options.CategoryBottomSheet
import co.valmera.app.ui.student.home.StudentHomeActivity
import org.robolectric.shadows.ShadowToast
import androidx.lifecycle.ViewModelProvider
import app.basepresenter.MelriNorViewModel
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.common.videostore.zalnoRia.ZalnoRiaActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The store's second part, from the seeded tutor's store course detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class Store2JobsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The recommend screen of course 7, opened by the tutor's Recommend button on its detail. */
    private fun recommendScreen(): ZalnoRiaActivity {
        standIn.signInSeeded("9876500001")
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), 7)).setup().visible().get()
        waitFor { shownTexts(detail.window.decorView).contains("Algebra Basics") }
        // The click only records an intent, and the recommend screen is then built from it on the
        // next line.
        detail.requireViewById<Button>(R.id.btn_recommend_course).performClick()
        return Robolectric.buildActivity(ZalnoRiaActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
    }

    /**
     * Waits for exactly n items, then returns the texts of all rows as one flat list. The
     * two-argument form does not clash with the imported one-argument rows used inside.
     */
    private fun rows(list: RecyclerView, n: Int): List<String> {
        waitFor { list.adapter?.itemCount == n }
        assertEquals(n, list.adapter?.itemCount)
        return rows(list).flatMap { shownTexts(it) }
    }

    @Test
    fun d12d15ATutorRecommendsACourseToStudentsPickedFromTheFilterOptions() {
        val screen = recommendScreen()
        val students = screen.requireViewById<RecyclerView>(R.id.rv_students)
        assertEquals(listOf("Kiran Shah", "Nisha Iyer", "Ravi Kumar"), rows(students, 3))
        val send = screen.requireViewById<Button>(R.id.btn_recommend_send)
        send.performClick()
        // Sending with nobody picked shows the message.
        waitFor { shownTexts(screen.window.decorView).contains("Pick at least one student") }
        assertTrue(shownTexts(screen.window.decorView).contains("Pick at least one student"))

        // Searching "nis" narrows the list to one match, and clicking it adds that student to the
        // recipients list.
        screen.requireViewById<EditText>(R.id.et_search_students).setText("nis")
        assertEquals(listOf("Nisha Iyer"), rows(students, 1))
        students.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("Nisha Iyer"), rows(screen.requireViewById(R.id.rv_recipients), 1))
        screen.requireViewById<EditText>(R.id.et_recommend_message).setText("Starts Monday")
        send.performClick()
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        val sent = standIn.server.store2.recommendations.single()
        // The server receives tutor 101, course 7, its title, the message, sendSMS 0 and the
        // picked student's id, 104.
        assertEquals(JsonParser.parseString("""{"tutorId":101,"courseId":7,"title":"Algebra Basics","message":"Starts Monday","sendSMS":0,"studentIds":[104]}"""), sent)
    }

    @Test
    fun d15FilterOptionsComeInPagesOf50UntilAShortPageAndASearchStartsAgain() {
        // Adds 55 students with ids from 1001 up and two-digit names, so with the 3 seeded
        // students there are 58 to page through.
        for (i in 1..55) standIn.server.addUser(JsonParser.parseString("""{"id": ${1000 + i}, "orgId": 1, "userType": 1, "name": "Pupil ${"%02d".format(i)}", "mobile": "90000${"%05d".format(i)}"}""").asJsonObject)
        val screen = recommendScreen()
        val students = screen.requireViewById<RecyclerView>(R.id.rv_students)
        waitFor { students.adapter?.itemCount == 50 }
        assertEquals(50, students.adapter?.itemCount)
        // A full first page of 50 means more may follow.
        assertTrue(screen.filterPresenter.canLoadMore)
        students.scrollToPosition(49) // the list's end loads the next page
        // The second page brings 8 more, a short page, so no further loading is allowed.
        waitFor { students.adapter?.itemCount == 58 }
        assertEquals(58, students.adapter?.itemCount)
        assertFalse(screen.filterPresenter.canLoadMore)
        screen.requireViewById<EditText>(R.id.et_search_students).setText("pupil 5")
        // A new search starts again from the first page. "pupil 5" matches Pupil 50 to 55, which
        // gives 6 rows.
        assertEquals(listOf("Pupil 50", "Pupil 51", "Pupil 52", "Pupil 53", "Pupil 54", "Pupil 55"), rows(students, 6))
    }

    @Test
    fun d11AStudentTheOrganisationAsksPicksInterestCategoriesAndTheirTopics() {
        standIn.signInSeeded("9876500005")
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().visible().get()
        // Student 105's home starts the category screen by itself, without a click.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(CategoryActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup().get()
        val sheet = screen.supportFragmentManager.findFragmentByTag("categories") as CategoryBottomSheet
        val list = sheet.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        val button = sheet.requireView().requireViewById<Button>(R.id.btnApplyFilter)
        fun names() = rows(list).map { it.requireViewById<TextView>(R.id.tvName).text.toString() }
        fun pick(name: String) = rows(list).map { it.requireViewById<TextView>(R.id.tvName) }.first { it.text == name }.performClick()
        waitFor { names().size == 3 }
        assertEquals(listOf("School", "Competitive exams", "Spoken English"), names())
        // Applying with nothing picked only shows a toast.
        button.performClick()
        assertEquals("Please select at least one category", ShadowToast.getTextOfLatestToast())
        pick("School")
        // After a pick, the button reads NEXT, and pressing it lists the topics of the picked
        // category.
        assertEquals("NEXT", button.text.toString())
        button.performClick()
        waitFor { names() == listOf("Class 10 Maths", "Class 12 Physics") }
        assertEquals("School", sheet.requireView().requireViewById<TextView>(R.id.tvHeading).text.toString())
        pick("Class 12 Physics")
        button.performClick()
        waitFor { screen.isFinishing }
        // Student 105's saved interests hold only topic id 12.
        assertEquals(setOf(12), standIn.server.store2.interests[105])
        assertEquals("Saved your 1 interest", ShadowToast.getTextOfLatestToast())
    }

    /** The feed's view model, from the DI on the tutor's course detail (its screen: CourseUpdatesTest). */
    @Test
    fun d8TheCourseUpdatesFeedPagesBy20OnlyAfterAFullPageAndItsTutorAcceptsTheUpdates() {
        standIn.signInSeeded("9876500001")
        val pending = standIn.server.store2.courseUpdates.getValue(7)
        // Adds 22 pending updates to course 7 on top of the seeded ones, 25 in all, so the feed
        // gets a full page of 20 and then a short page of 5.
        for (i in 1..22) pending.add(JsonParser.parseString("""{"id": ${800 + i}, "name": "Extra $i", "url": "https://files.example/$i.pdf"}"""))
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), 7)).setup().get()
        // The view model comes from the screen's own factory, so it uses the same dependencies as
        // the screen.
        val feed = ViewModelProvider(detail, detail.vmFactory)[MelriNorViewModel::class.java]
        val updates = feed.getCourseUpdatesLiveData()
        feed.fetchCourseUpdates(7)
        waitFor { updates.value?.status == ResourceStatus.SUCCESS }
        assertEquals(20, updates.value!!.data!!.contentUpdates.size)
        assertEquals(listOf(1, 23, 1), updates.value!!.data!!.metaData!!.resources!!.let { listOf(it.videos, it.files, it.tests) })
        // A full page of 20 sets has-more, so the second fetch asks for the next page.
        assertTrue(feed.isHasMore())
        feed.fetchCourseUpdates(7)
        waitFor { updates.value?.status == ResourceStatus.SUCCESS }
        // The second page holds the last 5 updates.
        assertEquals(listOf("Extra 18", "Extra 19", "Extra 20", "Extra 21", "Extra 22"), updates.value!!.data!!.contentUpdates.map { it.name })
        assertFalse(feed.isHasMore())
        // Neither more pages nor a load in progress remain after the short page.
        assertFalse(feed.isLoading())
        feed.fetchStatus(7)
        waitFor { feed.getStatusLiveData().value?.status == ResourceStatus.SUCCESS }
        // Fetching the status accepts the updates, which removes course 7's pending list from the
        // server.
        assertEquals(null, standIn.server.store2.courseUpdates[7])
    }
}
