/*
 * Tests adding and editing resources on batch 1's Resources tab, with the seeded tutor signed in.
 * openResourcesTab opens that tab and waits until rowNames can read names from ll_resources.
 * follow() takes the screen the tab started for a result, runs the given work on it, waits until
 * it finishes, and hands its result code back to the tab, which then shows the change. texts()
 * walks the view tree for TextViews, and snackbarTexts and tag() build on it to read messages and
 * find tag checkboxes by label.
 */
package co.valmera.app.ui.tutor.batchdetails.resources

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.resources.youtube.AddYoutubeResourceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** A new or edited folder and a YouTube link, each opened from a batch's Resources tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AddToResourcesTest {

    @get:Rule val standIn = StandIn(seeded = true)

    private fun openResourcesTab(): BatchDetailsActivity {
        standIn.signInSeeded("9876500001")
        val intent = Intent(standIn.app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "MATH10").putExtra("PARAM_BATCH_ID", 1).putExtra("param_open_tab", "resources")
        val activity = Robolectric.buildActivity(BatchDetailsActivity::class.java, intent).setup().get()
        waitFor { activity.rowNames().isNotEmpty() }
        return activity
    }

    /**
     * Before the tab's fragment exists, findViewById gives null and this returns an empty list,
     * which openResourcesTab polls on.
     */
    private fun BatchDetailsActivity.rowNames(): List<String> = findViewById<LinearLayout?>(R.id.ll_resources)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tv_resource_name).text.toString() }
    } ?: emptyList()

    /** Follows the screen the tab started, and hands its result back when it is done. */
    private fun <T : Activity> BatchDetailsActivity.follow(type: Class<T>, work: (T) -> Unit) {
        // Each call consumes the next activity started for a result, so one call follows one
        // screen.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        work(screen)
        waitFor { screen.isFinishing }
        // The screen's own result code is passed back with no data intent.
        shadowOf(this).receiveResult(started.intent, shadowOf(screen).resultCode, null)
    }

    private fun Activity.snackbarTexts(): List<String> = texts(window.decorView)
        .filter { it.id == com.google.android.material.R.id.snackbar_text }.map { it.text.toString() }

    /**
     * Depth first in child order. CheckBox is a subclass of TextView, so checkboxes are included,
     * which tag() relies on.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * first throws if no checkbox has this label, so callers wait for the checkboxes to appear
     * beforehand.
     */
    private fun Activity.tag(name: String) = texts(window.decorView).filterIsInstance<CheckBox>().first { it.text == name }

    @Test
    fun aNewFolderWithATagIsSavedAndShownInTheTab() {
        val activity = openResourcesTab()
        activity.requireViewById<View>(R.id.btn_new_folder).performClick()
        activity.follow(NewFolderActivity::class.java) { screen ->
            waitFor { texts(screen.window.decorView).any { it is CheckBox } }
            screen.requireViewById<EditText>(R.id.et_folder_name).setText("Chapter 2: Algebra")
            screen.tag("Algebra").isChecked = true
            screen.requireViewById<View>(R.id.btn_save_folder).performClick()
        }
        waitFor { "Chapter 2: Algebra" in activity.rowNames() }
        assertTrue("Chapter 2: Algebra" in activity.rowNames())
        // Resources are stored under the key "batch:1", and the new folder is found there by kind
        // and name.
        val saved = standIn.server.resources.items["batch:1"]!!.first { it.get("kind").asString == "folder" && it.get("name").asString == "Chapter 2: Algebra" }
        // Tags are stored as ids, so the checked Algebra tag is saved as id 1.
        assertEquals("[1]", saved.get("tags").toString())
    }

    @Test
    fun aFolderNameThatIsMissingOrTakenIsRefusedWithTheReason() {
        val activity = openResourcesTab()
        activity.requireViewById<View>(R.id.btn_new_folder).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(NewFolderActivity::class.java, started.intent).setup().get()
        // Saving with an empty name is refused through a snackbar.
        screen.requireViewById<View>(R.id.btn_save_folder).performClick()
        waitFor { "Folder name is required" in screen.snackbarTexts() }
        assertTrue("Folder name is required" in screen.snackbarTexts())
        // This name clashes with an existing folder and is refused; the screen stays open, as the
        // last assertion checks.
        screen.requireViewById<EditText>(R.id.et_folder_name).setText("chapter 1: numbers")
        screen.requireViewById<View>(R.id.btn_save_folder).performClick()
        waitFor { "A folder named chapter 1: numbers already exists here" in screen.snackbarTexts() }
        assertTrue("A folder named chapter 1: numbers already exists here" in screen.snackbarTexts())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun editingAFolderRenamesItAndKeepsItsTags() {
        val activity = openResourcesTab()
        val list = activity.requireViewById<LinearLayout>(R.id.ll_resources)
        // Row 0 is a folder tagged Algebra, and its rename button opens NewFolderActivity with the
        // folder's tags already ticked.
        list.getChildAt(0).requireViewById<View>(R.id.btn_resource_rename).performClick()
        activity.follow(NewFolderActivity::class.java) { screen ->
            waitFor { texts(screen.window.decorView).any { it is CheckBox } }
            assertTrue(screen.tag("Algebra").isChecked)
            screen.requireViewById<EditText>(R.id.et_folder_name).setText("Numbers")
            screen.requireViewById<View>(R.id.btn_save_folder).performClick()
        }
        waitFor { "Numbers" in activity.rowNames() }
        // Renamed in place: the tab still has two rows, with the folder first.
        assertEquals(listOf("Numbers", "Quadratic equations in 10 minutes"), activity.rowNames())
    }

    @Test
    fun aYoutubeLinkIsCheckedThenAddedWithItsTags() {
        val activity = openResourcesTab()
        activity.requireViewById<View>(R.id.btn_add_youtube).performClick()
        activity.follow(AddYoutubeResourceActivity::class.java) { screen ->
            val url = screen.requireViewById<EditText>(R.id.et_youtube_url)
            // A link that is not a video fails the check, and the add button stays disabled.
            url.setText("https://example.com/not-a-video")
            screen.requireViewById<View>(R.id.btn_check_link).performClick()
            waitFor { "Invalid video link" in screen.snackbarTexts() }
            assertFalse(screen.requireViewById<View>(R.id.btn_add_video).isEnabled)

            url.setText("https://youtu.be/kJQP7kiw5Fk")
            screen.requireViewById<View>(R.id.btn_check_link).performClick()
            // A valid video link fills in the title and duration after the check.
            waitFor { screen.requireViewById<TextView>(R.id.tv_video_title).text.isNotEmpty() }
            assertEquals("Newton's laws explained", screen.requireViewById<TextView>(R.id.tv_video_title).text.toString())
            assertEquals("01:02:03", screen.requireViewById<TextView>(R.id.tv_video_duration).text.toString())
            waitFor { texts(screen.window.decorView).any { it is CheckBox } }
            screen.tag("Physics").isChecked = true
            screen.requireViewById<View>(R.id.btn_add_video).performClick()
        }
        waitFor { "Newton's laws explained" in activity.rowNames() }
        // The video appears as the second row, after the folder.
        assertEquals("Newton's laws explained", activity.rowNames()[1])
        val video = standIn.server.resources.items["batch:1"]!!.first { it.get("title")?.asString == "Newton's laws explained" }
        // The Physics tag is stored as id 3, and the duration is stored in the same text form the
        // screen shows.
        assertEquals("[3]", video.get("tags").toString())
        assertEquals("01:02:03", video.get("duration").asString)
    }
}
