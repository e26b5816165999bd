/*
 * Drives the announcement history list on real activities under Robolectric and checks both the
 * rows it shows and the data the rule's server holds afterwards. Before each test the seeded tutor
 * signs in. Each test then opens either the batch details screen for batch 1 or the course detail
 * screen for course 7, and waits on the history fragment's items before reading anything. rows()
 * lays the RecyclerView out at a fixed size so that its children exist, then flattens each child's
 * shown texts. The course tests also answer a pending announcement through its AlertDialog and
 * read back the status stored on the server.
 */
package co.valmera.app.ui.tutor.batchdetails.announcements

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.tutor.batchdetails.announcements.history.AnnouncementHistoryFragment
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.waitFor
import testsupport.shownTexts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AnnouncementHistoryTest {

    /**
     * With seeded = true the server starts with stored data, and the tests below read entries such
     * as announcements[1] with !!, expecting them to be present.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    @Before
    fun signInTheTutor() {
        // Every helper below assumes this sign-in has already run, since the batch and course
        // screens load as this user.
        standIn.signInSeeded("9876500001")
    }


    private fun openBatch(): BatchDetailsActivity {
        // The id extra selects batch 1, the same key the tests use for
        // standIn.server.announcements.
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)
        val detail = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().visible().get()
        // setup() returns before loading is done. Waiting for the tab strip to gain children makes
        // sure the Announcements tab exists to be clicked.
        waitFor { detail.requireViewById<LinearLayout>(R.id.ll_batch_tabs).childCount > 0 }
        return detail
    }

    /**
     * The cast throws if another fragment occupies fl_announcements, so call this only after the
     * history fragment has been placed there.
     */
    private fun history(detail: BatchDetailsActivity) = detail.supportFragmentManager.findFragmentById(R.id.fl_announcements) as AnnouncementHistoryFragment

    private fun rows(detail: android.app.Activity): List<String> {
        val list = detail.requireViewById<RecyclerView>(R.id.rv_notice_history)
        // Without measure and a 1000 by 6000 layout the RecyclerView creates no child views, so
        // childCount would stay 0 and the result would be empty.
        list.measure(0, 0); list.layout(0, 0, 1000, 6000)
        // Each row becomes its shown texts joined by " | ". A date header gives a single text, and
        // an announcement gives its message, then its byline.
        return (0 until list.childCount).map { shownTexts(list.getChildAt(it)).joinToString(" | ") }
    }

    @Test
    fun theAnnouncementsTabShowsTheBatchsHistoryUnderItsDates() {
        val detail = openBatch()
        val tabs = detail.requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "Announcements" }.performClick()
        // Four items are two date headers and two announcements, matching the four rows asserted
        // next, with each header above its day's announcement.
        waitFor { history(detail).items.size == 4 }
        assertEquals(listOf("11 Dec 2026", "Chapter 5 test moved to Friday | Asha Rao · 11 Dec 2026",
            "08 Dec 2026", "Bring your lab record on Wednesday | Asha Rao · 08 Dec 2026"), rows(detail))
    }

    @Test
    fun aLaterPageContinuesTheDayWithoutAnotherHeader() {
        val stored = standIn.server.announcements[1]!!
        // Eleven notes on one day, at hours 00 to 10 as %02d pads them, make that day longer than
        // the first page, so the next page has to continue it.
        repeat(11) { stored.add(JsonParser.parseString("""{"message": "Note $it", "tutorName": "Asha Rao", "time": "2026-12-12T${"%02d".format(it)}:00:00.000Z"}""")) }
        val detail = openBatch()
        // A fresh fragment from newInstance loads from the first page again, after the extra notes
        // were stored.
        detail.supportFragmentManager.beginTransaction().replace(R.id.fl_announcements, AnnouncementHistoryFragment.newInstance(batchId = 1)).commitNow()
        waitFor { history(detail).items.size == 11 }
        // rows() lays the list out so it has children, and scrollBy then runs the list's scroll
        // handling, which asks for the next page.
        detail.requireViewById<RecyclerView>(R.id.rv_notice_history).let { rows(detail); it.scrollBy(0, 10) }
        waitFor { history(detail).items.size == 16 }
        // Items 10 to 15 are expected as two notes without a header between them, because the
        // later page continues the same day, then a header and a note for each of the two seeded
        // days.
        assertEquals(listOf(false, false, true, false, true, false), history(detail).items.drop(10).map { it.isHeader })
    }

    /** As a tutor reaches it: the store course's detail, then its Announcements button. */
    private fun courseHistory(): CourseDetailActivity {
        // Course 7 gets one announcement with status 2, which the screen shows as rejected, and
        // one with status 0, shown as waiting for approval.
        standIn.server.notices.courseAnnouncements[7] = JsonArray().apply {
            listOf("""{"description": "Old syllabus", "tutorName": "Ravi Kumar", "time": "2026-12-09T10:00:00.000Z", "status": 2}""",
                """{"description": "Quiz on Monday?", "tutorName": "Ravi Kumar", "time": "2026-12-10T10:00:00.000Z", "status": 0}""")
                .forEach { add(JsonParser.parseString(it)) }
        }
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, CourseDetailActivity.intent(standIn.app, 7)).setup().visible().get()
        detail.requireViewById<View>(R.id.btn_course_announcements).performClick()
        val history = detail.supportFragmentManager.findFragmentById(R.id.fl_course_announcements) as AnnouncementHistoryFragment
        // items holds four entries while rows() shows five, because the "Course announcements"
        // title row is not counted among the items.
        waitFor { history.items.size == 4 }
        return detail
    }

    private fun answer(detail: android.app.Activity, button: Int) {
        // Laying the list out first makes child 2 exist: the pending announcement under the first
        // date.
        rows(detail)
        // Clicking the row opens an AlertDialog. The latest dialog is taken to be that one, and
        // the given button is pressed on it.
        detail.requireViewById<RecyclerView>(R.id.rv_notice_history).getChildAt(2).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun aPendingCourseAnnouncementIsAcceptedAndARejectedOneSaysSo() {
        val detail = courseHistory()
        assertEquals(listOf("Course announcements", "10 Dec 2026", "Quiz on Monday? | Ravi Kumar · 10 Dec 2026 · Waiting for approval",
            "09 Dec 2026", "This announcement was rejected"), rows(detail))
        answer(detail, DialogInterface.BUTTON_POSITIVE)
        // Once the announcement is accepted, its byline loses the "Waiting for approval" suffix.
        waitFor { rows(detail).getOrNull(2) == "Quiz on Monday? | Ravi Kumar · 10 Dec 2026" }
        // Index 1 of the stored array is the pending announcement, and accepting it stores status
        // 1.
        assertEquals(1, standIn.server.notices.courseAnnouncements[7]!![1].asJsonObject.get("status").asInt)
    }

    @Test
    fun answeringOneAlreadyAnsweredShowsTheServersMessage() {
        val detail = courseHistory()
        // Only the server's copy is marked as answered, after the screen has loaded, so the screen
        // still offers the dialog while the server refuses the answer.
        standIn.server.notices.courseAnnouncements[7]!![1].asJsonObject.addProperty("status", 1)
        answer(detail, DialogInterface.BUTTON_NEGATIVE)
        waitFor { "This announcement was already answered" in shownTexts(detail.window.decorView) }
        assertTrue("This announcement was already answered" in shownTexts(detail.window.decorView))
        // The refused answer leaves the stored status at 1.
        assertEquals(1, standIn.server.notices.courseAnnouncements[7]!![1].asJsonObject.get("status").asInt)
    }
}
