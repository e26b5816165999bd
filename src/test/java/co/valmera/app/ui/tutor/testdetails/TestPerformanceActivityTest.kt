/*
 * Robolectric tests of a test's results screen, reached from the seeded MATH10 batch's Tests tab
 * by its tutor. One test checks the stats line and rows, edits marks and saves, then opens a
 * student's report in a web view. The other grows the class so marks load in pages as the list is
 * scrolled, and checks paging after a save that changed nothing. Saved marks are read back from
 * the server's batch 1, first test, marks object, keyed by student id text.
 */
package co.valmera.app.ui.tutor.testdetails

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.texts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TestPerformanceActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)
    /**
     * A getter, so each read goes back to the server's current JSON rather than a copy taken
     * earlier.
     */
    private val algebraMarks get() = standIn.server.batches[1]!!.getAsJsonArray("tests")[0].asJsonObject.getAsJsonObject("marks")

    /** The batch's Tests tab and its first test, as the batch's tutor. */
    private fun openAlgebra(): TestPerformanceActivity {
        // Signs in the seeded tutor of the batch opened below.
        standIn.signInSeeded("9876500001")
        // param_open_tab opens the batch straight on its Tests tab.
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("param_open_tab", "tests")
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        val tests = batch.requireViewById<LinearLayout>(R.id.ll_batch_tests)
        // Two rows mean the tests list has loaded.
        waitFor { tests.childCount == 2 }
        assertEquals("Algebra unit test · 50 marks", (tests.getChildAt(0) as TextView).text.toString())
        tests.getChildAt(0).performClick()
        // The row click decides which test the results screen opens.
        return Robolectric.buildActivity(TestPerformanceActivity::class.java, shadowOf(batch).nextStartedActivity).setup().get()
    }

    /** The batch's Tests tab opens a test's results; Edit marks saves the changed rows (not a refused mark, nor a row only shown); a student's report opens as the tutor. */
    @Test
    fun tutorSeesResultsEditsMarksAndOpensAReport() {
        val screen = openAlgebra()
        val list = screen.requireViewById<RecyclerView>(R.id.rv_student_marks)
        waitFor { list.adapter?.itemCount == 2 }
        // Marks 45 and 30 give (45 + 30) / 2 = 37.50; the highest is 45 of the test's 50.
        assertEquals("2 of 2 present · average 37.50 · highest 45.00 of 50.00", screen.requireViewById<TextView>(R.id.tv_batch_stats).text.toString())
        // Empty texts are dropped so only the shown labels are compared.
        assertEquals(listOf("Ravi Kumar", "45.00", "View report"), shownTexts(rows(list)[0]).filter { it.isNotEmpty() })

        screen.requireViewById<TextView>(R.id.btn_edit_marks).performClick()
        val nisha = rows(list)[1]
        val marks = nisha.requireViewById<EditText>(R.id.et_marks)
        marks.setText("3,5.1") // no number: refused
        marks.setText("6"); marks.setText("60") // typed: 6 is taken, then 60 refused
        // After the refused 60 the field is left empty.
        assertEquals("", marks.text.toString())
        waitFor { "Marks cannot be greater than the total marks!" in texts(screen.window.decorView) }
        assertTrue("Marks cannot be greater than the total marks!" in texts(screen.window.decorView))
        screen.requireViewById<TextView>(R.id.btn_save_marks).performClick() // the refused mark is not sent, and Ravi's shown 45 is no change
        assertEquals("No marks were changed", ShadowToast.getTextOfLatestToast())
        // Nisha's stored 30 is unchanged by the save that sent nothing.
        assertEquals(30, algebraMarks.get("104").asInt)
        rows(list)[1].requireViewById<EditText>(R.id.et_marks).setText("35")
        // Unticks Ravi's present box, so the save marks him absent.
        rows(list)[0].requireViewById<CheckBox>(R.id.cb_present).performClick()
        screen.requireViewById<TextView>(R.id.btn_save_marks).performClick()
        waitFor { algebraMarks.get("104")?.asDouble == 35.0 }
        // An absent student's mark entry is removed, not stored as zero.
        assertFalse(algebraMarks.has("102"))
        // Stats reload after the save; one of the two is now present.
        waitFor { screen.requireViewById<TextView>(R.id.tv_batch_stats).text.startsWith("1 of 2") }
        // Both Nisha's new mark and Ravi's absence count as changed.
        assertEquals("Marks saved for 2 students", ShadowToast.getTextOfLatestToast())
        val shown = rows(list)
        // After the save Nisha's row comes first and Ravi's shows Absent.
        assertEquals(listOf("Nisha Iyer", "35.00", "View report"), shownTexts(shown[0]).filter { it.isNotEmpty() })
        assertTrue("Absent" in shownTexts(shown[1]))

        shown[0].requireViewById<TextView>(R.id.tv_action).performClick()
        val report = shadowOf(screen).nextStartedActivity
        assertEquals(CMSWebviewActivity::class.java.name, report.component?.className)
        val web = Robolectric.buildActivity(CMSWebviewActivity::class.java, report).setup().get()
        val webView = web.requireViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // The report URL ends in the test id and then the student id, 1 and 104.
        assertEquals(standIn.server.baseUrl() + "results/report/1/104", shadowOf(webView).lastLoadedUrl)
        // The web view sends the signed-in access token as a request header.
        assertEquals(standIn.dataManager.getAccessToken(), shadowOf(webView).lastAdditionalHttpHeaders["x-access-token"])
    }

    /** A long class's marks come in pages at the list's end; a save that changes nothing keeps the pages and the marks entry. */
    @Test
    fun pagesFollowASaveThatChangedNothing() {
        val students = standIn.server.batches[1]!!.getAsJsonArray("students")
        // Adds 43 pupils, ids 1001 to 1043, named Pupil 01 to Pupil 43, so the class holds 2 + 43
        // = 45.
        for (i in 1..43) students.add(JsonParser.parseString("""{"id": ${1000 + i}, "studentId": ${1000 + i}, "name": "Pupil ${"%02d".format(i)}"}"""))
        val screen = openAlgebra()
        val list = screen.requireViewById<RecyclerView>(R.id.rv_student_marks)
        // The first page holds 20 rows.
        waitFor { list.adapter?.itemCount == 20 }
        // Reaching the last loaded row asks for the next page, making 40.
        list.scrollToPosition(19)
        waitFor { list.adapter?.itemCount == 40 }
        screen.requireViewById<TextView>(R.id.btn_edit_marks).performClick()
        // Nothing was edited, so the save reports no change.
        screen.requireViewById<TextView>(R.id.btn_save_marks).performClick()
        assertEquals("No marks were changed", ShadowToast.getTextOfLatestToast())
        list.scrollToPosition(39)
        // The third page adds the last 5, so 40 + 5 = 45.
        waitFor { list.adapter?.itemCount != 40 }
        assertEquals(45, list.adapter?.itemCount)
        // Edit mode survives the empty save, so its save button is still shown.
        assertTrue(screen.requireViewById<View>(R.id.btn_save_marks).isShown)
    }
}
