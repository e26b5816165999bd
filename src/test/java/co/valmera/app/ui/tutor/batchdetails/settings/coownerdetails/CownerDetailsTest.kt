/*
 * Tests co-owner management for seeded batch MATH10, reached from the batch detail through batch
 * settings. openCoowners chains three Robolectric activities, each built from the intent its
 * predecessor started. Tapping a listed name selects that co-owner into tv_selected_coowner, and
 * the remove button sends the selection to the server. Tests check the on-screen message and the
 * server's coOwners array. They also check that the removed entry is the one at the tapped
 * position even when two co-owners share a name.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.settings.BatchSettingsActivity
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
import testsupport.texts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CownerDetailsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The seeded batch's detail, its Batch settings, then Manage co-owners. */
    private fun openCoowners(mobile: String): CownerDetailsActivity {
        standIn.signInSeeded(mobile)
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)
        val detail = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        detail.requireViewById<Button>(R.id.btn_batch_settings).performClick()
        val settings = Robolectric.buildActivity(BatchSettingsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The settings screen's co-owner button starts the activity under test.
        settings.requireViewById<Button>(R.id.btn_coowner_details).performClick()
        return Robolectric.buildActivity(CownerDetailsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @Test
    fun ownerPicksAndRemovesACoowner() {
        val activity = openCoowners("9876500001")
        val names = activity.requireViewById<LinearLayout>(R.id.ll_coowner_names)
        // The seeded batch has a single co-owner.
        waitFor { names.childCount == 1 }
        // Remove with nothing picked shows a prompt, and no removal happens.
        activity.requireViewById<Button>(R.id.btn_remove_coowner).performClick()
        waitFor { "Pick a co-owner first" in texts(activity.window.decorView) }
        assertTrue("Pick a co-owner first" in texts(activity.window.decorView))

        assertEquals("Dev Menon", (names.getChildAt(0) as TextView).text.toString())
        // Tapping a name copies it into the selected label.
        names.getChildAt(0).performClick()
        assertEquals("Dev Menon", activity.requireViewById<TextView>(R.id.tv_selected_coowner).text.toString())
        activity.requireViewById<Button>(R.id.btn_remove_coowner).performClick()
        val selected = activity.requireViewById<TextView>(R.id.tv_selected_coowner)
        // After the removal the label shows the empty-state text, and the server's array is empty.
        waitFor { selected.text.toString() == "This batch has no co-owners" }
        assertEquals("This batch has no co-owners", selected.text.toString())
        assertEquals(0, standIn.server.batches[1]!!.getAsJsonArray("coOwners").size())
    }

    /** Of two co-owners with one name, the one picked is the one removed. */
    @Test
    fun thePickedOfTwoNamesakesIsRemoved() {
        // This is the server's own array, so adding to it here changes what the screen loads, and
        // later size checks read it directly.
        val coOwners = standIn.server.batches[1]!!.getAsJsonArray("coOwners")
        // Appended after the seeded co-owner, this entry shows as the second row. The rows are ids
        // 106 and 105; tapping index 1 removes 105 and leaves 106.
        coOwners.add(JsonParser.parseString("""{"id": 105, "name": "Dev Menon"}"""))
        val activity = openCoowners("9876500001")
        val names = activity.requireViewById<LinearLayout>(R.id.ll_coowner_names)
        waitFor { names.childCount == 2 }
        names.getChildAt(1).performClick()
        activity.requireViewById<Button>(R.id.btn_remove_coowner).performClick()
        waitFor { coOwners.size() == 1 }
        assertEquals(106, coOwners[0].asJsonObject.get("id").asInt)
    }

    @Test
    fun aCoownerCannotRemoveOne() {
        // Signs in as a co-owner of the batch. They can pick a name, but removing is refused and
        // the server keeps its one co-owner.
        val activity = openCoowners("9876500006")
        val names = activity.requireViewById<LinearLayout>(R.id.ll_coowner_names)
        waitFor { names.childCount == 1 }
        names.getChildAt(0).performClick()
        activity.requireViewById<Button>(R.id.btn_remove_coowner).performClick()
        waitFor { "Only the batch's owner removes a co-owner" in texts(activity.window.decorView) }
        assertTrue("Only the batch's owner removes a co-owner" in texts(activity.window.decorView))
        assertEquals(1, standIn.server.batches[1]!!.getAsJsonArray("coOwners").size())
    }
}
