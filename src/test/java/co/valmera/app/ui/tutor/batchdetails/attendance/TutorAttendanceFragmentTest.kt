/*
 * Exercises the attendance tab of the batch details screen against a batch the @Before method
 * builds itself. Tutor id 10 signs in, and batch 5 is created with seven students and two classes
 * on today's weekday. The batch also gets two attendance records: one from a month ago, and one
 * marking today's first class. open() starts the screen on the attendance tab and waits for rows.
 * rows() binds each adapter position into a fresh view holder to read its texts without any
 * layout, while shownRow goes through the tab strip and checks that the row is actually on screen.
 * The tests cover row texts and navigation, marking and updating through AttendanceActivity, date
 * strip taps, search, a failed load, and the monthly screen's rating.
 */
package co.valmera.app.ui.tutor.batchdetails.attendance

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.attendance.MonthlyAttendanceActivity
import android.widget.RatingBar
import org.robolectric.shadows.ShadowToast
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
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
import org.robolectric.annotation.Config
import datestrip.VerticalDayAdapter
import java.time.LocalDate
import testsupport.StandIn
import testsupport.onScreen
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TutorAttendanceFragmentTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app
    /**
     * Captured once per test instance, so the stored dates and the expected PARAM_DATE use the
     * same day.
     */
    private val today = LocalDate.now()

    @Before
    fun signInATutor() {
        // Id 10 makes the signed-in user the batch's tutorId and the faculty of the Mechanics
        // class.
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia"}""")
        val students = JsonArray()
        (1..7).forEach { i -> students.add(JsonObject().apply { addProperty("id", i); addProperty("name", "S$i") }) }
        // java.time numbers Monday 1 through Sunday 7, and value % 7 + 1 shifts that so Sunday
        // gives 1 and Monday gives 2. For example, Wednesday 3 becomes 4, which puts both classes
        // on today in the batch's numbering.
        val weekday = today.dayOfWeek.value % 7 + 1
        server.batches[5] = JsonObject().apply {
            addProperty("orgId", 1); addProperty("tutorId", 10); addProperty("name", "Physics XI"); addProperty("code", "PHY11")
            addProperty("createdAt", "${today.minusDays(20)}T08:00:00.000Z"); add("students", students)
            add("classes", JsonParser.parseString("""[
                {"id": 1, "day": $weekday, "start": "10:00 AM", "end": "11:00 AM", "subjectName": "Mechanics", "facultyId": 10, "facultyName": "Tutor Tia"},
                {"id": 2, "day": $weekday, "start": "12:00 PM", "end": "1:00 PM", "subjectName": "Optics", "facultyId": 11, "facultyName": "Raj"}]"""))
        }
        // The month-old record has no classId and a rating of 2. Today's record belongs to class 1
        // with 5 of 7 present, so Mechanics starts out marked and Optics unmarked.
        server.attendance[5] = JsonParser.parseString("""[{"date": "${today.minusMonths(1)}", "present": [1], "absent": [2], "rating": 2},
            {"date": "$today", "classId": 1, "present": [1, 2, 3, 4, 5], "absent": [6, 7]}]""").asJsonArray
    }

    /** Opened the way the batch list opens a batch on its attendance tab. */
    private fun open(): BatchDetailsActivity {
        // param_open_tab set to attendance opens that tab directly.
        val intent = Intent(app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "PHY11").putExtra("PARAM_BATCH_ID", 5).putExtra("param_open_tab", "attendance")
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        // rows() stays empty until the tab's fragment and its list exist, so this waits for the
        // first load.
        waitFor { activity.rows().isNotEmpty() }
        return activity
    }

    /**
     * Nullable, because rv_events is absent until the attendance fragment is shown.
     */
    private fun BatchDetailsActivity.events() = findViewById<RecyclerView?>(R.id.rv_events)

    /** Each row of the day's classes, bound as the list binds it: heading, timings, count, status. */
    @Suppress("UNCHECKED_CAST")
    private fun BatchDetailsActivity.rows(): List<String> {
        val list = events() ?: return emptyList() // the tab's fragment is not shown yet
        // The unchecked cast lets createViewHolder and bindViewHolder be called with the generic
        // holder type.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map {
            // A new holder per position, always created with view type 0, gives each row's bound
            // texts without laying the list out.
            val holder = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(holder, it)
            // Empty texts are dropped, so an unmarked class has no count and "Mark attendance"
            // follows its timings directly.
            listOf(R.id.tvHeading, R.id.tv_timings, R.id.tv_present, R.id.tv_status)
                .map { id -> holder.itemView.requireViewById<TextView>(id).text }.filter { t -> t.isNotEmpty() }.joinToString(" | ")
        }
    }

    /** The class's row as a person sees it from the Attendance tab: the tab's strip and the row on the screen with their sizes. */
    private fun BatchDetailsActivity.shownRow(row: Int): View {
        val tabs = requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "Attendance" }.performClick()
        val list = events()!!
        // Waits until the list has laid out enough children and the wanted child passes onScreen.
        waitFor { list.childCount > row && onScreen(list.getChildAt(row)) }
        // Both the date strip and the row must be on screen together.
        assertTrue(onScreen(requireViewById(R.id.rv_dates)) && onScreen(list.getChildAt(row)))
        return list.getChildAt(row)
    }

    private fun BatchDetailsActivity.emptyState() = requireViewById<TextView>(R.id.tv_empty_title).text.toString() to
        requireViewById<View>(R.id.btn_empty_action).visibility

    @Test
    fun theAttendanceTabShowsTodaysClassesWithCountsAndAMarkedClassOpensItsAttendance() {
        val activity = open()

        assertEquals(listOf("Mechanics | 10:00 AM to 11:00 AM | Present - 5/7 | Update attendance",
            "Optics | 12:00 PM to 1:00 PM | Mark attendance"), activity.rows())
        activity.shownRow(0).performClick()
        // A marked class starts AttendanceActivity with its Timing parcel and today's date in ISO
        // text, checked below.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AttendanceActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getParcelableExtra<Timing>("PARAM_EVENT")?.classId)
        assertEquals(today.toString(), next.getStringExtra("PARAM_DATE"))
    }

    @Test
    fun theTutorMarksAClassAndUpdatesItAndTheTabShowsTheCounts() {
        val batchDetails = open()

        // Runs one full round of marking. It opens the row, builds the AttendanceActivity that was
        // started, ticks the students whose ids are in present, saves, and feeds RESULT_OK back to
        // the batch screen.
        fun mark(row: Int, present: List<Int>, button: String) {
            batchDetails.shownRow(row).performClick()
            val request = shadowOf(batchDetails).nextStartedActivityForResult.intent
            val screen = Robolectric.buildActivity(AttendanceActivity::class.java, request).setup().get()
            val students = screen.requireViewById<LinearLayout>(R.id.ll_attendance_students)
            // Seven checkboxes appear once the students load, one per student in id order.
            waitFor { students.childCount == 7 }
            assertEquals(button, screen.requireViewById<Button>(R.id.btn_save_attendance).text.toString())
            (0 until 7).forEach { (students.getChildAt(it) as CheckBox).isChecked = it + 1 in present }
            screen.requireViewById<View>(R.id.btn_save_attendance).performClick()
            waitFor { screen.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            // Robolectric does not carry results between activities built separately, so the
            // result is delivered here, and that lets the tab reload its counts.
            shadowOf(batchDetails).receiveResult(request, Activity.RESULT_OK, null)
        }

        mark(1, listOf(1, 2, 3), "Mark attendance")
        // Marking Optics (class 2) appends a record at index 2, listing the unticked students as
        // absent.
        assertEquals(JsonParser.parseString("""{"date": "$today", "classId": 2, "present": [1, 2, 3], "absent": [4, 5, 6, 7]}"""),
            server.attendance[5]!![2])
        waitFor { batchDetails.rows()[1].contains("3/7") }
        assertEquals("Optics | 12:00 PM to 1:00 PM | Present - 3/7 | Update attendance", batchDetails.rows()[1])

        // The marked class opens with its marks ticked and saves the changed ones.
        mark(0, listOf(1, 2, 3, 4, 5, 6, 7), "Update attendance")
        waitFor { batchDetails.rows()[0].contains("7/7") }
        assertEquals("Mechanics | 10:00 AM to 11:00 AM | Present - 7/7 | Update attendance", batchDetails.rows()[0])
        // Still three records after updating class 1, so the update changed today's class 1 record
        // instead of adding one.
        assertEquals(3, server.attendance[5]!!.size())
    }

    @Test
    fun tappingDaysBeforeTheStripIsLaidOutAgainSelectsTheTappedDays() {
        val activity = open()
        val strip = activity.requireViewById<RecyclerView>(R.id.rv_dates)
        // An exact 1080 by 200 measure and layout give the strip real children, so children 0 and
        // 1 can be tapped.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1080, 200)
        val days = (strip.adapter as VerticalDayAdapter).days
        // The second child's adapter position is taken before any tap, because the first tap makes
        // the strip bind again.
        val second = strip.getChildAdapterPosition(strip.getChildAt(1))

        strip.getChildAt(0).performClick()
        strip.getChildAt(1).performClick() // the first tap changed the strip: it is bound again at the next layout
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TutorAttendanceFragment>().single()
        // The presenter's selected day must be the second tapped day, the one at the position
        // recorded before the strip changed.
        assertEquals(days[second].date, fragment.presenter.getSelectedDay()?.date)
    }

    @Test
    fun searchNarrowsTheDaysClassesAndAnEmptyResultReadsNoClassFound() {
        val activity = open()
        val search = activity.requireViewById<SearchView>(R.id.search_view)

        // With submit set to false the query filters as typed, and "opt" matches only Optics.
        search.setQuery("opt", false)
        waitFor { activity.rows().size == 1 }
        assertEquals(listOf("Optics | 12:00 PM to 1:00 PM | Mark attendance"), activity.rows())

        search.setQuery("chemistry", false)
        waitFor { activity.rows().isEmpty() }
        // With no match, the empty title reads "No class found" and the action button is gone.
        assertEquals("No class found" to View.GONE, activity.emptyState())
    }

    @Test
    fun aFailedLoadShowsTheEmptyStateWithoutTheMarkAction() {
        val activity = open()
        // Removing batch 5 from the server makes the next load of this batch fail.
        server.batches.remove(5)

        val tabs = activity.requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "Attendance" }.performClick()
        waitFor { activity.requireViewById<View>(R.id.rv_events).visibility == View.GONE }
        assertEquals("All empty here" to View.GONE, activity.emptyState())
    }

    @Test
    fun theMonthsClassesOpenFromTheTabAndRatingOneKeepsItOnTheServer() {
        val batchDetails = open()
        batchDetails.requireViewById<View>(R.id.btn_monthly_attendance).performClick()
        val intent = shadowOf(batchDetails).nextStartedActivity
        val activity = Robolectric.buildActivity(MonthlyAttendanceActivity::class.java, intent).setup().get()
        val list = activity.requireViewById<LinearLayout>(R.id.ll_month_attendance)
        waitFor { list.childCount > 0 }
        // This month holds only today's record, so there is a single label, and child 1 after it
        // is that record's RatingBar.
        assertEquals(listOf("Class 2 "), (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.text?.toString() })

        val stars = list.getChildAt(1) as RatingBar
        // Calling the listener with fromUser true acts like a user's tap on 4 stars, and the
        // rating is then sent to the server.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 4f, true)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // Index 1 on the server is today's record, now rated 4.
        assertEquals(4, server.attendance[5]!![1].asJsonObject.get("rating").asInt)
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast())

        // The previous month shows the month-old record, whose stored rating of 2 fills the bar.
        activity.requireViewById<View>(R.id.btn_prev_month).performClick()
        waitFor { (list.getChildAt(1) as? RatingBar)?.rating == 2f }
        assertEquals("Class 1 ", (list.getChildAt(0) as TextView).text.toString())
    }
}
