/*
 * Exercises the tutor's batch details screen under Robolectric. It covers loading a batch by code
 * with its tabs, summaries, announcements and video status, and tab navigation on a phone-sized
 * screen. It also covers attendance marking from the attendance tab, token renewal, an unknown
 * code, delete and archive actions, the live-class sheet and the view model's student-name rule.
 * Most tests go through open(), which relies on what the @Before puts on the server for batch 5.
 * The two phone layout tests load the seed file through openTheSeededBatch instead. Each open
 * waits for the several requests the screen makes, and server.requests() lets tests check which
 * calls were sent.
 */
package co.valmera.app.ui.tutor.batchdetails

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import co.valmera.app.R
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import datestrip.VerticalDayAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.onScreen
import testsupport.shownTexts
import testsupport.waitFor
import java.nio.file.Paths
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class BatchDetailsActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app

    @Before
    fun signInATutor() {
        // User 10 matches the batch's tutorId below.
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia", "mobile": "9000000001"}""")
        // Seven students with ids 1 to 7 in list order. The name summary and row count checked
        // later depend on there being seven.
        val students = JsonArray()
        listOf("Asha Rao", "Ben", "Chen", "Dev", "Eli", "Fay", "Gus").forEachIndexed { i, name ->
            students.add(JsonObject().apply { addProperty("id", i + 1); addProperty("name", name) })
        }
        server.batches[5] = JsonObject().apply {
            addProperty("orgId", 1); addProperty("tutorId", 10); addProperty("name", "Physics XI")
            addProperty("code", "PHY11"); add("students", students); add("joinRequests", JsonArray())
        }
        // Two attendance records; the summary shown comes from the later one, with 5 of the 7 ids
        // present and 2 absent.
        server.attendance[5] = JsonParser.parseString("""[{"date": "2026-12-13", "present": [1], "absent": []},
            {"date": "2026-12-14", "present": [1, 2, 3, 4, 5], "absent": [6, 7]}]""").asJsonArray
        server.announcements[5] = JsonParser.parseString(
            """[{"message": "Test on Monday", "tutorName": "Tutor Tia", "time": "2026-12-14T10:30:00.000Z"}]""").asJsonArray
        // One live session, so the delete-session test has something to remove.
        server.liveSessions[5] = JsonParser.parseString("""[{"sessionId": 77, "isAgora": 1}]""").asJsonArray
        // A study material entry, read for the video status and removed by the delete test.
        server.studyMaterials[5] = "https://youtu.be/abc123"
        // Three tabs in this order, so open() shows exactly these and nothing from the default
        // set.
        server.tabOrders[5] = listOf("students", "overview", "attendance")
    }

    /** Opened the way the batch list opens it on a row tap. */
    private fun open(): BatchDetailsActivity {
        // param_open_tab asks for the attendance tab, which is third in the seeded order and so
        // the one shown selected.
        val intent = Intent(app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "PHY11").putExtra("PARAM_BATCH_ID", 5)
            .putExtra("param_open_tab", "attendance").putExtra("PARAM_OPEN_TAB_JOIN", false)
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        // the tabs come with the batch by code, a request of their own
        waitFor { activity.text(R.id.tv_batch_name) == "Physics XI" && activity.text(R.id.tv_students_summary).isNotEmpty() && activity.tabs().isNotEmpty() }
        return activity
    }

    private fun BatchDetailsActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /** The README start's tutor opens "Class 10 Maths" as the home's row opens it. */
    private fun openTheSeededBatch(): BatchDetailsActivity {
        // Loads the seed file into the server, then signs in as the seeded tutor by mobile number.
        server.seed(Paths.get("stubs/server/seed.json"))
        standIn.signInSeeded("9876500001")
        val intent = Intent(app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1).putExtra("PARAM_OPEN_TAB_JOIN", false)
        // No tab extra here, so which tab starts selected is left to the screen.
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        val students = activity.requireViewById<RecyclerView>(R.id.rv_students)
        // the batch by code (name, id, creation date the attendance strip starts at), the tabs and the details are three requests
        waitFor { activity.text(R.id.tv_batch_name) == "Class 10 Maths" && activity.tabs().size == 8 && students.childCount == 2 && !activity.window.decorView.isLayoutRequested } // laid out, as a person sees it
        return activity
    }

    /**
     * Tabs are the TextView children of the strip. tab() throws if no label matches, and
     * selectedTabs() keeps those with isSelected set.
     */
    private fun BatchDetailsActivity.tabs() = requireViewById<LinearLayout>(R.id.ll_batch_tabs).let { tabs -> (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView } }
    private fun BatchDetailsActivity.tab(title: String) = tabs().first { it.text == title }
    private fun BatchDetailsActivity.selectedTabs() = tabs().filter { it.isSelected }.map { it.text.toString() }

    @Test
    fun tutorOpensABatchByCodeWithItsTabsStudentsAttendanceAnnouncementsAndVideoStatus() {
        val activity = open()

        assertEquals("PHY11", activity.text(R.id.tv_batch_code))
        // The batch and its tabs come through the batch-by-code presenter.
        assertTrue(server.requests().contains("GET /api/v2/batches/code/PHY11"))
        val tabs = activity.requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        // Labels follow the order in tabOrders, shown capitalised.
        assertEquals(listOf("Students", "Overview", "Attendance"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertTrue(tabs.getChildAt(2).isSelected)
        // The first word of each of the first three names, then the rest counted: 7 - 3 = 4
        // others.
        assertEquals("Asha, Ben, Chen and 4 others", activity.text(R.id.tv_students_summary))
        assertEquals(7, activity.requireViewById<RecyclerView>(R.id.rv_students).adapter?.itemCount) // every student has a row
        assertEquals("Tutor Tia", activity.text(R.id.tv_faculty_summary))
        // From the later attendance record: 5 present, 2 absent.
        assertEquals("5 present, 2 absent", activity.text(R.id.tv_attendance_summary))
        val notice = (activity.requireViewById<LinearLayout>(R.id.ll_announcements).getChildAt(0) as TextView).text.toString()
        // The text starts with the message, then the tutor and the formatted date. startsWith
        // allows more text after.
        assertTrue(notice, notice.startsWith("Test on Monday\nBy Tutor Tia on 14 Dec 2026"))
        // The resource status fills after its own load, so it is awaited.
        waitFor { activity.text(R.id.tv_resource_status).isNotEmpty() }
        assertEquals("Video: available", activity.text(R.id.tv_resource_status))
    }

    /** Native graphics measure the labels' text as a phone does. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyTabOfTheDefaultOrderGetsItsWidthOnAPhoneAndTheLastOneOpens() {
        // With no stored order, the screen falls back to its default of eight tabs.
        server.tabOrders.remove(5)
        val activity = open()
        val tabs = activity.requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        // Waits until the tabs are measured, not just added, because widths are checked.
        waitFor { tabs.childCount == 8 && tabs.getChildAt(0).width > 0 }
        // Each tab keeps its label on one line (the strip scrolls); squeezed, the last ones got no width at all.
        val shown = (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }
        // The message lists each label with its size, so a failure shows which tab was squeezed.
        assertTrue(shown.joinToString { "${it.text} ${it.width}x${it.height}" }, shown.all { it.width > 0 && it.lineCount == 1 })

        assertEquals("Tests", (tabs.getChildAt(7) as TextView).text.toString())
        // With no tests on the server, the tests part shows a single message row.
        tabs.getChildAt(7).performClick()
        val tests = activity.requireViewById<LinearLayout>(R.id.ll_batch_tests)
        waitFor { tests.childCount > 0 }
        assertEquals("No tests in this batch yet", (tests.getChildAt(0) as TextView).text.toString())
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun onAPhoneATappedTabBringsItsPartIntoViewAndShowsAsSelected() {
        val batch = openTheSeededBatch()
        val page = batch.requireViewById<ScrollView>(R.id.sv_batch_details)
        val tests = batch.requireViewById<LinearLayout>(R.id.ll_batch_tests)
        val students = batch.requireViewById<View>(R.id.rv_students)

        batch.tab("Students").performClick()
        // A tapped tab scrolls the page so its part's top sits at the top: scrollY equals the
        // students list's top.
        waitFor { page.scrollY == students.top }
        assertEquals(students.top, page.scrollY)
        assertEquals(listOf("Students"), batch.selectedTabs())

        // At the Students position, the contacts button is out of view.
        assertFalse(onScreen(batch.requireViewById(R.id.btn_add_from_contacts)))
        batch.tab("Tests").performClick()
        // The seeded batch has two tests, and the wait holds until the second row is in view.
        waitFor { tests.childCount == 2 && onScreen(tests.getChildAt(1)) }
        assertEquals(listOf("Tests"), batch.selectedTabs())

        batch.tab("Timings").performClick()
        // Timings starts the timetable screen instead of scrolling, yet is still marked selected.
        assertEquals(BatchTimingActivity::class.java.name, shadowOf(batch).nextStartedActivity.component?.className)
        assertEquals(listOf("Timings"), batch.selectedTabs())

        batch.tab("Overview").performClick()
        // Overview scrolls back to the very top, where the batch name is.
        waitFor { page.scrollY == 0 }
        assertTrue(onScreen(batch.requireViewById(R.id.tv_batch_name)))
        assertEquals(listOf("Overview"), batch.selectedTabs())
    }

    /** The tab's search row, strip and classes get their height on a phone; a day and a class are tapped and marked. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun onAPhoneTheAttendanceTabShowsItsStripAndClassesAndAClassIsMarkedByTaps() {
        val batch = openTheSeededBatch()
        batch.tab("Attendance").performClick()
        val strip = batch.requireViewById<RecyclerView>(R.id.rv_dates)
        val tab = batch.supportFragmentManager.fragments.filterIsInstance<co.valmera.app.ui.tutor.batchdetails.attendance.TutorAttendanceFragment>().single()
        // one day's classes at a time: the tab's first day is in before another is picked
        waitFor { strip.childCount > 0 && onScreen(strip) && !tab.presenter.isLoading() && (0 until strip.childCount).all { strip.getChildAdapterPosition(strip.getChildAt(it)) >= 0 } }
        assertEquals(listOf("Attendance"), batch.selectedTabs())
        assertTrue(onScreen(batch.requireViewById(R.id.ll_search)))

        // The latest day up to today with one of the batch's classes (Mon, Wed, Fri)
        val days = (strip.adapter as VerticalDayAdapter).days
        (0 until strip.childCount).map { strip.getChildAt(it) }.last { day -> days[strip.getChildAdapterPosition(day)].let {
            // Both dates are yyyy-MM-dd text, so comparing them as strings orders them as dates.
            it.date!! <= LocalDate.now().toString() && it.day in listOf("Mon", "Wed", "Fri") } && onScreen(day) }.performClick()
        val classes = batch.requireViewById<RecyclerView>(R.id.rv_events)
        // Waits for the picked day's single class to load and come into view.
        waitFor { !tab.presenter.isLoading() && classes.childCount == 1 && onScreen(classes.getChildAt(0)) }
        classes.getChildAt(0).performClick()
        // The class row starts AttendanceActivity for a result, and its intent carries the day as
        // PARAM_DATE.
        val request = shadowOf(batch).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(AttendanceActivity::class.java, request).setup().get()
        val students = screen.requireViewById<LinearLayout>(R.id.ll_attendance_students)
        // The seeded batch has two students.
        waitFor { students.childCount == 2 }
        (0 until 2).forEach { (students.getChildAt(it) as CheckBox).isChecked = it == 0 }
        // Saves with the first student present and the second absent.
        screen.requireViewById<View>(R.id.btn_save_attendance).performClick()
        waitFor { screen.isFinishing }
        // The two activities were built separately, so the result is handed to the batch screen by
        // hand, after which the class row refreshes.
        shadowOf(batch).receiveResult(request, Activity.RESULT_OK, null)

        // 1 of the 2 students is present.
        waitFor { "Present - 1/2" in shownTexts(classes.getChildAt(0)) }
        assertTrue(onScreen(classes.getChildAt(0)))
        // The stored record is the last one in batch 1's list whose date is the marked day.
        val mark = server.attendance[1]!!.map { it.asJsonObject }.last { it.get("date").asString == request.getStringExtra("PARAM_DATE") }
        assertEquals(1, mark.getAsJsonArray("present").size())
    }

    @Test
    fun anExpiredSignInIsRenewedAndTheBatchStillLoads() {
        // An access token the server rejects, paired with a refresh token the server mints for
        // user 10.
        standIn.dataManager.setAccessToken("expired")
        standIn.dataManager.setRefreshToken(server.app.refreshToken(JsonParser.parseString("""{"id": 10, "orgId": 1, "userType": 3}""").asJsonObject))
        val activity = open()

        assertEquals("Asha, Ben, Chen and 4 others", activity.text(R.id.tv_students_summary))
        // tabOrders still holds three tabs for batch 5.
        assertEquals(3, activity.requireViewById<LinearLayout>(R.id.ll_batch_tabs).childCount)
        // The screen makes several requests, yet the token is renewed just once.
        assertEquals(1, server.requests().count { it == "POST /api/users/refreshAccessToken" })
    }

    @Test
    fun aCodeTheServerDoesNotKnowShowsItsMessageAndKeepsTheBatch() {
        val activity = open()
        // Asks the presenter directly for a code that has no batch.
        activity.presenter.fetchBatchDetail("NOPE1")
        // Re-walks the window on each call, so the wait sees texts added later.
        val texts = { all(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() } }
        waitFor { "No batch with code NOPE1" in texts() }

        assertTrue("No batch with code NOPE1" in texts())
        // The batch already shown stays after the failed lookup.
        assertEquals("Physics XI", activity.text(R.id.tv_batch_name))
    }

    /**
     * Pre-order walk: the view itself, then each child's subtree in child order. A view that is
     * not a group yields only itself.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun deletingTheMaterialAndTheSessionAndArchivingChangeTheServersBatch() {
        val activity = open()

        activity.requireViewById<View>(R.id.btn_delete_material).performClick()
        waitFor { activity.text(R.id.tv_study_material) == "No study material" }
        // The delete clears the server's material entry for batch 5.
        assertNull(server.studyMaterials[5])

        activity.requireViewById<View>(R.id.btn_delete_session).performClick()
        waitFor { activity.requireViewById<View>(R.id.tv_live_session).visibility == View.GONE }
        // The session list is emptied rather than removed.
        assertEquals(0, server.liveSessions[5]!!.size())

        activity.requireViewById<View>(R.id.btn_archive).performClick()
        waitFor { activity.text(R.id.btn_archive) == "Unarchive batch" }
        // Archiving sets isArchive to 1 on the stored batch, and the button offers to unarchive.
        assertEquals(1, server.batches[5]!!.get("isArchive").asInt)
        // Archiving also sets the activity's result code.
        assertEquals(12322, shadowOf(activity).resultCode)
    }

    @Test
    fun withoutLiveMinutesTheLiveClassSheetOffersTheRechargeScreen() {
        val activity = open()
        // No minutes are stored for user 10 yet, so the sheet offers a recharge.
        activity.requireViewById<View>(R.id.btn_live_classes).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("You have no live class minutes left. Recharge to take live classes.",
            sheet.requireViewById<TextView>(R.id.description_tv).text.toString())
        val recharge = sheet.requireViewById<TextView>(R.id.btn_purchase)
        assertEquals("Recharge now", recharge.text.toString())
        recharge.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SmsRechargeActivity::class.java.name, next.component?.className)
        // The recharge screen is asked for live minutes through the live extra.
        assertTrue(next.getBooleanExtra("live", false))

        // With minutes bought the sheet only says how many are left.
        server.liveClassMinutes[10] = 120
        // A new screen is opened so the sheet reads the minutes just stored for user 10.
        val again = open()
        again.requireViewById<View>(R.id.btn_live_classes).performClick()
        val okSheet = ShadowDialog.getLatestDialog()
        assertEquals("OK", okSheet.requireViewById<TextView>(R.id.btn_purchase).text.toString())
        // The go-back button is hidden, leaving OK as the only action.
        assertEquals(View.GONE, okSheet.requireViewById<View>(R.id.btn_go_back).visibility)
    }

    @Test
    fun studentNamesFollowTheCountRule() {
        // The view model comes from the app component's provider, with no screen involved.
        val vm = (app.component as AppComponent.ComponentImpl).batchDetailViewModelProvider.get()
        fun students(vararg names: String) = ArrayList(names.map { StudentBaseModel().apply { name = it } })

        // A lone name is kept whole.
        assertEquals("Ann Lee", vm.formatStudentNames(students("Ann Lee"), 1))
        // With two or more names, each is cut to its first word.
        assertEquals("Ann and Bo", vm.formatStudentNames(students("Ann Lee", "Bo"), 2))
        assertEquals("Ann, Bo and Cy", vm.formatStudentNames(students("Ann Lee", "Bo", "Cy Ng"), 3))
        // The count and the names sent must agree.
        assertNull(vm.formatStudentNames(students("Ann", "Bo"), 3))
        // Above three, only three names are listed and the rest is taken from the count: 10 - 3 =
        // 7, although only four names were passed.
        assertEquals("A, B, C and 7 others", vm.formatStudentNames(students("A", "B", "C", "D"), 10))
    }
}
