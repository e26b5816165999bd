/*
 * Tests the batch settings screen opened from the tutor's batch detail, against two batches
 * written into an unseeded server before each test. The owner (user 10) sees the co-owner's name
 * followed by three permission checkboxes. Each click on a checkbox is written to the server's
 * batch JSON, and archived batches are listed and open their detail. A co-owner (user 20) gets an
 * error text and no checkboxes. This class polls with its own waitFor rather than the shared one.
 */
package co.valmera.app.ui.tutor.batchdetails.settings

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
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
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn

@RunWith(RobolectricTestRunner::class)
class BatchSettingsActivityTest {

    /**
     * Unseeded, so batches 5 and 6 are the only batches the server holds.
     */
    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app

    @Before
    fun twoBatches() {
        // Batch 5 is owned by tutor 10 and has one co-owner, id 20, whose only permission key is
        // attendancePermission.
        server.batches[5] = JsonParser.parseString("""{"id": 5, "orgId": 1, "tutorId": 10, "ownerName": "Tutor Tia",
            "name": "Physics XI", "code": "PHY11", "isArchive": 0, "students": [], "joinRequests": [],
            "coOwners": [{"id": 20, "name": "Ravi Kumar", "permissions": {"attendancePermission": 1}}]}""").asJsonObject
        // isArchive 1 puts this batch in the archived list on batch 5's settings.
        server.batches[6] = JsonParser.parseString("""{"id": 6, "orgId": 1, "tutorId": 10, "name": "Old Chemistry",
            "code": "CHEM9", "isArchive": 1, "students": [], "joinRequests": []}""").asJsonObject
    }

    /** Signed in as the user, the batch detail's settings button opens the batch's settings. */
    private fun openSettings(userId: Int): BatchSettingsActivity {
        standIn.signIn("""{"id": $userId, "orgId": 1, "userType": 3, "name": "Tutor"}""")
        val intent = Intent(app, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", "PHY11").putExtra("PARAM_BATCH_ID", 5)
        val detail = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        detail.requireViewById<Button>(R.id.btn_batch_settings).performClick()
        // The settings activity is built from the intent the settings button started.
        return Robolectric.buildActivity(BatchSettingsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
    }

    /**
     * Read from the server's JSON each time, so every poll sees the latest write.
     */
    private val permissions get() = server.batches[5]!!.getAsJsonArray("coOwners")[0].asJsonObject.getAsJsonObject("permissions")

    @Test
    fun ownerGrantsAndRemovesCoownerPermissionsAndOpensAnArchivedBatch() {
        val activity = openSettings(10)
        val coowners = activity.requireViewById<LinearLayout>(R.id.ll_coowners)
        // Four children: the co-owner's name TextView followed by three permission CheckBoxes.
        waitFor { coowners.childCount == 4 }
        assertEquals("Ravi Kumar", (coowners.getChildAt(0) as TextView).text.toString())
        val boxes = (1..3).map { coowners.getChildAt(it) as CheckBox }
        // Only the middle box starts checked, matching attendancePermission 1. The other keys are
        // absent.
        assertEquals(listOf(false, true, false), boxes.map { it.isChecked })

        boxes[0].performClick()
        // The first box writes studyMaterialPermission. The key is absent before the click, hence
        // the null-safe read.
        waitFor { permissions["studyMaterialPermission"]?.asInt == 1 }
        boxes[1].performClick()
        // Unticking writes 0 rather than removing the key.
        waitFor { permissions["attendancePermission"].asInt == 0 }

        val archived = activity.requireViewById<LinearLayout>(R.id.ll_archived_batches)
        assertEquals("Old Chemistry", (archived.getChildAt(0) as TextView).text.toString())
        archived.getChildAt(0).performClick()
        // Tapping an archived row starts a batch detail for that batch's code.
        assertEquals("CHEM9", shadowOf(activity).nextStartedActivity.getStringExtra("PARAM_BATCH_CODE"))
    }

    @Test
    fun aCoownerCannotChangeTheSettings() {
        val activity = openSettings(20)
        // The co-owner gets the refusal text, and no rows are built.
        waitFor { activity.requireViewById<TextView>(R.id.tv_settings_error).text.toString() == "Only the batch's owner changes its settings" }
        assertEquals(0, activity.requireViewById<LinearLayout>(R.id.ll_coowners).childCount)
    }

    /**
     * Polls for up to 10 seconds of wall time. Each round idles the main looper, then sleeps 10 ms
     * so work off the main thread can progress. After the loop it idles once more and asserts, so
     * a timeout fails with a message instead of letting the test continue.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
        assertTrue("condition not met in time", done())
    }
}
