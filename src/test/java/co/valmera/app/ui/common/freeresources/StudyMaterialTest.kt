/*
 * Checks the study-material screen reached from the home drawer, whose folders and files are
 * LinearLayout rows read by their name text. It also checks the screens that screen starts for a
 * result. follow takes the next started-for-result intent, runs that screen through a test body
 * and hands its result code back, after which the list is expected to show the change. Rows are
 * compared with the server's stored free resources. One test creates, fills, empties and deletes a
 * folder; the other builds 21 folders and a file to check paging, search, rename and tag
 * filtering.
 */
package co.valmera.app.ui.common.freeresources

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.common.freeresources.studymaterial.folderdetail.FolderDetailActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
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
import testsupport.waitFor

/** The free study material, from the home drawer, and one folder of it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StudyMaterialTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Signs in as the seeded tutor and waits until organisation details are stored before tapping
     * the drawer entry. The returned screen counts as ready once it shows either the empty text or
     * at least one row.
     */
    private fun openFromDrawer(): FreeResourcesActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { standIn.dataManager.getOrganizationDetails() != null }   // the home's organisation details
        home.requireViewById<View>(R.id.tv_drawer_study_material).performClick()
        val started = shadowOf(home).nextStartedActivity
        val activity = Robolectric.buildActivity(FreeResourcesActivity::class.java, started).setup().get()
        waitFor { activity.findViewById<View?>(R.id.tv_resources_empty)?.visibility == View.VISIBLE || activity.rowNames().isNotEmpty() }
        return activity
    }

    /**
     * Returns an empty list when the list view is absent, so callers can poll it inside waitFor
     * without an exception; row, in contrast, throws when no row has that name.
     */
    private fun Activity.rowNames(): List<String> = findViewById<LinearLayout?>(R.id.ll_resources)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tv_resource_name).text.toString() }
    } ?: emptyList()

    private fun Activity.row(name: String) = requireViewById<LinearLayout>(R.id.ll_resources).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.requireViewById<TextView>(R.id.tv_resource_name).text == name }
    }

    /**
     * Snackbars are found by the Material text id anywhere under the decor view, not through a
     * Snackbar reference.
     */
    private fun Activity.snackbarTexts(): List<String> = texts(window.decorView)
        .filter { it.id == com.google.android.material.R.id.snackbar_text }.map { it.text.toString() }

    /**
     * Collects every TextView depth first. EditText and CheckBox are TextView subclasses, so the
     * rename dialog's input and the tag boxes are found through it too.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the screen the list started and hands its result back. */
    private fun <T : Activity> Activity.follow(type: Class<T>, work: (T) -> Unit) {
        // Requires that the last tap started a screen for a result, and that the screen is of the
        // expected type.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        work(screen)
        // The data intent passed back is null, so only the result code reaches the list.
        shadowOf(this).receiveResult(started.intent, shadowOf(screen).resultCode, null)
    }

    @Test
    fun aFolderIsCreatedThenFilledAndEmptiedInItsDetail() {
        val activity = openFromDrawer()
        assertTrue(activity.requireViewById<View>(R.id.btn_new_folder).isShown)
        assertEquals(listOf("Revision sheets", "Algebra notes"), activity.rowNames()) // seeded
        activity.requireViewById<View>(R.id.btn_new_folder).performClick()
        activity.follow(NewFolderActivity::class.java) { screen ->
            screen.requireViewById<EditText>(R.id.et_folder_name).setText("Formula sheets")
            screen.requireViewById<View>(R.id.btn_save_folder).performClick()
            waitFor { screen.isFinishing }
        }
        // The new folder is expected at the top of the list, with a count of 0 files.
        waitFor { activity.rowNames().firstOrNull() == "Formula sheets" }
        assertEquals("0 files", activity.row("Formula sheets").requireViewById<TextView>(R.id.tv_resource_meta).text.toString())

        activity.row("Formula sheets").performClick()
        activity.follow(FolderDetailActivity::class.java) { screen ->
            waitFor { screen.requireViewById<View>(R.id.tv_folder_empty).visibility == View.VISIBLE }
            // Text that is not a web link is refused with a snackbar and adds nothing. The pdf
            // link then becomes one row named algebra.pdf, and the stored attachment's format is
            // pdf.
            screen.requireViewById<EditText>(R.id.et_file_url).setText("not a link")
            screen.requireViewById<View>(R.id.btn_add_file).performClick()
            waitFor { "A file needs a web link" in screen.snackbarTexts() }
            assertTrue("A file needs a web link" in screen.snackbarTexts())

            screen.requireViewById<EditText>(R.id.et_file_url).setText("https://files.example.com/algebra.pdf")
            screen.requireViewById<View>(R.id.btn_add_file).performClick()
            waitFor { screen.rowNames() == listOf("algebra.pdf") }
            assertEquals("pdf", standIn.server.freeResources[1]!!.getAsJsonArray("attachments").last().asJsonObject.get("format").asString)
        }
        // The folder row's count only changes after the detail screen's result has been handed
        // back.
        waitFor { activity.row("Formula sheets").requireViewById<TextView>(R.id.tv_resource_meta).text == "1 files" }
        assertEquals("1 files", activity.row("Formula sheets").requireViewById<TextView>(R.id.tv_resource_meta).text.toString())

        activity.row("Formula sheets").performClick()
        activity.follow(FolderDetailActivity::class.java) { screen ->
            waitFor { screen.rowNames().isNotEmpty() }
            // Removing the only file empties the folder, and deleting the folder then finishes the
            // detail screen. The list goes back to the two seeded folders, and the server keeps
            // two folders.
            screen.requireViewById<LinearLayout>(R.id.ll_folder_files).getChildAt(0).requireViewById<View>(R.id.btn_resource_delete).performClick()
            waitFor { screen.requireViewById<View>(R.id.tv_folder_empty).visibility == View.VISIBLE }
            screen.requireViewById<View>(R.id.btn_delete_folder).performClick()
            waitFor { screen.isFinishing }
        }
        waitFor { activity.rowNames() == listOf("Revision sheets", "Algebra notes") }
        assertEquals(2, standIn.server.freeResources[1]!!.getAsJsonArray("folders").size())
    }

    @Test
    fun foldersComeTwentyAPageAndAreSearchedFilteredByTagAndRenamed() {
        standIn.signInSeeded("9876500001")
        // Replaces the free resources under key 1 with 21 folders, createdAt 1 to 21. All are
        // tagged 1 except Unit 7, which is tagged 2. One root-level file is added as well.
        val res = com.google.gson.JsonParser.parseString("""{"folders": [], "attachments": []}""").asJsonObject
        (1..21).forEach { i ->
            res.getAsJsonArray("folders").add(com.google.gson.JsonParser.parseString(
                """{"id": ${100 + i}, "name": "Unit $i", "parentFolderId": 0, "tags": [${if (i == 7) 2 else 1}], "createdAt": $i}""").asJsonObject)
        }
        res.getAsJsonArray("attachments").add(com.google.gson.JsonParser.parseString(
            """{"id": 300, "folderId": 0, "fileName": "syllabus.pdf", "url": "https://files.example.com/syllabus.pdf"}""").asJsonObject)
        standIn.server.freeResources[1] = res
        val activity = openFromDrawer()
        // Pages hold twenty rows, newest createdAt first, so Unit 21 leads. More loads Unit 1 and
        // then the file, giving 22 rows with files after folders.
        assertEquals(20, activity.rowNames().size)
        assertEquals("Unit 21", activity.rowNames()[0])
        activity.requireViewById<View>(R.id.btn_resources_more).performClick()
        waitFor { activity.rowNames().size == 22 }
        assertEquals(listOf("Unit 1", "syllabus.pdf"), activity.rowNames().takeLast(2))

        // The search matches only the file. The rename is checked in res itself, so the server
        // stores this same JsonObject.
        activity.requireViewById<EditText>(R.id.et_resource_search).setText("syll")
        waitFor { activity.rowNames() == listOf("syllabus.pdf") }
        activity.row("syllabus.pdf").requireViewById<View>(R.id.btn_resource_rename).performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog
        texts(dialog.window!!.decorView).filterIsInstance<EditText>().first().setText("Syllabus 2026")
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.rowNames() == listOf("Syllabus 2026") }
        assertEquals("Syllabus 2026", res.getAsJsonArray("attachments")[0].asJsonObject.get("fileName").asString)

        // Clearing the search returns to the first page of 20 rows. Checking the Revision box
        // leaves only Unit 7, the one folder tagged 2.
        activity.requireViewById<EditText>(R.id.et_resource_search).setText("")
        waitFor { activity.rowNames().size == 20 }
        texts(activity.window.decorView).filterIsInstance<android.widget.CheckBox>().first { it.text == "Revision" }.isChecked = true
        waitFor { activity.rowNames() == listOf("Unit 7") }
        assertEquals(listOf("Unit 7"), activity.rowNames())
    }

    /**
     * Reads names from the given list id and, unlike rowNames, throws when that list is absent.
     */
    private fun Activity.rowNamesIn(listId: Int): List<String> = requireViewById<LinearLayout>(listId).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tv_resource_name).text.toString() }
    }

    /**
     * For a FolderDetailActivity receiver, this more specific extension wins over
     * Activity.rowNames and reads ll_folder_files instead of ll_resources.
     */
    private fun FolderDetailActivity.rowNames() = rowNamesIn(R.id.ll_folder_files)
}
