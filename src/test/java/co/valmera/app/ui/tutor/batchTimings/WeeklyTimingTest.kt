/*
 * Tests the weekly timetable screen reached from batch details through the daily timetable's
 * weekly button. openWeekly seeds one weekly class on day 2 and one on day 3, then walks the three
 * screens by building each from the intent the previous one started. It returns the weekly
 * screen's controller so a test can recreate it. A day is chosen by tab, and a row's options open
 * a bottom sheet added to the day page's child fragment manager. Removal is checked both on screen
 * and in the server's stored classes, and the sheet is checked to be gone after recreation.
 */
package co.valmera.app.ui.tutor.batchTimings

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheet
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WeeklyTimingTest {

    @get:Rule val standIn = StandIn()

    /** The batch detail's timetable, then its weekly timetable. */
    private fun openWeekly(): ActivityController<WeeklyTimingActivity> {
        // Signs in and seeds inside the helper, since this class has no @Before.
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia"}""")
        standIn.server.batches[5] = JsonParser.parseString("""{"id": 5, "orgId": 1, "tutorId": 10, "ownerName": "Tutor Tia",
            "name": "Physics XI", "code": "PHY11", "students": [], "joinRequests": [], "subjects": [{"id": 1, "name": "Optics"}]}""").asJsonObject
        // Days 2 and 3 each hold one class, so a single day's tab shows at most one row.
        standIn.server.classes[5] = JsonParser.parseString("""[
            {"id": 1, "day": 2, "start": "09:00", "end": "10:00", "subjectId": 1, "subjectName": "Optics", "facultyId": 10, "facultyName": "Tutor Tia", "isOneTimeClass": 0},
            {"id": 2, "day": 3, "start": "11:00", "end": "12:00", "subjectId": 1, "subjectName": "Optics", "facultyId": 10, "facultyName": "Tutor Tia", "isOneTimeClass": 0}]""").asJsonArray
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "PHY11").putExtra("PARAM_BATCH_ID", 5)
        val detail = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        // The detail screen is waited on until the batch name shows before its timetable button is
        // used.
        waitFor { shownTexts(detail.window.decorView).contains("Physics XI") }
        detail.requireViewById<Button>(R.id.btn_timetable).performClick()
        val timetable = Robolectric.buildActivity(BatchTimingActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        timetable.requireViewById<Button>(R.id.btn_weekly_timetable).performClick()
        // Returns the controller rather than the activity, so recreate can rebuild the screen.
        return Robolectric.buildActivity(WeeklyTimingActivity::class.java, shadowOf(timetable).nextStartedActivity).setup()
    }

    /** On Monday the owner removes Monday's class. */
    @Test
    fun weeklyTimetableShowsADaysClassesAndRemovesOne() {
        val weekly = openWeekly().get()
        // Tab 1 holds day 2's classes: Monday in the Sunday-first numbering.
        weekly.requireViewById<TabLayout>(R.id.tab_layout_days).getTabAt(1)!!.select()
        val list = weekly.requireViewById<RecyclerView>(R.id.recycler_view)
        // Waits on the adapter's count before the single row is read.
        waitFor { list.adapter?.itemCount == 1 }
        val row = rows(list).single()
        assertTrue(shownTexts(row).containsAll(listOf("Optics", "09:00 - 10:00")))

        row.findViewById<View>(R.id.iv_options)!!.performClick()
        // The weekly screen holds exactly one fragment, the day page. The sheet is added to that
        // page's child fragment manager, so both are awaited in turn.
        val day = weekly.supportFragmentManager.fragments.single()
        waitFor { day.childFragmentManager.fragments.isNotEmpty() }
        val sheet = day.childFragmentManager.fragments.single() as MyBottomSheet
        // The sheet's view exists only after the fragment is created, so its list is read once the
        // view is there.
        waitFor { sheet.view != null }
        val items = sheet.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Sheet item 1 is removal, and it opens a confirmation dialog whose positive button
        // confirms it.
        rows(items)[1].performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Monday's only class was removed, so the page shows its empty layout while class 2 on day
        // 3 stays on the server.
        waitFor { weekly.requireViewById<View>(R.id.layout_no_data).visibility == View.VISIBLE }
        assertEquals(listOf(2), standIn.server.classes[5]!!.map { it.asJsonObject["id"].asInt })
        assertTrue(shownTexts(weekly.window.decorView).contains("No classes"))
    }

    @Test
    fun theOptionsSheetClosesWhenTheScreenIsMadeAgain() {
        val weekly = openWeekly()
        weekly.get().requireViewById<TabLayout>(R.id.tab_layout_days).getTabAt(1)!!.select()
        val list = weekly.get().requireViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter?.itemCount == 1 }
        rows(list).single().findViewById<View>(R.id.iv_options)!!.performClick()
        // Idling commits the sheet's fragment transaction before recreation.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // recreate rebuilds the activity through the controller; get() returns the new instance
        // afterwards.
        weekly.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The rebuilt day page holds no sheet, while the selected tab survives.
        assertTrue(weekly.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.none { it is MyBottomSheet })
        assertEquals(1, weekly.get().requireViewById<TabLayout>(R.id.tab_layout_days).selectedTabPosition)   // still Monday
        // The list is filled again after recreation.
        waitFor { shownTexts(weekly.get().requireViewById(R.id.recycler_view)).contains("Optics") }
    }
}
