/*
 * Steps the tutor home's timetable page day by day to the coming Monday and checks that the seeded
 * class is shown as coming. It then steps back seven days to the Monday before and checks the same
 * class there is shown as Completed. The fixed screen qualifier keeps the layout and the manual
 * measure in step.
 */
package co.valmera.app.ui.tutor.home.timetable.list

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.home.HomeActivity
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
import testsupport.shownTexts
import testsupport.waitFor
import java.util.Calendar

/** The tutor home's Timetable tab: the seeded Monday class of Class 10 Maths, a coming and a past one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TimeTableFragmentTest {

    /**
     * The seeded rule supplies the tutor, batch and Monday class that the texts below expect.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theTutorStepsToMondaysClassAndSeesItComingThenDone() {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        // The pager fills asynchronously; more than five pages means index 5 exists.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > 5 }
        home.binding.viewPagerHome.currentItem = 5
        // Idling lets the pager attach the fragment for page 5 before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val page = home.supportFragmentManager.fragments.filterIsInstance<TimeTableFragment>().single().requireView()
        val list = page.requireViewById<RecyclerView>(R.id.rv_timetable)

        // the coming Monday (a week on when today is one)
        val steps = (Calendar.MONDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7
        // Example: on a Wednesday (4), (2 - 4 + 7) % 7 = 5 clicks; on a Monday steps is 0, so 7
        // clicks reach the next Monday.
        repeat(if (steps == 0) 7 else steps) { page.requireViewById<View>(R.id.btn_next_day).performClick() }
        waitFor { list.adapter?.itemCount == 1 }
        // Without a parent that lays it out, the RecyclerView binds no rows; width 1080 is exact,
        // and height spec 0 is UNSPECIFIED.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); list.layout(0, 0, 1080, 3000)
        val texts = shownTexts(list)
        listOf("CLASS", "Algebra", "Class 10 Maths", "By Asha Rao").forEach { assertTrue("$it in $texts", it in texts) }
        assertTrue(page.requireViewById<TextView>(R.id.tv_timetable_date).text.startsWith("Mon, "))
        // A class still ahead carries no Completed label.
        assertTrue(texts.none { it == "Completed" })

        // a week back: the Monday before today
        repeat(7) { page.requireViewById<View>(R.id.btn_previous_day).performClick() }
        // Each poll lays the list out again so the rows for the new day are bound before their
        // texts are read.
        waitFor { "Completed" in shownTexts(list.also { it.layout(0, 0, 1080, 3000) }) }
        assertEquals("Completed", list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.tv_time_left_event).text.toString())
    }
}
