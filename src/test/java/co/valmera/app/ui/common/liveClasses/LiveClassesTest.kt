/*
 * Robolectric tests for a tutor's live classes, run against the seeded StandIn server. They cover
 * scheduling a class for another teacher, starting one now against the tutor's minutes, and
 * joining and ending the class. They also cover setting up a meeting class across batches after
 * authorising the meeting account, and checking a pasted meeting link. Every test starts signed in
 * as the seeded tutor. studentJoinsFromTheCard switches to the seeded student, so any tutor step
 * after it must sign in again. Results are read from the server's recorded sessions, meetings,
 * minutes and requests as well as from the screens.
 */
package co.valmera.app.ui.common.liveClasses

import android.content.Intent
import android.widget.CheckBox
import adapters.TabsPagerAdapter
import co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity
import com.belrozo.videobox.ConfActivity
import com.belrozo.videobox.MeetingAuthorizationActivity
import com.google.gson.JsonObject
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LiveClassesTest {

    @get:Rule val standIn = StandIn(seeded = true)
    /**
     * A getter, so each use reads the rule's current server rather than one captured when the
     * class was built.
     */
    private val server get() = standIn.server

    /**
     * Runs before each test, so every screen opened by the helpers starts as user 9876500001.
     */
    @Before
    fun signInTheSeededTutor() {
        standIn.signInSeeded("9876500001")
    }

    /** From the batch's "Live classes" button: the live card sheet's OK opens the batch's live classes. */
    private fun openFromTheBatch(): AgoraLiveClassesActivity {
        // The tutor's batch screen reads these two extras under literal keys, not constants.
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        // The batch's details must have loaded before its Live classes button does anything.
        waitFor { batch.requireViewById<TextView>(R.id.tv_batch_name).text.isNotEmpty() }
        batch.requireViewById<TextView>(R.id.btn_live_classes).performClick()
        // btn_purchase is the OK button of the live card sheet, and it starts the live classes
        // screen.
        ShadowDialog.getLatestDialog().requireViewById<TextView>(R.id.btn_purchase).performClick()
        val next = shadowOf(batch).nextStartedActivity
        val screen = Robolectric.buildActivity(AgoraLiveClassesActivity::class.java, next).setup().get()
        // The batch has two teachers to assign, so their rows mark the screen as loaded.
        waitFor { rows(screen).size == 2 }
        return screen
    }

    private fun rows(screen: AgoraLiveClassesActivity) = screen.requireViewById<RecyclerView>(R.id.rv_assignees).let { list ->
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun tutorSchedulesAClassOfTheBatchForAnotherTeacher() {
        val screen = openFromTheBatch()
        assertEquals("Class 10 Maths", screen.requireViewById<TextView>(R.id.tv_title).text.toString())
        // The first shown text of each row is the teacher's name.
        assertEquals(listOf("Asha Rao", "Dev Menon"), rows(screen).map { shownTexts(it).first() })

        // The search filters the rows as soon as the text changes, which is why the next assertion
        // does not wait.
        screen.requireViewById<EditText>(R.id.et_search_teacher).setText("men")
        assertEquals(listOf("Dev Menon"), rows(screen).map { shownTexts(it).first() })
        // Tapping the only remaining row picks Dev Menon, whose id 106 the schedule request sends
        // as assigneeId.
        rows(screen)[0].performClick()
        screen.requireViewById<EditText>(R.id.et_topic).setText("Algebra revision")
        screen.requireViewById<TextView>(R.id.btn_schedule).performClick()
        waitFor { screen.requireViewById<TextView>(R.id.tv_result).text.isNotEmpty() }

        assertEquals("Scheduled: Algebra revision with Dev Menon", screen.requireViewById<TextView>(R.id.tv_result).text.toString())
        val session = server.liveSessions[1]!!.last().asJsonObject
        assertEquals(106, session.get("assigneeId").asInt)
        // A scheduled class is stored with a start time later than now.
        assertTrue(session.get("startDate").asLong > System.currentTimeMillis())
    }

    @Test
    fun aClassNeedsATopicAndStartingNowTakesTheTutorsMinutes() {
        val screen = openFromTheBatch()
        // Without a topic the screen shows a toast and sends nothing. Batch 1 keeps its one seeded
        // session.
        screen.requireViewById<TextView>(R.id.btn_schedule).performClick()
        assertEquals("Enter the topic of the class", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.liveSessions[1]!!.size())

        screen.requireViewById<EditText>(R.id.et_topic).setText("Doubts")
        // The tutor has 600 minutes left, so a 700-minute class is refused and the screen reports
        // the balance.
        screen.requireViewById<EditText>(R.id.et_duration).setText("700")
        screen.requireViewById<TextView>(R.id.btn_start_now).performClick()
        waitFor { screen.requireViewById<TextView>(R.id.tv_result).text.isNotEmpty() }
        assertEquals("You have 600 live class minutes left", screen.requireViewById<TextView>(R.id.tv_result).text.toString())

        // 45 minutes fits, and starting the class takes them off the balance: 600 - 45 = 555.
        screen.requireViewById<EditText>(R.id.et_duration).setText("45")
        screen.requireViewById<TextView>(R.id.btn_start_now).performClick()
        waitFor { screen.requireViewById<TextView>(R.id.tv_result).text.startsWith("Live class") }
        val id = server.liveSessions[1]!!.last().asJsonObject.get("sessionId").asInt
        assertEquals("Live class Doubts started (session $id)", screen.requireViewById<TextView>(R.id.tv_result).text.toString())
        // The minutes are keyed by 101, the id the seeded tutor 9876500001 has on the server.
        assertEquals(555, server.liveClassMinutes[101])
    }

    /** Start now takes the tutor into the new class's room; a student joins it from the batch's card, which no longer offers it once it ended. */
    @Test
    fun startingNowTakesTheTutorIntoTheRoomAndTheCardOffersTheClassUntilItEnds() {
        val screen = openFromTheBatch()
        screen.requireViewById<EditText>(R.id.et_topic).setText("Doubts")
        // Start now first opens the join screen, which in turn starts the live room. Each step is
        // rebuilt from the intent its predecessor started.
        screen.requireViewById<TextView>(R.id.btn_start_now).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val join = Robolectric.buildActivity(JoinLiveSessionActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor { shadowOf(join).peekNextStartedActivity() != null }
        val room = Robolectric.buildActivity(LiveSessionActivity::class.java, shadowOf(join).nextStartedActivity).setup().get()
        assertEquals("Doubts: live video", room.requireViewById<TextView>(R.id.tvLiveVideo).text.toString())
        // The room knows it was entered by the tutor who started the session.
        assertTrue(room.viewModel.isTutorSession)
        val id = server.liveSessions[1]!!.last().asJsonObject.get("sessionId").asInt

        // The student sees the new session on the batch card and joins it as guest.
        val (card, studentJoin) = studentJoinsFromTheCard("MATH10", 1)
        assertEquals("Live session #$id", card)
        assertEquals("Joined Doubts as guest", studentJoin.requireViewById<TextView>(R.id.tv_join_result).text.toString())

        // The helper left the student signed in, and ending the session needs the tutor again.
        standIn.signInSeeded("9876500001")
        room.requireViewById<TextView>(R.id.tvEndSession).performClick()
        // Idling lets the end confirmation dialog fragment be committed before it is looked up by
        // its tag.
        ShadowLooper.idleMainLooper()
        (room.supportFragmentManager.findFragmentByTag(LiveSessionActivity.END_DIALOG) as androidx.fragment.app.DialogFragment)
            .requireView().requireViewById<TextView>(R.id.rightButton).performClick()
        // Ending marks the stored session as ended, and that is what the batch card checks.
        waitFor { server.liveSessions[1]!!.last().asJsonObject.has("ended") }
        val tutorsBatch = Robolectric.buildActivity(BatchDetailsActivity::class.java, Intent(standIn.app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)).setup().get()
        val tutorsCard = tutorsBatch.requireViewById<TextView>(R.id.tv_live_session)
        waitFor { tutorsCard.text.isNotEmpty() }
        // Once the new session has ended, the card falls back to the seeded session 401.
        assertEquals("Live session #401", tutorsCard.text.toString())
    }

    /** The student 9876500002 opens the batch, reads its live card and taps it, then Join: the card's text and the joined screen. */
    private fun studentJoinsFromTheCard(code: String, batchId: Int): Pair<String, JoinLiveSessionActivity> {
        // Signs in as the seeded student, which changes the account for the rest of the calling
        // test.
        standIn.signInSeeded("9876500002")
        val intent = Intent(standIn.app, StudentBatchDetailsActivity::class.java)
            .putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_CODE, code).putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_ID, batchId)
        val batch = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, intent).setup().get()
        val card = batch.requireViewById<TextView>(R.id.tv_live_session)
        // The card only becomes visible once the batch's live session has loaded.
        waitFor { card.isShown }
        card.performClick()
        val screen = Robolectric.buildActivity(JoinLiveSessionActivity::class.java, shadowOf(batch).nextStartedActivity).setup().get()
        screen.requireViewById<TextView>(R.id.btn_join).performClick()
        waitFor { screen.requireViewById<TextView>(R.id.tv_join_result).text.isNotEmpty() }
        // The card text is read after the join, since the same view stays attached.
        return card.text.toString() to screen
    }

    /** The meeting class picker from the live classes' "Meeting class" button, with the meeting account connected. */
    private fun openThePicker(): SelectBatchesCoursesActivity {
        val screen = openFromTheBatch()
        screen.requireViewById<TextView>(R.id.btn_meeting_class).performClick()
        val picker = Robolectric.buildActivity(SelectBatchesCoursesActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("Set up meeting class", picker.binding.btnDone.text.toString())
        // The first Done asks for the meeting account's authorisation through an activity started
        // for a result.
        picker.binding.btnDone.performClick()
        // the meeting account's authorisation answers the picker's request 10001 with its code
        val asked = shadowOf(picker).nextStartedActivityForResult
        assertEquals(SelectBatchesCoursesActivity.ZOOM_REQUEST_CODE, asked.requestCode)
        val auth = Robolectric.buildActivity(MeetingAuthorizationActivity::class.java, asked.intent).setup().get()
        auth.requireViewById<TextView>(R.id.btn_meeting_auth_allow).performClick()
        // Hands the authorisation screen's result back to the picker, as onActivityResult would.
        // The picker then stores the token and relabels its button.
        shadowOf(picker).receiveResult(asked.intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        waitFor { picker.binding.btnDone.text.toString() == "Start meeting class" }
        assertEquals(1, server.live.meetingTokens.size)
        return picker
    }

    private fun batchRows(picker: SelectBatchesCoursesActivity, count: Int): List<CheckBox> {
        // Tab 0 is the Batches page, and its fragment holds the list of batch checkboxes.
        val page = (picker.binding.viewPager.adapter as TabsPagerAdapter).getItem(0)
        // A lambda, so every call re-finds and re-lays out the list in case it was rebound.
        val list = { page.requireView().requireViewById<RecyclerView>(R.id.rv_batches).apply { measure(0, 0); layout(0, 0, 1000, 4000) } }
        waitFor { list().childCount == count }
        return (0 until list().childCount).map { list().getChildAt(it).requireViewById<CheckBox>(R.id.cb_course_selection) }
    }

    @Test
    fun tutorStartsAMeetingClassForTwoBatchesAndItEndsWithTheMeeting() {
        val picker = openThePicker()
        assertEquals("Batches", picker.binding.tabLayout.getTabAt(0)!!.text.toString())
        val rows = batchRows(picker, 3)
        // Picks the first and third batches, idling between clicks so each selection change is
        // processed.
        rows[0].performClick(); ShadowLooper.idleMainLooper(); rows[2].performClick()
        waitFor { picker.binding.btnDone.isEnabled }
        picker.binding.btnDone.performClick()
        waitFor { picker.isFinishing }

        val meetingScreen = shadowOf(picker).nextStartedActivity
        assertEquals(ConfActivity::class.java.name, meetingScreen.component?.className)
        val meeting = server.live.meetings[meetingScreen.getStringExtra(ConfActivity.EXTRA_MEETING_ID)!!.toInt()]!!
        // The meeting stores the picked batches' ids, 1 and 3, in list order.
        assertEquals("[1,3]", meeting.get("entityIds").toString())
        assertEquals("Asha Rao", meetingScreen.getStringExtra(ConfActivity.EXTRA_USER_NAME))

        val conf = Robolectric.buildActivity(ConfActivity::class.java, meetingScreen).setup()
        conf.get().requireViewById<TextView>(R.id.btn_leave_meeting).performClick()
        // Leaving and tearing down the meeting screen is what marks the stored meeting as no
        // longer live.
        conf.pause().stop().destroy()
        waitFor { !meeting.get("live").asBoolean }
        assertTrue(!meeting.get("live").asBoolean)
    }

    @Test
    fun atMostTenBatchesArePicked() {
        // Adds eight more batches, ids 11 to 18, for tutor 101 in org 1. With the three seeded
        // ones the picker lists 11 rows.
        for (id in 11..18) server.batches[id] = JsonObject().apply {
            addProperty("id", id); addProperty("orgId", 1); addProperty("tutorId", 101); addProperty("name", "Batch $id")
            addProperty("code", "B$id"); add("students", com.google.gson.JsonArray()); add("joinRequests", com.google.gson.JsonArray())
        }
        val picker = openThePicker()
        val rows = batchRows(picker, 11)
        // Clicking all 11 rows checks the first 10 and refuses the 11th with a toast.
        rows.forEach { it.performClick(); ShadowLooper.idleMainLooper() }
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You can pick at most 10 batches", ShadowToast.getTextOfLatestToast())
        assertTrue(!rows[10].isChecked)

        picker.binding.btnDone.performClick()
        waitFor { picker.isFinishing }
        // Only the 10 accepted batches reach the single created meeting.
        assertEquals(10, server.live.meetings.values.single().getAsJsonArray("entityIds").size())
    }

    @Test
    fun aPastedMeetingLinkIsLookedUp() {
        val screen = openFromTheBatch()
        val result = screen.requireViewById<TextView>(R.id.tv_link_result)
        // A link on another host is rejected without being saved.
        screen.requireViewById<EditText>(R.id.et_meeting_link).setText("https://meet.example.org/j/1234567890")
        screen.requireViewById<TextView>(R.id.btn_check_link).performClick()
        waitFor { result.text.isNotEmpty() }
        assertEquals("That is not a meeting link", result.text.toString())

        // A link on the meeting service's host is accepted: its id 1234567890 is shown grouped
        // 3-3-4, and the pwd parameter is reported as a passcode.
        screen.requireViewById<EditText>(R.id.et_meeting_link).setText("https://us02web.zoom.us/j/1234567890?pwd=abc")
        screen.requireViewById<TextView>(R.id.btn_check_link).performClick()
        waitFor { result.text.startsWith("Meeting") }
        assertEquals("Meeting 123 456 7890, with its passcode", result.text.toString())
        // The accepted link is stored under the tutor's id 101.
        assertEquals("https://us02web.zoom.us/j/1234567890?pwd=abc", server.live.meetingLinks[101])
    }

    @Test
    fun tutorJoinsTheBatchsLiveSessionFromItsCard() {
        // The tutor joins from the batch card instead of the live classes screen and gets the host
        // role for the seeded session 401.
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        val card = batch.requireViewById<TextView>(R.id.tv_live_session)
        waitFor { card.text.isNotEmpty() }
        card.performClick()
        val screen = Robolectric.buildActivity(JoinLiveSessionActivity::class.java, shadowOf(batch).nextStartedActivity).setup().get()
        assertEquals("Live session #401", screen.requireViewById<TextView>(R.id.tv_session_title).text.toString())

        screen.requireViewById<TextView>(R.id.btn_join).performClick()
        val result = screen.requireViewById<TextView>(R.id.tv_join_result)
        waitFor { result.text.isNotEmpty() }
        assertEquals("Joined room-401 as host", result.text.toString())
        assertTrue(server.requests().contains("POST /v1/100ms/joinSession"))
    }

    /** A student's batch shows its live session; a tap joins it through the v3 join with the device. */
    @Test
    fun aStudentJoinsThroughTheV3JoinWithTheDevice() {
        // The student's physics batch, id 2, carries the seeded session 402. Joining it goes
        // through a different server path than the tutor's join.
        val (card, screen) = studentJoinsFromTheCard("PHY12", 2)
        assertEquals("Live session #402", card)
        assertEquals("Joined Physics live as guest", screen.requireViewById<TextView>(R.id.tv_join_result).text.toString())
        assertEquals("guest", screen.session.userRole)
        assertTrue(server.requests().contains("POST /mm/v3/session/join"))
    }
}
