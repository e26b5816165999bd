/*
 * Robolectric tests of the tutor's event form. The @Before step signs in tutor 10 and puts two of
 * that tutor's batches on the server, so the form's batch list can fill with both. Each test
 * reaches the form through the batch detail and timetable screens, or opens it directly with event
 * extras, then types a name and start and saves. A save is judged by the server's events map once
 * the activity is finishing. A refused save is judged by the texts shown in the window.
 */
package co.valmera.app.ui.tutor.home.timetable.create

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import testsupport.StandIn
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class CreateEventActivityTest {

    /**
     * The server and app below are getters, so each use reads the rule's current values and none
     * is kept on this instance.
     */
    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app
    /**
     * LocalDate.toString gives ISO year-month-day, so this reads as year-month-day 18:00, always a
     * day ahead of the test clock.
     */
    private val tomorrow = "${LocalDate.now().plusDays(1)} 18:00"

    @Before
    fun signInATutor() {
        // Tutor id 10 matches the tutorId on both seeded batches.
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia"}""")
        // Batch 5 (PHY11) is the one the tests open; batch 6 supplies the second checkbox.
        server.batches[5] = JsonParser.parseString("""{"id": 5, "orgId": 1, "tutorId": 10, "name": "Physics XI", "code": "PHY11",
            "isArchive": 0, "students": [], "joinRequests": []}""").asJsonObject
        server.batches[6] = JsonParser.parseString("""{"id": 6, "orgId": 1, "tutorId": 10, "name": "Chemistry XI", "code": "CHEM11",
            "isArchive": 0, "students": [], "joinRequests": []}""").asJsonObject
    }

    /** Batch detail -> timetable -> add event; the tutor's batches listed, this batch ticked. */
    private fun openFromTimetable(): CreateEventActivity {
        val intent = Intent(app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "PHY11").putExtra("PARAM_BATCH_ID", 5)
        val detail = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        detail.requireViewById<Button>(R.id.btn_timetable).performClick()
        // nextStartedActivity hands back the intent the click started, so the timetable is built
        // with the extras the detail screen put on it.
        val timetable = Robolectric.buildActivity(BatchTimingActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        timetable.requireViewById<Button>(R.id.btn_add_event).performClick()
        // The add-event click likewise decides the form's extras, including which batch starts
        // ticked.
        val form = Robolectric.buildActivity(CreateEventActivity::class.java, shadowOf(timetable).nextStartedActivity).setup().get()
        // The batch checkboxes fill in asynchronously; two children mean both seeded batches are
        // listed.
        waitFor { form.requireViewById<LinearLayout>(R.id.ll_event_batches).childCount == 2 }
        return form
    }

    /**
     * Fills the fields and clicks save without waiting; callers poll for the outcome.
     */
    private fun save(form: Activity, name: String, start: String) {
        form.requireViewById<EditText>(R.id.et_event_name).setText(name)
        form.requireViewById<EditText>(R.id.et_event_start).setText(start)
        form.requireViewById<Button>(R.id.btn_save_event).performClick()
    }

    @Test
    fun createsAnEventForTheTickedBatches() {
        val form = openFromTimetable()
        // Only the batch the form was opened from starts ticked.
        assertEquals("Physics XI", form.requireViewById<TextView>(R.id.tv_event_batches).text.toString())
        (form.requireViewById<LinearLayout>(R.id.ll_event_batches).getChildAt(1) as CheckBox).performClick()
        // The summary joins the ticked names in list order with ", ".
        assertEquals("Physics XI, Chemistry XI", form.requireViewById<TextView>(R.id.tv_event_batches).text.toString())

        save(form, "Parents meeting", tomorrow)
        waitFor { form.isFinishing }
        // The first stored event gets id 1; the !! fails the test if nothing was saved. batchCodes
        // is compared as JSON text, so code order matters.
        val event = server.events[1]!!
        assertEquals(listOf("Parents meeting", tomorrow, "[\"PHY11\",\"CHEM11\"]"),
            listOf(event["name"].asString, event["startTime"].asString, event["batchCodes"].toString()))
    }

    @Test
    fun anEventNeedsABatchAndAStartAhead() {
        val form = openFromTimetable()
        // A start of yesterday is refused before the batch check is reached.
        save(form, "Quiz", "${LocalDate.now().minusDays(1)} 10:00")
        waitFor { texts(form).contains("The event cannot start in the past") }

        (form.requireViewById<LinearLayout>(R.id.ll_event_batches).getChildAt(0) as CheckBox).performClick()
        // Child 0 was the only ticked box, so with a valid start the missing batch is what is now
        // refused.
        save(form, "Quiz", tomorrow)
        waitFor { texts(form).contains("Pick at least one batch") }
        // Neither refused save reached the server.
        assertTrue(server.events.isEmpty())
    }

    @Test
    fun editsAStoredEvent() {
        // The event must be on the server before the form is built with its id.
        server.events[1] = JsonParser.parseString("""{"id": 1, "name": "Quiz", "startTime": "$tomorrow", "sendSMS": 0,
            "batchCodes": ["PHY11"], "tutorId": 10}""").asJsonObject
        // The id extra puts the form in edit mode; the name and start extras carry the shown
        // values.
        val intent = Intent(app, CreateEventActivity::class.java).putExtra("PARAM_EVENT_ID", 1)
            .putExtra("PARAM_EVENT_NAME", "Quiz").putExtra("PARAM_EVENT_START", tomorrow)
        val form = Robolectric.buildActivity(CreateEventActivity::class.java, intent).setup().get()
        // Stored sendSMS is 0, so ticking the box should store 1.
        form.requireViewById<CheckBox>(R.id.cb_event_sms).isChecked = true
        save(form, "Unit quiz", tomorrow)
        waitFor { form.isFinishing }
        assertEquals(listOf("Unit quiz", 1), listOf(server.events[1]!!["name"].asString, server.events[1]!!["sendSMS"].asInt))
    }

    /**
     * Reads from the window's decor view, so every text inside the activity window is collected.
     */
    private fun texts(activity: Activity): List<String> = texts(activity.window.decorView)


    /**
     * Polls every 10 ms for up to 10 s, idling the main looper so posted work and callbacks run
     * between checks.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // One last idle lets the UI settle; the assertion then fails the test if the condition
        // never held.
        ShadowLooper.idleMainLooper()
        assertTrue("condition not met in time", done())
    }
}
