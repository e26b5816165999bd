package co.valmera.app.ui.common.userprofile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.userprofile.performancefragment.PerformanceFragment
import co.valmera.app.ui.common.userprofile.performancefragment.childfragment.PerformanceChildFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor

/** The profile's performance tab, with its filter sheet, for the seeded tutor and student. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfilePerformanceTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** A student's profile (Ravi's by default), on its performance tab. */
    private fun open(userId: String = "102") = Robolectric.buildActivity(UserProfileActivity::class.java, Intent()
        .putExtra(UserProfileActivity.EXTRA_USER_ID, userId).putExtra(UserProfileActivity.EXTRA_OPEN_TAB, "performance")).setup().get()

    /**
     * Returns null until the tab fragment and its first child fragment are attached, and the safe
     * casts let waitFor poll it without throwing.
     */
    private fun page(screen: UserProfileActivity) = (screen.supportFragmentManager.findFragmentById(R.id.fl_profile_tab) as? PerformanceFragment)
        ?.childFragmentManager?.fragments?.firstOrNull() as? PerformanceChildFragment

    @Test
    fun aTutorSeesAStudentsTestsAndFiltersThemByBatch() {
        standIn.signInSeeded("9876500001")
        val screen = open()
        // Binds the screen once, so the later lookups read as page() while still fetching the
        // current child fragment each time.
        fun page() = page(screen)
        waitFor { page()?.binding?.recyclerView?.adapter?.itemCount == 4 }   // the filter header and the three tests of Class 10 Maths and Class 12 Physics
        val list = page()!!.binding.recyclerView
        assertEquals(listOf("Geometry quiz", "Class 10 Maths · Absent · 2026-12-08"), shownTexts(rows(list)[1]))
        assertEquals(listOf("Algebra unit test", "Class 10 Maths · 45/50 · 2026-12-01"), shownTexts(rows(list)[3]))

        rows(list)[0].performClick()   // Filter
        // Runs the main looper so that the sheet opened by the click exists before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog()
        val batches = sheet.requireViewById<RecyclerView>(R.id.rv_Batches)
        waitFor { batches.adapter?.itemCount == 2 }
        rows(batches).first { (it as TextView).text == "Class 12 Physics" }.performClick()
        sheet.requireViewById<View>(R.id.btn_apply_payment_filter).performClick()

        // Filtered to Class 12 Physics, the list holds the header plus one test, which is 2 rows.
        waitFor { page()!!.binding.recyclerView.adapter?.itemCount == 2 }
        val filtered = page()!!.binding.recyclerView
        assertEquals(listOf("Filter (on)"), shownTexts(rows(filtered)[0]))
        assertEquals(listOf("Algebra unit test", "Class 12 Physics · Absent · 2026-12-02"), shownTexts(rows(filtered)[1]))
    }

    @Test
    fun aDateRangePickedOnOneProfileIsNoFilterOnTheNext() {
        standIn.signInSeeded("9876500001")
        val first = open()
        waitFor { page(first)?.binding?.recyclerView?.adapter?.itemCount == 4 }
        rows(page(first)!!.binding.recyclerView)[0].performClick()   // Filter
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog()
        // Picks the one-month range and applies it. The header turning to "Filter (on)" shows that
        // the first screen took the filter.
        sheet.requireViewById<View>(R.id.radio_btn_1_month).performClick()
        sheet.requireViewById<View>(R.id.btn_apply_payment_filter).performClick()
        waitFor { shownTexts(rows(page(first)!!.binding.recyclerView)[0]) == listOf("Filter (on)") }

        val next = open("105")   // Kiran has taken no test, and no filter is applied on this page
        // The second screen shows its empty state, not a filtered result, so the filter chosen on
        // the first screen was not applied here.
        waitFor { page(next)?.binding?.emptyState?.root?.visibility == View.VISIBLE }
        assertEquals("Kiran Shah has not attempted any test yet", page(next)!!.binding.emptyState.titleView.text.toString())
    }
}
