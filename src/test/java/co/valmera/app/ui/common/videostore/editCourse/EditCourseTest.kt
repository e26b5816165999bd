/*
 * Tests the course edit screen as a tutor reaches it. Course 7's detail is built, its Edit course
 * button is clicked, and the edit activity is built from the intent the detail started. Nothing is
 * checked until the course name appears, since the course loads after setup. The first test adds a
 * plan and changes GST and the instalment plan, then checks both the toast and the course stored
 * on the server. The second test shows two refusals. A category the course already has is refused
 * on the screen. A tutor who does not own the course is refused by the server, and the stored
 * plans stay as they were.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.texts
import testsupport.waitFor

/** A tutor edits a store course from its detail (Edit course). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EditCourseTest {

    /**
     * seeded = true fills the rule's server with the organisation, its tutors and course 7, which
     * these sign-ins and openEdit rely on.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    /** The edit screen of course 7 (Algebra Basics), opened from its detail's Edit course button, loaded. */
    private fun openEdit(): EditCourseActivity {
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java,
            CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), 7)).setup().visible().get()
        detail.requireViewById<Button>(R.id.btn_edit_course).performClick()
        // The edit screen is built from the intent the detail actually started, so it gets
        // whatever extras the Edit course button puts in, not extras made up here.
        val edit = Robolectric.buildActivity(EditCourseActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        // The course name stays empty until the course has loaded, so it serves as the sign that
        // the screen is ready.
        waitFor { edit.requireViewById<TextView>(R.id.tv_course_name).text.isNotEmpty() }
        return edit
    }

    /**
     * Runs the tasks queued on the main looper, so the plan list has taken in the new plan before
     * its count is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun d5TheCoursesTutorAddsAPlanAndChoosesGstAndTheActiveInstalment() {
        // Signs in the course's own tutor. The second test signs in a different tutor of the same
        // organisation.
        standIn.signInSeeded("9876500001")
        val edit = openEdit()
        val plans = edit.requireViewById<RecyclerView>(R.id.rv_validity)
        waitFor { "GST: GST included in the price" in shownTexts(edit.window.decorView) } // the option's name, not its key
        assertTrue(shownTexts(edit.window.decorView).containsAll(listOf("Algebra Basics", "3 month(s) • ₹406.98", "Promoted",
            "6 month(s) • ₹610.98", "Maths", "GST: GST included in the price", "Instalment plan: Two parts")))

        // The two seeded plans take rows 0 and 1, so the add row is at index 2.
        rows(plans)[2].performClick() // the add row
        // The add dialog's own view has the validity in months as its first field and the price as
        // its second. The saved row later reads 12 month(s).
        val form = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as LinearLayout
        (form.getChildAt(0) as EditText).setText("12")
        (form.getChildAt(1) as EditText).setText("999")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // 4 = the two seeded plans + the new 12-month plan + the add row. At this point Update
        // course has not been pressed yet.
        assertEquals(4, plans.adapter?.itemCount)

        edit.requireViewById<TextView>(R.id.tv_gst).performClick()
        // The GST options load before the dialog lists them, so the test waits for all three. Item
        // 2 is the one stored as exempt and shown as No GST.
        waitFor { ShadowAlertDialog.getLatestAlertDialog().listView?.count == 3 }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        edit.requireViewById<TextView>(R.id.tv_installment).performClick()
        // Instalment item 1 is Three parts, which the server stores as active instalment id 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        edit.requireViewById<Button>(R.id.btn_update_course).performClick()

        waitFor { ShadowToast.getTextOfLatestToast() == "Three parts is now the active instalment plan" }
        assertEquals("Three parts is now the active instalment plan", ShadowToast.getTextOfLatestToast())
        val course = standIn.server.store.courses[7]!!
        assertEquals("exempt", course["gstOption"].asString)
        // Three plans are stored: the two seeded ones plus the 12-month one added above.
        assertEquals(3, course["validity"].asJsonArray.size())
        assertEquals(2, course["activeInstallmentId"].asInt)
        waitFor { "GST: No GST" in shownTexts(edit.window.decorView) }
        // The result is unused; only the call's effect on the list matters before the texts are
        // read.
        rows(plans)
        // The 999 typed into the dialog appears as ₹1018.98 in the saved 12-month row.
        assertTrue(shownTexts(edit.window.decorView).containsAll(listOf("12 month(s) • ₹1018.98", "GST: No GST", "Instalment plan: Three parts")))
    }

    @Test
    fun d5ACategoryIsChosenOnceAndOnlyTheCoursesTutorSavesIt() {
        standIn.signInSeeded("9876500006") // Dev Menon, a tutor of the organisation, not the course's
        val edit = openEdit()
        val categories = rows(edit.requireViewById(R.id.rv_categories))
        waitFor { // the organisation's categories load apart from the course: until then a tap opens nothing
            // The edit button is clicked again only while no dialog is open. Once a dialog opens,
            // the wait goes on until its list has items.
            if (ShadowAlertDialog.getLatestAlertDialog() == null) categories[0].requireViewById<View>(R.id.ll_categories).performClick()
            ShadowAlertDialog.getLatestAlertDialog()?.listView?.count ?: 0 > 0
        }
        // Item 0 is Maths, which the course already has, so it is refused with a toast and never
        // saved.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals("Maths is already chosen", ShadowToast.getTextOfLatestToast())

        // Update course is still sent for a tutor who does not own the course. The refusal comes
        // back as text on the screen, not as a toast.
        edit.requireViewById<Button>(R.id.btn_update_course).performClick()
        waitFor { "Only the course's tutor edits it" in texts(edit.window.decorView) }
        assertTrue("Only the course's tutor edits it" in texts(edit.window.decorView))
        // The course still has its two seeded plans, so the refused save changed nothing.
        assertEquals(2, standIn.server.store.courses[7]!!["validity"].asJsonArray.size())
    }
}
