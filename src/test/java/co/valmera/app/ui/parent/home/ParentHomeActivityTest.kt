/*
 * Follows a seeded parent who links a ward and then looks at the ward's batches. The home first
 * shows its empty label. A drawer item starts the student search, and each result there is a name
 * followed by a link button. Linking finishes the search with RESULT_OK and records ward 102 under
 * key 103 in server.wards. The same home is then paused and resumed, after which it lists the
 * ward's two batches. A batch opens its detail with the ward's attendance for the month.
 */
package co.valmera.app.ui.parent.home

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.parent.linkstudent.SearchStudentActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import testsupport.texts
import com.google.gson.JsonParser
import java.time.LocalDate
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
class ParentHomeActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theParentLinksTheSeededStudentAndThenSeesTheWardsBatches() {
        standIn.signInSeeded("9876500003")
        val controller = Robolectric.buildActivity(ParentHomeActivity::class.java).setup()
        val home = controller.get()
        // This is a lambda so the label is looked up each time. The view may not exist until the
        // tab's page has been created, which is why the lookup allows null.
        val empty = { home.findViewById<TextView?>(R.id.tv_student_batches_empty) }
        waitFor { empty()?.visibility == View.VISIBLE }
        val tabs = home.binding.tabLayoutHome
        assertEquals(listOf("Children's batches", "Profile", "For you", "Explore"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })

        home.requireViewById<View>(R.id.tv_drawer_link_student).performClick()
        // Robolectric does not start the next screen on its own. The intent is taken from the
        // home's shadow, its class is checked, and then the search is built from it.
        val open = shadowOf(home).nextStartedActivity
        assertEquals(SearchStudentActivity::class.java.name, open.component?.className)
        val search = Robolectric.buildActivity(SearchStudentActivity::class.java, open).setup().get()
        val mobile = search.requireViewById<TextView>(R.id.et_search_student)

        // A number too short is refused with the server's reason; no one has the next one.
        mobile.text = "98765"
        search.requireViewById<View>(R.id.btn_search_student).performClick()
        waitFor { texts(search.window.decorView).contains("Enter the student's 10-digit mobile number") }
        assertTrue(texts(search.window.decorView).contains("Enter the student's 10-digit mobile number"))
        mobile.text = "9876500099"
        search.requireViewById<View>(R.id.btn_search_student).performClick()
        val none = search.requireViewById<TextView>(R.id.tv_search_student_empty)
        // A number that belongs to no student shows the empty label and no result rows.
        waitFor { none.visibility == View.VISIBLE }
        assertEquals("No student with this number", none.text.toString())

        mobile.text = "9876500002"
        search.requireViewById<View>(R.id.btn_search_student).performClick()
        val results = search.requireViewById<LinearLayout>(R.id.ll_search_student_results)
        // Two children: the found student's name first, then the button that links them.
        waitFor { results.childCount == 2 }
        assertEquals("Ravi Kumar", (results.getChildAt(0) as TextView).text.toString())
        (results.getChildAt(1) as Button).performClick()
        waitFor { search.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // The server now lists ward 102 under key 103, and only that ward.
        assertEquals(listOf(102), standIn.server.wards[103])

        // Back on the home, the list shows the ward's batches.
        controller.pause().resume()
        val list = { home.findViewById<RecyclerView?>(R.id.rv_student_batches) }
        waitFor { list()?.adapter?.itemCount == 2 }
        assertEquals(View.GONE, empty()?.visibility)

        // A ward's batch shows the ward's marks of the month, which the parent does not rate.
        val today = LocalDate.now().toString()
        // Attendance for batch 2 is set after the list has loaded but before the detail opens, so
        // the detail's fetch finds today with student 102 absent.
        standIn.server.attendance[2] = JsonParser.parseString("""[{"date": "$today", "present": [], "absent": [102]}]""").asJsonArray
        // A RecyclerView attaches no rows until it has been measured and laid out, so without this
        // getChildAt(0) would have nothing to click.
        list()!!.measure(0, 0); list()!!.layout(0, 0, 1080, 1800)
        list()!!.getChildAt(0).requireViewById<View>(R.id.itemLayout).performClick()
        val detail = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitFor { texts(detail.window.decorView).contains("$today: Absent") }
        assertTrue(texts(detail.window.decorView).containsAll(listOf("Class 12 Physics", "$today: Absent")))
        // childCount - 1 == 0 keeps the attendance container at exactly one child, so nothing more
        // is added to it for a parent.
        assertEquals(0, detail.requireViewById<LinearLayout>(R.id.ll_student_attendance).childCount - 1)
    }
}
