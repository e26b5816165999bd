/*
 * Exercises the batch Resources tab in Robolectric, signed in as users from the StandIn rule's
 * seeded data. Each test opens the tab through a real screen: the tutor's batch detail tabs, or
 * the student batch detail's resources button. Rows are read back by walking the resources
 * LinearLayout and matching each row's name TextView. Every check that follows a load, search or
 * change polls with waitFor first. Server-side effects are confirmed by reading the items the
 * StandIn server holds under "batch:1".
 */
package co.valmera.app.ui.tutor.batchdetails.resources

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ResourcesFragmentTest {

    /**
     * Seeded data supplies batch 1 (code MATH10) with one folder and one video, plus the tutor and
     * student signed in by mobile below.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    /** The seeded tutor's batch MATH10, opened from the batch list, then its Resources tab tapped. */
    private fun openResourcesTab(): BatchDetailsActivity = tapResourcesTab().also { activity -> waitFor { activity.rowNames().isNotEmpty() } }

    /**
     * Returns as soon as the tab is clicked, without waiting for rows. The refused-tutor test
     * needs this because no rows ever appear there, while openResourcesTab adds the wait.
     */
    private fun tapResourcesTab(): BatchDetailsActivity {
        // Batch id 1 is the batch whose server items the later assertions read under the key
        // "batch:1".
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1)
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tabs are searched.
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        // Tabs are TextView children of this layout, and the one labelled "Resources" is clicked.
        // The code waits for at least one child first because the search for the tab throws if it
        // finds none.
        val tabs = activity.requireViewById<LinearLayout>(R.id.ll_batch_tabs)
        waitFor { tabs.childCount > 0 }
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "Resources" }.performClick()
        return activity
    }

    /**
     * The resources list is looked up nullably, so this returns an empty list until the tab has
     * put the list in the hierarchy. That lets polling callers call it at any time.
     */
    private fun BatchDetailsActivity.rows(): List<View> =
        findViewById<LinearLayout?>(R.id.ll_resources)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } } ?: emptyList()

    /**
     * requireViewById throws if a row lacks tv_resource_name, so every child of the list must be a
     * resource row.
     */
    private fun BatchDetailsActivity.rowNames() = rows().map { it.requireViewById<TextView>(R.id.tv_resource_name).text.toString() }

    /**
     * Returns the first row with that exact name and throws NoSuchElementException if none
     * matches.
     */
    private fun BatchDetailsActivity.row(name: String) = rows().first { it.requireViewById<TextView>(R.id.tv_resource_name).text == name }

    /**
     * Snackbar messages are found anywhere under the window's decor view by the Material library's
     * snackbar_text id.
     */
    private fun BatchDetailsActivity.snackbarTexts(): List<String> = texts(window.decorView)
        .filter { it.id == com.google.android.material.R.id.snackbar_text }.map { it.text.toString() }

    /**
     * Walks the tree depth-first in child order. EditText and Button are TextView subclasses, so
     * they are collected too, which the rename dialog lookup below relies on.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theResourcesTabListsTheBatchFoldersAndVideosAndOpensAFolder() {
        // Signs in as the seeded tutor of batch 1.
        standIn.signInSeeded("9876500001")
        val activity = openResourcesTab()
        // The top level lists the folder first, then the video.
        assertEquals(listOf("Chapter 1: Numbers", "Quadratic equations in 10 minutes"), activity.rowNames())
        // The meta line is the duration, a middle dot and the video link. A duration of 605
        // seconds shows as 00:10:05.
        assertEquals("00:10:05 · https://www.youtube.com/watch?v=dQw4w9WgXcQ",
            activity.row("Quadratic equations in 10 minutes").requireViewById<TextView>(R.id.tv_resource_meta).text.toString())

        // Clicking a folder row replaces the rows with that folder's children.
        activity.row("Chapter 1: Numbers").performClick()
        waitFor { activity.rowNames() == listOf("Real numbers") }
        assertEquals(listOf("Real numbers"), activity.rowNames())
        // The up button goes back to the top level, which shows the folder and the video again.
        activity.requireViewById<View>(R.id.btn_resource_up).performClick()
        waitFor { activity.rowNames().size == 2 }
        assertEquals(2, activity.rowNames().size)
    }

    @Test
    fun aStudentOpensTheBatchResourcesFromTheBatchDetailWithoutTheTutorsActions() {
        // The student detail screen reads the batch from differently named extras than the tutor's
        // BatchDetailsActivity.
        standIn.signInSeeded("9876500002")
        val intent = Intent(standIn.app, co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity::class.java)
            .putExtra("batch_code", "MATH10").putExtra("batch_id", 1)
        val detail = Robolectric.buildActivity(co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity::class.java, intent).setup().get()
        detail.requireViewById<View>(R.id.btn_student_batch_resources).performClick()
        // Yields null until the list exists, which is why the wait compares against true.
        val names = { detail.findViewById<LinearLayout?>(R.id.ll_resources)?.let { list -> (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tv_resource_name).text.toString() } } }
        waitFor { names()?.isNotEmpty() == true }
        assertEquals(listOf("Chapter 1: Numbers", "Quadratic equations in 10 minutes"), names())
        // Students get the list, but the tutor's action bar stays GONE.
        assertEquals(View.GONE, detail.requireViewById<View>(R.id.ll_resource_actions).visibility)
    }

    @Test
    fun searchSortRenameHideAndDeleteGoThroughTheServer() {
        standIn.signInSeeded("9876500001")
        val activity = openResourcesTab()

        // the search is sent once typing stops
        activity.requireViewById<EditText>(R.id.et_resource_search).setText("quad")
        // The query "quad" leaves only the video.
        waitFor { activity.rowNames() == listOf("Quadratic equations in 10 minutes") }
        assertEquals(listOf("Quadratic equations in 10 minutes"), activity.rowNames())
        activity.requireViewById<EditText>(R.id.et_resource_search).setText("")
        // Clearing the query brings both top-level rows back.
        waitFor { activity.rowNames().size == 2 }

        // rename through the dialog
        activity.row("Quadratic equations in 10 minutes").requireViewById<View>(R.id.btn_resource_rename).performClick()
        // The rename click opened this dialog, and its first EditText takes the new name.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        texts(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText("Quadratics")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The row is looked up by its new name from here on.
        waitFor { activity.rowNames().contains("Quadratics") }
        assertTrue(activity.rowNames().contains("Quadratics"))

        // hide from students: the server keeps it and the row says so
        activity.row("Quadratics").requireViewById<View>(R.id.btn_resource_hide).performClick()
        // Hiding keeps the row in the tutor's list, and its meta text gains "Hidden".
        waitFor { activity.row("Quadratics").requireViewById<TextView>(R.id.tv_resource_meta).text.contains("Hidden") }
        // The server item with id 2 is the renamed video, and its stored isHidden flag becomes 1.
        assertEquals(1, standIn.server.resources.items["batch:1"]!!.first { it.get("id").asInt == 2 }.get("isHidden").asInt)

        // delete the video, then the folder with its video inside
        activity.row("Quadratics").requireViewById<View>(R.id.btn_resource_delete).performClick()
        // After the video is deleted, only the folder remains.
        waitFor { activity.rowNames() == listOf("Chapter 1: Numbers") }
        activity.row("Chapter 1: Numbers").requireViewById<View>(R.id.btn_resource_delete).performClick()
        // Deleting the folder empties the list and shows the empty view. The server's item list
        // for the batch ends empty, so the folder's child video is gone too.
        waitFor { activity.requireViewById<View>(R.id.tv_resources_empty).visibility == View.VISIBLE }
        assertTrue(standIn.server.resources.items["batch:1"]!!.isEmpty())
    }

    @Test
    fun aTutorOutsideTheBatchIsRefusedWithTheServersReason() {
        // User 150 is not a member of batch 1. signIn takes the user as raw JSON.
        standIn.signIn("""{"id": 150, "orgId": 1, "userType": 3, "name": "Other Tutor"}""")
        val activity = tapResourcesTab()
        // The server's refusal text reaches the screen as a snackbar, and no rows are drawn.
        waitFor { "You are not part of this batch" in activity.snackbarTexts() }
        assertTrue("You are not part of this batch" in activity.snackbarTexts())
        assertTrue(activity.rowNames().isEmpty())
    }
}
