/*
 * Opens the batch tests screen the way the seeded student reaches it: from batch 1's detail and
 * its Tests button. It then reads the two parts of the screen. One is a dashboard fragment with a
 * summary and the student's batches. The other is the list of the batch's tests with their marks.
 * The second test adds the student to batch 3 only until the batch list has loaded, then takes
 * them out again. That way, the tap on that batch gets the server's refusal.
 */
package co.valmera.app.ui.student.batchtests

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.dashboard.StudentDashboardFragment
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
import testsupport.waitFor
import testsupport.shownTexts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StudentBatchTestsTest {

    @get:Rule val standIn = StandIn(seeded = true)


    /**
     * Lays the list out in a tall 1000×4000 box so that every test row is attached. It then
     * returns each row's shown texts in order.
     */
    private fun rows(screen: StudentBatchTestsActivity) = screen.findViewById<RecyclerView>(R.id.rv_batch_tests)!!.let { list ->
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }
    }

    /** As the student reaches it: the batch's detail (from the student's batch list), then its Tests button. */
    private fun open(): StudentBatchTestsActivity {
        standIn.signInSeeded("9876500002")
        // The detail's intent is built here directly, with code MATH10 and id 1, rather than by
        // tapping the batch list.
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), StudentBatchDetailsActivity::class.java)
            .putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_CODE, "MATH10").putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_ID, 1)
        val detail = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, intent).setup().get()
        detail.requireViewById<View>(R.id.btn_student_batch_tests).performClick()
        // The tests screen is built from the intent the detail's Tests button started, so it gets
        // exactly the extras that button passes.
        return Robolectric.buildActivity(StudentBatchTestsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
    }

    @Test
    fun theSeededStudentSeesTheDashboardAndABatchsTestsWithTheirMarks() {
        val screen = open()
        // single() fails unless the screen holds exactly one fragment. The wait is on the
        // fragment's adapter because its data arrives after setup.
        val dashboard = screen.supportFragmentManager.fragments.single() as StudentDashboardFragment
        waitFor { dashboard.adapter.itemCount == 2 }
        // One test with 45 out of 50 gives the average: 45 / 50 = 90.0%.
        assertEquals("1 tests taken, average 90.0%", screen.findViewById<TextView>(R.id.tv_dashboard_summary)!!.text.toString())
        assertEquals("Class 10 Maths", (screen.findViewById<LinearLayout>(R.id.ll_batches)!!.getChildAt(0) as TextView).text.toString())
        val algebra = rows(screen)[0]
        // The first four texts of a row are the title, the mark, the total and the author line.
        assertEquals(listOf("Algebra unit test", "45.0", "/50.0", "By Asha Rao"), algebra.take(4))
        assertTrue(algebra.last() == "Offline" && algebra[4].startsWith("Starts at 01 Dec 2026, "))
        val geometry = rows(screen)[1]
        // Where the algebra row shows 45.0 and /50.0, the geometry row shows an absent marker and
        // no total.
        assertEquals(listOf(" absent", ""), geometry.subList(1, 3))
        // An online test shows a time range with " - " in its fifth text, where the offline one
        // shows a start time. The last text names the mode.
        assertTrue(geometry[4].contains(" - ") && geometry.last() == "Online")
    }

    @Test
    fun aBatchTheStudentIsNotInShowsTheServersReason() {
        // Student 102 is added to batch 3 before the screen opens, so the dashboard lists three
        // batches.
        standIn.server.batches[3]!!.getAsJsonArray("students").add(com.google.gson.JsonParser.parseString("""{"id": 102, "name": "Ravi Kumar"}"""))
        val screen = open()
        val batches = screen.findViewById<LinearLayout>(R.id.ll_batches)!!
        waitFor { batches.childCount == 3 }
        // The student is taken out only after the list shows the batch. The row is still there,
        // but the server now refuses it.
        standIn.server.batches[3]!!.getAsJsonArray("students").remove(0)
        (0 until batches.childCount).map { batches.getChildAt(it) as TextView }.single { it.text == "Biology Crash Course" }.performClick()
        waitFor { "You are not a student of this batch" in shownTexts(screen.window.decorView) }
        assertTrue("You are not a student of this batch" in shownTexts(screen.window.decorView))
    }
}
