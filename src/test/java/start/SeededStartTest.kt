package start

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn

/** The README start with the seed: the seeded tutor logs in and sees their batches on a phone-size home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SeededStartTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theSeededTutorLogsInAndSeesTheirBatchesWithoutAnError() {
        val home = StartApp.reach(standIn.server, "9876500001")

        assertTrue(home is HomeActivity)
        val shown = StartApp.texts(home.window.decorView)
        assertTrue(shown.containsAll(listOf("Class 10 Maths", "Class 12 Physics", "Biology Crash Course")))
        assertTrue(shown.none { it.startsWith("No organisation details") })
        assertEquals(View.GONE, (home as HomeActivity).binding.llRetryLayoutNew.root.visibility)

        // A row opens its batch.
        val row = home.requireViewById<RecyclerView>(R.id.batchRecyclerView).getChildAt(0)
        assertTrue(row.height > 0)
        row.requireViewById<View>(R.id.llBatchItem).performClick()
        assertEquals(BatchDetailsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
