/*
 * Drives the batch timetable screen end to end under Robolectric. Each test signs in a tutor,
 * opens the batch detail screen and follows its timetable button into BatchTimingActivity. Tests
 * that add or edit a class continue into CreateClassActivity. Each test then checks both the rows
 * on screen and the classes stored on the standIn server. The @Before seeds batch 5 with two
 * subjects and two classes keyed to the current weekday, so every test runs against today and
 * tomorrow whatever the date. Each screen is built from the intent the previous one started, and
 * every asynchronous result is awaited through waitFor.
 */
package co.valmera.app.ui.tutor.batchTimings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import com.google.gson.JsonArray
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import testsupport.StandIn
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BatchTimingActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app
    /**
     * Read once per test instance, so weekday, the seeded class days and the one-time class date
     * all agree.
     */
    private val today = LocalDate.now()
    /**
     * Maps java.time's Monday=1..Sunday=7 onto a Sunday-first 1..7: Monday 1 % 7 + 1 = 2, Saturday
     * 6 % 7 + 1 = 7, Sunday 7 % 7 + 1 = 1.
     */
    private val weekday = today.dayOfWeek.value % 7 + 1

    @Before
    fun signInATutor() {
        // User id 10 is the batch's tutorId and the classes' facultyId below.
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia"}""")
        // Two subjects give the class form two subject buttons. With no coOwners, the signed-in
        // tutor is the only faculty.
        server.batches[5] = JsonParser.parseString("""{"id": 5, "orgId": 1, "tutorId": 10, "ownerName": "Tutor Tia",
            "name": "Physics XI", "code": "PHY11", "students": [], "joinRequests": [],
            "subjects": [{"id": 1, "name": "Optics"}, {"id": 2, "name": "Mechanics"}]}""").asJsonObject
        // Class 1 is weekly on today. Class 2 is a one-time class on the next day number, with
        // Saturday 7 wrapping to 1, dated tomorrow, so it is expected only after moving one day
        // forward. Class 2 carries no subjectId.
        server.classes[5] = JsonParser.parseString("""[
            {"id": 1, "day": $weekday, "start": "09:00", "end": "10:00", "subjectId": 1, "subjectName": "Optics",
             "facultyId": 10, "facultyName": "Tutor Tia", "isOneTimeClass": 0},
            {"id": 2, "day": ${weekday % 7 + 1}, "start": "12:00", "end": "13:00", "subjectName": "Revision", "facultyId": 10,
             "facultyName": "Tutor Tia", "isOneTimeClass": 1, "classDate": "${today.plusDays(1)}"}]""").asJsonArray
    }

    /** The batch detail's timetable button opens today's classes. */
    private fun openTimetable(): BatchTimingActivity {
        // The same code and id extras the detail screen is opened with elsewhere in these tests.
        val intent = Intent(app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "PHY11").putExtra("PARAM_BATCH_ID", 5)
        val detail = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        detail.requireViewById<Button>(R.id.btn_timetable).performClick()
        // nextStartedActivity hands back the intent the click started and removes it from the
        // queue, so a second read would not return it again.
        val next = shadowOf(detail).nextStartedActivity
        val activity = Robolectric.buildActivity(BatchTimingActivity::class.java, next).setup().get()
        // Ends on either a laid-out row or the empty message, so callers get the loaded state
        // whether or not today has classes.
        waitFor { rows(activity).isNotEmpty() || activity.requireViewById<View>(R.id.tv_no_classes).visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun timetableShowsTheDaysClassesAndRemovesOne() {
        val activity = openTimetable()
        assertEquals(listOf("Optics"), rows(activity))
        assertTrue(texts(activity.requireViewById(R.id.rv_timings)).contains("09:00 to 10:00"))

        // Today has one class, so child 0 is its row, and its options icon opens the choices
        // dialog.
        activity.requireViewById<RecyclerView>(R.id.rv_timings).getChildAt(0)!!.findViewById<View>(R.id.iv_options)!!.performClick()
        // Item 1 is the removal choice, as the server check below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // The confirmation is now the latest dialog, and its positive button confirms the removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Today's only class is gone, so the empty message shows.
        waitFor { activity.requireViewById<View>(R.id.tv_no_classes).visibility == View.VISIBLE }
        // Only the one-time class, id 2, is left on the server.
        assertEquals(listOf(2), server.classes[5]!!.map { it.asJsonObject["id"].asInt })

        // The one-time class shows on its own date only.
        activity.requireViewById<Button>(R.id.btn_next_day).performClick()
        // Class 2's classDate is tomorrow, so it is the one row on the next day.
        waitFor { rows(activity) == listOf("Revision") }
    }

    @Test
    fun removingAClassTheServerNoLongerHasShowsItsMessage() {
        val activity = openTimetable()
        // Emptied after the screen loaded, so the screen still has a row for class 1 that the
        // server no longer has.
        server.classes[5] = JsonArray()
        activity.requireViewById<RecyclerView>(R.id.rv_timings).getChildAt(0)!!.findViewById<View>(R.id.iv_options)!!.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The failure message is searched for across the whole window, not only in the list.
        waitFor { texts(activity.window.decorView).contains("Class not found") }
        // The failed removal leaves the row in place.
        assertEquals(listOf("Optics"), rows(activity))
    }

    /** The timetable's add button opens the class form for the day shown. */
    private fun openAddClass(activity: BatchTimingActivity): CreateClassActivity {
        // The add button starts the form with the day the timetable is showing.
        activity.requireViewById<Button>(R.id.btn_add_class).performClick()
        val next = shadowOf(activity).nextStartedActivity
        val form = Robolectric.buildActivity(CreateClassActivity::class.java, next).setup().get()
        // Two subject buttons come from the batch's two subjects and one faculty button from the
        // tutor alone. Both are awaited so the form is loaded before it is filled.
        waitFor { form.requireViewById<RadioGroup>(R.id.rg_subjects).childCount == 2 && form.requireViewById<RadioGroup>(R.id.rg_faculties).childCount == 1 }
        return form
    }

    @Test
    fun addsAWeeklyClassForTheDayShown() {
        val form = openAddClass(openTimetable())
        (form.requireViewById<RadioGroup>(R.id.rg_subjects).getChildAt(1) as RadioButton).performClick()
        // With a single faculty, it is checked without a tap.
        assertTrue((form.requireViewById<RadioGroup>(R.id.rg_faculties).getChildAt(0) as RadioButton).isChecked)
        // The boolean picks the field: true sets the start and false the end, as the asserted
        // start and end below show.
        form.setSlotTime(0, 0, true, "10:30")
        form.setSlotTime(0, 0, false, "11:30")
        form.requireViewById<Button>(R.id.btn_save_class).performClick()
        // The form finishes only once the save has gone through.
        waitFor { form.isFinishing }

        // The form hands RESULT_OK back to the timetable that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The new class is appended after the two seeded ones.
        val added = server.classes[5]!!.last().asJsonObject
        // The class takes the day shown (today's number), the second subject picked above and the
        // only faculty.
        assertEquals(listOf(weekday, "10:30", "11:30", "Mechanics", "Tutor Tia"),
            listOf(added["day"].asInt, added["start"].asString, added["end"].asString, added["subjectName"].asString, added["facultyName"].asString))
    }

    @Test
    fun aClassNeedsASubjectATimeRangeAndNoClash() {
        val form = openAddClass(openTimetable())
        // Checks run in this order: subject, then time range, then clashes. Each step fixes the
        // previous fault so the next message can show.
        form.requireViewById<Button>(R.id.btn_save_class).performClick()
        waitFor { texts(form.window.decorView).contains("Pick a subject") }

        (form.requireViewById<RadioGroup>(R.id.rg_subjects).getChildAt(0) as RadioButton).performClick()
        form.setSlotTime(0, 0, true, "11:00")
        // 10:00 is not after 11:00, so the range is rejected.
        form.setSlotTime(0, 0, false, "10:00")
        form.requireViewById<Button>(R.id.btn_save_class).performClick()
        waitFor { texts(form.window.decorView).contains("The end time must be after the start time") }

        form.setSlotTime(0, 0, true, "09:30")
        // 09:30 to 10:30 overlaps class 1's 09:00 to 10:00 on the same day, so the message names
        // that class and its start.
        form.setSlotTime(0, 0, false, "10:30")
        form.requireViewById<Button>(R.id.btn_save_class).performClick()
        waitFor { texts(form.window.decorView).contains("The class clashes with the Optics class at 09:00") }
        // None of the failed saves closed the form or added a class.
        assertFalse(form.isFinishing)
        assertEquals(2, server.classes[5]!!.size())
    }

    @Test
    fun anEditedClassComesWithItsSubjectAndFacultyAndSavesTheOnesThenPicked() {
        // A co-owner: with two faculties none is picked on its own.
        server.batches[5]!!.add("coOwners", JsonParser.parseString("""[{"id": 11, "name": "Dev"}]"""))
        // The co-owner added above gives the form a second faculty button.
        val activity = openTimetable()
        activity.requireViewById<RecyclerView>(R.id.rv_timings).getChildAt(0)!!.findViewById<View>(R.id.iv_options)!!.performClick()
        // Item 0 is edit, and it starts the form with the chosen class.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val form = Robolectric.buildActivity(CreateClassActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val subjects = form.requireViewById<RadioGroup>(R.id.rg_subjects)
        val faculties = form.requireViewById<RadioGroup>(R.id.rg_faculties)
        // Two subjects, and two faculties: the tutor and the co-owner.
        waitFor { subjects.childCount == 2 && faculties.childCount == 2 }
        // Texts of the checked buttons in a group, in child order.
        fun picked(group: RadioGroup) = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.filter { it.isChecked }.map { it.text.toString() }
        // The edited class's subjectId 1 and facultyId 10 come back checked, even though with two
        // faculties none would be picked on its own.
        assertEquals(listOf("Optics", "Tutor Tia"), picked(subjects) + picked(faculties))
        // Another subject picked: the edited one is no longer picked (one pick a group).
        (subjects.getChildAt(1) as RadioButton).performClick()
        assertEquals(listOf("Mechanics", "Tutor Tia"), picked(subjects) + picked(faculties))

        // Only the end changes; the start stays at the class's 09:00.
        form.setSlotTime(0, 0, false, "10:30")
        form.requireViewById<Button>(R.id.btn_save_class).performClick()
        waitFor { form.isFinishing }
        // The edit updates class 1 in place at index 0 instead of appending.
        val edited = server.classes[5]!![0].asJsonObject
        // subjectId 2 is the newly picked subject, and faculty 10 stays as it was.
        assertEquals(listOf("10:30", 2, "Mechanics", 10, "Tutor Tia"), listOf(edited["end"].asString, edited["subjectId"].asInt,
            edited["subjectName"].asString, edited["facultyId"].asInt, edited["facultyName"].asString))
    }

    private fun rows(activity: BatchTimingActivity): List<String> {
        // Reads the subject name of each row attached to the list. It therefore counts laid-out
        // rows, not adapter items.
        val list = activity.requireViewById<RecyclerView>(R.id.rv_timings)
        return (0 until list.childCount).map { list.getChildAt(it)!!.findViewById<TextView>(R.id.tv_subject_name)!!.text.toString() }
    }


    private fun waitFor(done: () -> Boolean) {
        // Polls for up to ten seconds.
        val end = System.currentTimeMillis() + 10_000
        // Between polls it runs the main looper's posted tasks, then sleeps 10 ms so work on other
        // threads can post its results.
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // A last idle flushes anything posted after the final check. The assertion then fails the
        // test if the condition never became true.
        ShadowLooper.idleMainLooper()
        assertTrue("condition not met in time", done())
    }
}
