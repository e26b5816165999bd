/*
 * Shows AddStudentBottomSheetFragment for a tutor-type StudentErrorModel and checks what the sheet
 * renders from the model and what its first button does. The sheet is built with newInstance and
 * given a listener that records onTutorAction. It is then shown, and the main looper is idled so
 * the fragment transaction runs before the sheet's view is read.
 */
package co.valmera.app.ui.tutor.batchdetails.students.bau

import android.view.View
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.StudentErrorModel
import co.valmera.app.data.model.student.TYPE
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AddStudentBottomSheetFragmentTest {

    @Test
    fun theResultSheetShowsTheErrorAndItsTutorActionCallsTheListener() {
        // The activity serves only as a host whose supportFragmentManager shows the sheet.
        val host = Robolectric.buildActivity(SmsRechargeActivity::class.java).setup().get()
        val model = StudentErrorModel(
            heading = "2 students not added", description = "They are <b>tutors</b> in this batch.",
            type = TYPE.TUTOR, cta1 = StudentErrorModel.Cta("Add as tutors", "#FFFFFF", "#1565C0", "#0D47A1"),
            errorList = arrayListOf(ContactErrorModel())
        )
        var tutorAction = false
        val sheet = AddStudentBottomSheetFragment.newInstance(model, "PHY11")
        sheet.setListener(object : AddStudentBottomSheetFragment.Listener {
            override fun onContactErrorsRetry(errorList: ArrayList<ContactErrorModel>) {}
            override fun onTutorAction() { tutorAction = true }
            override fun onReviewListAction() {}
        })
        sheet.show(host.supportFragmentManager, "add_student")
        ShadowLooper.idleMainLooper()

        val view = sheet.requireView()
        assertEquals("2 students not added", view.requireViewById<TextView>(R.id.tv_heading).text.toString())
        // The description's <b> markup is rendered, so the shown text has no tags.
        assertEquals("They are tutors in this batch.", view.requireViewById<TextView>(R.id.tv_description).text.toString())
        assertEquals("Add as tutors", view.requireViewById<TextView>(R.id.tv_cta1).text.toString())
        // Without a second CTA its place is kept but nothing shows.
        assertEquals(View.INVISIBLE, view.requireViewById<View>(R.id.btn_cta2).visibility)

        view.requireViewById<View>(R.id.btn_cta1).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(tutorAction)
        // Either state shows the sheet dismissed itself after calling the listener, since removal
        // may still be under way when this is checked.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }
}
