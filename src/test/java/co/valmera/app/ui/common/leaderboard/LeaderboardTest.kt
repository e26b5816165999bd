/*
 * Robolectric tests that drive the leaderboard screen against the seeded StandIn server. One test
 * reaches the screen the way a student does, through the batch's tests list and a tap on a test.
 * The others launch it directly for an institute view with a test id. Each test edits the seeded
 * server data before opening the screen, because the screen loads its data during setup. The rows
 * helper lays out the list and returns each row's shown texts, which the assertions compare as
 * rank, name, batch and marks.
 */
package co.valmera.app.ui.common.leaderboard

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.student.batchtests.StudentBatchTestsActivity
import co.valmera.app.ui.student.dashboard.StudentDashboardFragment
import com.google.gson.JsonParser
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
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LeaderboardTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * The list only creates child views after a measure and layout, so without this childCount
     * stays 0 under Robolectric. Only rows that fit the 4000 px height are read.
     */
    private fun rows(screen: LeaderboardActivity) = screen.findViewById<RecyclerView>(R.id.rv_leaderboard)!!.let { list ->
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }
    }

    /** As the student reaches it: the batch's tests (its Tests button), then a tap on the test. */
    private fun open(): LeaderboardActivity {
        standIn.signInSeeded("9876500002")
        val intent = Intent(RuntimeEnvironment.getApplication(), StudentBatchTestsActivity::class.java).putExtra(StudentBatchTestsActivity.EXTRA_BATCH_CODE, "MATH10")
        val tests = Robolectric.buildActivity(StudentBatchTestsActivity::class.java, intent).setup().get()
        val dashboard = tests.supportFragmentManager.fragments.single() as StudentDashboardFragment
        // The batch's two tests must be bound before the list is laid out, or there is no child 0
        // to tap.
        waitFor { dashboard.adapter.itemCount == 2 }
        val list = tests.findViewById<RecyclerView>(R.id.rv_batch_tests)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.getChildAt(0).performClick()
        // The tap only records an intent on the shadow, so the leaderboard is built from that
        // captured intent.
        return Robolectric.buildActivity(LeaderboardActivity::class.java, shadowOf(tests).nextStartedActivity).setup().get()
    }

    @Test
    fun aTestsLeaderboardAcrossBatchesNarrowsToTheChosenBatchAndShares() {
        // Adds a mark of 45 for id 102 to batch 2's first test, so the same test has a result in a
        // second batch. The expected rows then show Ravi Kumar in both batches.
        standIn.server.batches[2]!!.getAsJsonArray("tests")[0].asJsonObject.add("marks", JsonParser.parseString("""{"102": 45}"""))
        val screen = open()
        waitFor { rows(screen).size == 3 }
        // Equal marks share a rank and the next mark skips past them. The two 45/50 rows are both
        // rank 1, so the 30/50 row is rank 3, not 2.
        assertEquals(listOf(listOf("1", "Ravi Kumar", "Class 10 Maths", "45/50"), listOf("1", "Ravi Kumar", "Class 12 Physics", "45/50"),
            listOf("3", "Nisha Iyer", "Class 10 Maths", "30/50")), rows(screen))

        val fragment = screen.supportFragmentManager.findFragmentById(R.id.fl_leaderboard) as LeaderBoardFragment
        val filter = screen.findViewById<TextView>(R.id.filter_text)!!
        assertEquals(View.VISIBLE, filter.visibility)
        filter.performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val batches = sheet.findViewById<RecyclerView>(R.id.rv_batches)!!
        batches.measure(0, 0); batches.layout(0, 0, 1000, 1000)
        assertEquals(listOf("Class 10 Maths", "Class 12 Physics"), (0 until batches.childCount).map { (batches.getChildAt(it) as CheckBox).text.toString() })
        (batches.getChildAt(1) as CheckBox).performClick()
        assertEquals("Filters (1)", sheet.findViewById<TextView>(R.id.tv_heading)!!.text.toString())
        // Applying the filter reloads the list, which is why the next step waits for exactly one
        // row.
        sheet.findViewById<View>(R.id.btn_apply_payment_filter)!!.performClick()
        waitFor { rows(screen).size == 1 }
        assertEquals(listOf("1", "Ravi Kumar", "Class 12 Physics", "45/50"), rows(screen).single())

        screen.findViewById<View>(R.id.btn_share_leaderboard)!!.performClick()
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share text is built from the filtered rows only, so the Class 10 Maths row does not
        // appear in it.
        assertEquals("Algebra unit test leaderboard: 1. Ravi Kumar 45/50", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("image/png", send.type)
        // The share intent is typed image/png, so the fragment must be able to render the list
        // into a bitmap.
        assertTrue(fragment.captureLeaderboardBitmap() != null)
    }

    /**
     * Opens a leaderboard directly as the seeded account 9876500001 with the INSTITUTE view type,
     * without going through any list.
     */
    private fun openTest(testId: Int): LeaderboardActivity {
        standIn.signInSeeded("9876500001")
        val intent = Intent(RuntimeEnvironment.getApplication(), LeaderboardActivity::class.java)
            .putExtra(LeaderboardActivity.EXTRA_VIEW_TYPE, "INSTITUTE").putExtra(LeaderboardActivity.EXTRA_TEST_ID, testId)
        return Robolectric.buildActivity(LeaderboardActivity::class.java, intent).setup().get()
    }

    @Test
    fun theNextPageLoadsWhenTheLastRowShowsAndEqualMarksShareARank() {
        val marks = standIn.server.batches[1]!!.getAsJsonArray("tests")[0].asJsonObject.getAsJsonObject("marks")
        // Adds 23 entries, ids 200 to 222, with marks 10 + id % 3. For example, 200 gets 12, 201
        // gets 10 and 202 gets 11, so the eight ids with id % 3 == 2 tie at 12.
        for (id in 200 until 223) marks.addProperty(id.toString(), 10 + id % 3)
        val screen = openTest(1)
        val list = screen.findViewById<RecyclerView>(R.id.rv_leaderboard)!!
        // The first page holds 20 of the 25 entries: the 23 added ones plus two seeded ones.
        waitFor { list.adapter!!.itemCount == 20 }
        // The two seeded rows rank above the added ones, so the eight 12/50 rows fill indices 2 to
        // 9 and all share rank 3.
        assertEquals(listOf("3", "Student 200", "Class 10 Maths", "12/50"), rows(screen)[2])
        assertEquals("3", rows(screen)[9][0])
        // Bringing the last loaded row on screen and laying out again is what triggers the next
        // page load. That page brings the count from 20 to 25.
        list.scrollToPosition(19)
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        waitFor { list.adapter!!.itemCount == 25 }
        assertEquals(25, list.adapter!!.itemCount)
    }

    @Test
    fun aTestThatNoBatchHoldsShowsTheServersReasonAndNothingToShare() {
        // No batch holds test id 9, so the screen shows the server's error text and the share
        // button stays disabled.
        val screen = openTest(9)
        waitFor { "No test with id 9" in shownTexts(screen.window.decorView) }
        assertTrue("No test with id 9" in shownTexts(screen.window.decorView))
        assertTrue(!screen.findViewById<View>(R.id.btn_share_leaderboard)!!.isEnabled)
    }
}
