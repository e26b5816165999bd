/*
 * Checks the batch info step of CreateBatchActivity, opened as the batch list opens it, against a
 * server with two courses and one batch coded MATH10. A filled form with a ticked trainer enables
 * the create button. A successful create finishes with RESULT_OK and stores the batch, while a
 * code already in use keeps the screen open with the server's message. The file defines its own
 * waitFor, which idles the main looper until a condition holds.
 */
package co.valmera.app.ui.tutor.createbatch

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import co.valmera.app.R
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class CreateBatchActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app

    @Before
    fun signInATutor() {
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia"}""")
        // The second course, index 1 in the radio group, has id 8; fill picks it, so the created
        // batch's courseId is 8.
        server.batchCourses[1] = JsonParser.parseString("""[{"id": 7, "name": "JEE Physics"}, {"id": 8, "name": "NEET Biology"}]""").asJsonArray
        server.batches[1] = JsonParser.parseString("""{"id": 1, "orgId": 1, "tutorId": 10, "name": "Maths", "code": "MATH10",
            "students": [], "joinRequests": []}""").asJsonObject
    }

    /** Opened as the batch list opens it (TOTAL_BATCH_COUNT), the batch info step with the courses loaded. */
    private fun open(): Activity {
        val intent = Intent(app, CreateBatchActivity::class.java).putExtra("TOTAL_BATCH_COUNT", 1)
        val activity = Robolectric.buildActivity(CreateBatchActivity::class.java, intent).setup().get()
        waitFor { activity.requireViewById<RadioGroup>(R.id.rg_courses).childCount == 2 }
        return activity
    }

    private fun fill(activity: Activity, name: String, code: String) {
        activity.requireViewById<EditText>(R.id.et_batch_name).setText(name)
        activity.requireViewById<EditText>(R.id.et_batch_code).setText(code)
        (activity.requireViewById<RadioGroup>(R.id.rg_courses).getChildAt(1) as RadioButton).performClick()
        activity.requireViewById<Button>(R.id.btn_start_date).performClick()
    }

    @Test
    fun theBatchInfoStepCreatesTheBatch() {
        val activity = open()
        // The signed-in tutor is listed as the first trainer and is ticked by default.
        val trainer = activity.requireViewById<LinearLayout>(R.id.ll_trainers).getChildAt(0) as CheckBox
        assertEquals("Tutor Tia", trainer.text.toString())
        assertTrue(trainer.isChecked)
        val create = activity.requireViewById<Button>(R.id.btn_create_batch)
        // Create stays disabled until fill supplies the name, code, course and start date.
        assertFalse(create.isEnabled)

        fill(activity, "Biology Evening", "BIO22")
        assertTrue(create.isEnabled)
        create.performClick()
        waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val made = server.batches.values.first { it["code"].asString == "BIO22" }
        // tutorId 10 is the signed-in tutor, the only ticked trainer.
        assertEquals(listOf("Biology Evening", "8", "10"), listOf(made["name"].asString, made["courseId"].asString, made["tutorId"].asString))
    }

    @Test
    fun aCodeInUseOrNoTrainerKeepsTheStep() {
        val activity = open()
        // math10 differs from the stored MATH10 only in case and is still refused as in use.
        fill(activity, "Maths B", "math10")
        val create = activity.requireViewById<Button>(R.id.btn_create_batch)
        (activity.requireViewById<LinearLayout>(R.id.ll_trainers).getChildAt(0) as CheckBox).performClick()
        assertFalse(create.isEnabled)

        (activity.requireViewById<LinearLayout>(R.id.ll_trainers).getChildAt(0) as CheckBox).performClick()
        create.performClick()
        waitFor { texts(activity.window.decorView).contains("The batch code math10 is already in use") }
        assertFalse(activity.isFinishing)
        assertTrue(create.isEnabled)
        // The refused create added nothing, so only the batch from @Before is stored.
        assertEquals(1, server.batches.size)
    }


    /**
     * Polls done for up to 10 seconds, idling the main looper and sleeping 10 ms between checks to
     * give background work time to finish. A final idle runs anything posted at the end, and the
     * assertion fails if the condition still does not hold.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        assertTrue("condition not met in time", done())
    }
}
