package co.valmera.app.ui.common.userprofile

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor

/** The profile's assignments tab, with its filter sheet, for the seeded tutor and student. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfileAssignmentsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun aTutorSeesAStudentsAssignmentsAndFiltersThemByBatch() {
        standIn.signInSeeded("9876500001")
        val screen = Robolectric.buildActivity(UserProfileActivity::class.java, Intent()
            .putExtra(UserProfileActivity.EXTRA_USER_ID, "102").putExtra(UserProfileActivity.EXTRA_OPEN_TAB, "assignments")).setup().get()
        waitFor { screen.findViewById<RecyclerView>(R.id.assignments_recycler) != null }
        val list = screen.requireViewById<RecyclerView>(R.id.assignments_recycler)
        waitFor { list.adapter?.itemCount == 4 }   // the filter header and the three homework of Class 10 Maths
        assertEquals(listOf("Linear equations", "Class 10 Maths · Not submitted · 2026-12-09"), shownTexts(rows(list)[1]))
        assertEquals(listOf("Triangles worksheet", "Class 10 Maths · Submitted · 2026-12-02"), shownTexts(rows(list)[2]))

        rows(list)[0].performClick()   // Filter
        val sheet = ShadowDialog.getLatestDialog()
        val batches = sheet.requireViewById<RecyclerView>(R.id.rv_Batches)
        waitFor { batches.adapter?.itemCount == 2 }
        // Picks the batch row by its text rather than by position, so the order of the two batch
        // rows does not matter.
        rows(batches).first { (it as TextView).text == "Class 12 Physics" }.performClick()
        sheet.requireViewById<View>(R.id.btn_apply_payment_filter).performClick()

        // With only Class 12 Physics selected and none of the student's homework in that batch,
        // just the filter header is left, giving 1 row.
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals("Your filters returned no results", screen.requireViewById<TextView>(R.id.message).text.toString())
        assertEquals(listOf("Filter (on)"), shownTexts(rows(list)[0]))
    }
}
