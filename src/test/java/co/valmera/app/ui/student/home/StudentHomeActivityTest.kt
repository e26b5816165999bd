/*
 * Covers the student home from three entry points. The first is the splash screen, which for this
 * signed-in student starts StudentHomeActivity. The second is a launch with a deeplink extra. The
 * third is a direct launch for a student who is in only one batch. Each test signs in a seeded
 * student before building any screen. Robolectric does not start screens reached by a click. So
 * each test takes the intent the screen started from its shadow, checks its class name, and builds
 * the target itself.
 */
package co.valmera.app.ui.student.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.liveClasses.JoinLiveSessionActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import com.google.gson.JsonArray
import com.google.gson.JsonParser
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
import java.time.LocalDate
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StudentHomeActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theSeededStudentSeesTheirBatchesAndOpensOneWithTheMonthsAttendance() {
        standIn.signInSeeded("9876500002")
        val today = LocalDate.now().toString()
        // This is set before the splash runs, so the detail opened later finds today with student
        // 102 present and 104 absent.
        standIn.server.attendance[2] = JsonParser.parseString("""[{"date": "$today", "present": [102], "absent": [104]}]""").asJsonArray

        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The splash starts the next screen after setup rather than during it. The started intent
        // is polled for and kept in next.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(StudentHomeActivity::class.java.name, next?.component?.className)

        val home = Robolectric.buildActivity(StudentHomeActivity::class.java, next).setup().get()
        val list = { home.findViewById<RecyclerView?>(R.id.rv_student_batches) }
        // This student has two batches. The wait covers the list loading after setup.
        waitFor { list()?.adapter?.itemCount == 2 }
        val tabs = home.binding.tabLayoutHome
        assertEquals(listOf("My batches", "Dashboard", "Store", "Profile", "For you"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        assertEquals(View.GONE, home.requireViewById<View>(R.id.tv_drawer_coupons).visibility)
        // A 1080×1800 layout pass attaches the rows so their names can be read in the list's
        // order.
        list()!!.measure(0, 0); list()!!.layout(0, 0, 1080, 1800)
        assertEquals(listOf("Class 12 Physics", "Class 10 Maths"), (0 until list()!!.childCount).map {
            list()!!.getChildAt(it).requireViewById<TextView>(R.id.tvBatchName).text.toString()
        })
        // A student's batch rows offer no "Add students".
        assertEquals(listOf(View.GONE, View.GONE), (0 until list()!!.childCount).map { list()!!.getChildAt(it).requireViewById<View>(R.id.tvAddStudents).visibility })

        // Row 0 is Class 12 Physics, batch 2, whose attendance was set at the start.
        list()!!.getChildAt(0).requireViewById<View>(R.id.itemLayout).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(StudentBatchDetailsActivity::class.java.name, open.component?.className)
        val detail = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, open).setup().get()
        val name = detail.requireViewById<TextView>(R.id.tv_student_batch_name)
        // The name and the attendance line each arrive after setup, so the wait needs both.
        waitFor { name.text.isNotEmpty() && texts(detail.window.decorView).contains("$today: Present") }
        assertEquals("Class 12 Physics", name.text.toString())
        assertTrue(texts(detail.window.decorView).contains("$today: Present"))

        // The Dashboard tab: tests taken and the average of the student's marks.
        home.binding.viewPagerHome.currentItem = 1
        // Setting currentItem to 1 brings up the Dashboard page, so the summary view is looked up
        // again on each poll.
        val summary = { home.findViewById<TextView?>(R.id.tv_dashboard_summary)?.text?.toString() }
        waitFor { summary() == "1 tests taken, average 90.0%" }
        assertEquals("1 tests taken, average 90.0%", summary())
    }

    /** A trial class deeplink to the student's home opens the join of its live session. */
    @Test
    fun aTrialClassDeeplinkOpensItsSessionsJoin() {
        standIn.signInSeeded("9876500002")
        // The deeplink has screen TRIAL_CLASS, param one 402 and param two 7. The join intent
        // checked below has 402 as its session id.
        val intent = Intent(standIn.app, StudentHomeActivity::class.java)
            .putExtra(HomeActivity.EXTRA_DEEPLINK, DeeplinkModel(screen = "TRIAL_CLASS", paramOne = "402", paramTwo = "7"))
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java, intent).setup().get()
        var join: Intent? = null
        // Only an intent for JoinLiveSessionActivity ends the wait. Any other started intent is
        // taken from the queue and passed over.
        waitFor { shadowOf(home).nextStartedActivity?.takeIf { it.component?.className == JoinLiveSessionActivity::class.java.name }?.also { join = it } != null }
        assertEquals(402, join!!.getIntExtra(JoinLiveSessionActivity.PARAM_SESSION_ID, 0))
        // getIntExtra's default of 0 means a missing extra fails this check rather than passing.
        assertEquals(1, join!!.getIntExtra(JoinLiveSessionActivity.PARAM_IS_AGORA, 0))
    }

    @Test
    fun aStudentSeesNoBatchOfAnotherAndAJoinRequestTwiceIsRefused() {
        standIn.signInSeeded("9876500004")
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        val list = { home.findViewById<RecyclerView?>(R.id.rv_student_batches) }
        // This student is in exactly one batch.
        waitFor { list()?.adapter?.itemCount == 1 }
        assertEquals(1, list()!!.adapter!!.itemCount)

        // A batch of another student's is refused by code.
        val other = Intent(home, StudentBatchDetailsActivity::class.java).putExtra(StudentBatchDetailsActivity.EXTRA_BATCH_CODE, "PHY12")
        // Kept as a controller so that the screen can be paused, stopped and destroyed before the
        // home is used again.
        val detailScreen = Robolectric.buildActivity(StudentBatchDetailsActivity::class.java, other).setup()
        val error = detailScreen.get().requireViewById<TextView>(R.id.tv_student_batch_error)
        waitFor { error.text.isNotEmpty() }
        // Given only the code PHY12, the detail refuses a student who is not in that batch.
        assertEquals("You are not part of this batch", error.text.toString())
        // Back to the home: a message the closed screen shows later (its attendance) does not push the home's aside.
        detailScreen.pause().stop().destroy()

        home.requireViewById<TextView>(R.id.et_join_batch_code).text = "PHY12"
        home.requireViewById<View>(R.id.btn_join_batch).performClick()
        // The first request is stored on batch 2, the batch with code PHY12.
        waitFor { standIn.server.batches[2]!!.getAsJsonArray("joinRequests").size() == 1 }
        home.requireViewById<TextView>(R.id.et_join_batch_code).text = "PHY12"
        // The same code is sent a second time, and the home shows the refusal.
        home.requireViewById<View>(R.id.btn_join_batch).performClick()
        waitFor { texts(home.window.decorView).any { it.startsWith("Already in or asked to join") } }
        // The studentIds are collected into a JsonArray, so this checks for exactly one request,
        // from student 104.
        assertEquals(JsonArray().apply { add(104) }, JsonArray().apply {
            standIn.server.batches[2]!!.getAsJsonArray("joinRequests").forEach { add(it.asJsonObject.get("studentId")) }
        })
        assertTrue(texts(home.window.decorView).contains("Already in or asked to join PHY12"))
    }
}
