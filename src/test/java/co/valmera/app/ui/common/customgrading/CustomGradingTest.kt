/*
 * Tests the grading-scheme screen opened from the tutor home's drawer. It shows "No grades set"
 * until a scheme exists, accepts lines of grade and percent range, shows them back in one form and
 * saves them to the server. It refuses overlapping, out-of-range or unreadable lines with a
 * reason. openFromTheDrawer launches the intent the drawer click records, and save types the lines
 * and presses save.
 */
package co.valmera.app.ui.common.customgrading

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.waitFor
import testsupport.shownTexts

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CustomGradingTest {

    @get:Rule val standIn = StandIn(seeded = true)


    private fun openFromTheDrawer(): CustomGradingActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_drawer_grades)!!.performClick()
        // The home is never made visible. The click still records the intent, and that intent
        // launches the screen.
        return Robolectric.buildActivity(CustomGradingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun save(screen: CustomGradingActivity, lines: String) {
        screen.findViewById<EditText>(R.id.et_grades)!!.setText(lines)
        screen.findViewById<View>(R.id.btn_save_grades)!!.performClick()
    }

    @Test
    fun aTutorSavesAGradingSchemeFromTheDrawer() {
        val screen = openFromTheDrawer()
        // Waits for the stats request, so the empty-state text has been set before it is read.
        waitFor { standIn.server.requests().any { it.contains("grades/stats") } }
        assertEquals("No grades set", screen.findViewById<TextView>(R.id.tv_grades)!!.text.toString())

        // Spaces around the colon and dash, a trailing percent sign and a blank line are all
        // accepted.
        save(screen, "A: 80-100\nB : 50 - 79%\n\nC: 0-49")
        waitFor { screen.findViewById<TextView>(R.id.tv_grades)!!.text.startsWith("A:") }
        // The scheme comes back in one form, "X: low-high", with the blank line dropped.
        assertEquals("A: 80-100\nB: 50-79\nC: 0-49", screen.findViewById<TextView>(R.id.tv_grades)!!.text.toString())
        assertEquals("Grading scheme saved", ShadowToast.getTextOfLatestToast())
        // Three grades are stored under key 101.
        assertEquals(3, standIn.server.tests.grades[101]!!.getAsJsonArray("gradeList").size())
    }

    @Test
    fun overlappingOrOutOfRangeGradesAndUnreadableLinesAreRefusedWithTheirReason() {
        val screen = openFromTheDrawer()
        // 70 falls in both ranges, so B is refused as overlapping at 70%.
        save(screen, "A: 70-100\nB: 50-70")
        waitFor { "Grade B overlaps another grade at 70%" in shownTexts(screen.window.decorView) }
        assertTrue("Grade B overlaps another grade at 70%" in shownTexts(screen.window.decorView))

        // An upper bound of 120 is refused because ranges must lie within 0-100.
        save(screen, "A: 90-120")
        waitFor { shownTexts(screen.window.decorView).any { it.contains("within 0-100") } }
        assertTrue(shownTexts(screen.window.decorView).any { it.contains("within 0-100") })

        // A line with no range is reported by a toast that ends with that line.
        save(screen, "A is top")
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": A is top"))
        // None of the three attempts reached the server.
        assertTrue(standIn.server.tests.grades.isEmpty())
    }
}
