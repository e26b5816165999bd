/*
 * Takes a tutor through a batch's join requests on the StandIn rule's seeded server, then checks
 * the outcome from the student's side. The test adds a second request to batch 1, opens
 * BatchDetailsActivity with the join-tab extra and follows the activity it starts into
 * RequestedStudentsActivity. Accepting one request and rejecting the other must empty the list,
 * move only the accepted student into the batch's students and set RESULT_OK. Signing in as that
 * student then shows the batch on the student home.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.gson.JsonParser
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RequestedStudentsActivityTest {

    /**
     * seeded = true supplies the data this test relies on, including batch 1 and its existing join
     * request.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theTutorAcceptsAndRejectsFromAskedToJoinAndTheAcceptedStudentSeesTheBatch() {
        // Kiran Shah (105) asked to join Class 10 Maths in the seed; Tara asks as well.
        val batch = standIn.server.batches[1]!!
        batch.getAsJsonArray("joinRequests").add(JsonParser.parseString("""{"studentId": 107, "name": "Tara Das"}"""))
        standIn.signInSeeded("9876500001")

        // The batch list's "2 asked to join" opens the batch on its join tab, which opens the requests.
        val details = Robolectric.buildActivity(BatchDetailsActivity::class.java, Intent(standIn.app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1).putExtra("PARAM_OPEN_TAB_JOIN", true)).setup().get()
        // With PARAM_OPEN_TAB_JOIN set, building the details screen is expected to start the
        // requests screen at once. That started intent is reused so the requests screen gets the
        // same extras.
        val next = shadowOf(details).nextStartedActivity
        assertEquals(RequestedStudentsActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(RequestedStudentsActivity::class.java, next).setup().get()
        val rows = screen.requireViewById<LinearLayout>(R.id.ll_requests)
        waitFor { rows.childCount == 2 }
        // Finds a row by its shown name rather than by position, so the lookup holds whatever
        // order the rows come in and after rows are removed.
        fun row(name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.tv_requested_name).text.toString() == name }

        row("Kiran Shah").requireViewById<View>(R.id.btn_accept_request).performClick()
        waitFor { rows.childCount == 1 }
        row("Tara Das").requireViewById<View>(R.id.btn_reject_request).performClick()
        waitFor { screen.requireViewById<View>(R.id.tv_no_requests).visibility == View.VISIBLE }
        assertEquals(0, batch.getAsJsonArray("joinRequests").size())
        // The accepted id 105 follows the two students already in the batch, and the rejected 107
        // is absent.
        assertEquals(listOf(102, 104, 105), batch.getAsJsonArray("students").map { it.asJsonObject.get("studentId").asInt })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // Kiran now has the batch.
        standIn.signInSeeded("9876500005")
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        val list = { home.findViewById<RecyclerView?>(R.id.rv_student_batches) }
        waitFor { list()?.adapter?.itemCount == 1 }
        // The RecyclerView makes child views only once it is measured and laid out; without this,
        // getChildAt(0) has nothing to return.
        list()!!.measure(0, 0); list()!!.layout(0, 0, 1080, 1800)
        assertEquals("Class 10 Maths", list()!!.getChildAt(0).requireViewById<TextView>(R.id.tvBatchName).text.toString())
    }
}
