/*
 * Tests the folder picker, opened for a list holding 1 and a null third argument, against the
 * seeded folders. Opening a sub-folder replaces the listed names with its children, and picking
 * one finishes the activity with that folder's id as the result. A search field narrows the names
 * and shows an empty state when nothing matches. The helpers always read from the last fragment,
 * so they follow whichever folder view was added most recently.
 */
package co.valmera.app.ui.common.liveClasses

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class GlobalFolderActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)

    private fun open(): GlobalFolderActivity {
        standIn.signInSeeded("9876500001")
        val activity = Robolectric.buildActivity(GlobalFolderActivity::class.java,
            GlobalFolderActivity.intent(standIn.app, arrayListOf(1), null)).setup().get()
        // Folders load asynchronously, so the helper waits until at least one row is bound before
        // returning.
        waitFor { activity.names().isNotEmpty() }
        return activity
    }

    private fun GlobalFolderActivity.list() = supportFragmentManager.fragments.last().requireView().requireViewById<RecyclerView>(R.id.rv_folders)

    private fun GlobalFolderActivity.names(): List<String> {
        val list = list()
        // A layout pass is needed before any child rows exist to read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.tv_folder_name).text.toString() }
    }

    /**
     * Finds the row by its exact shown name. It throws if no laid-out row has that name.
     */
    private fun GlobalFolderActivity.row(name: String) =
        (0 until list().childCount).map { list().getChildAt(it) }.first { it.requireViewById<TextView>(R.id.tv_folder_name).text == name }

    @Test
    fun aSubFolderIsOpenedAndPickedAsTheResult() {
        val activity = open()
        assertEquals(listOf("Live classes", "Recorded doubts"), activity.names())
        assertEquals("Select folder (2)", activity.supportFragmentManager.fragments.last().requireView()
            .requireViewById<TextView>(R.id.tv_title).text.toString())

        // The sub-folder icon opens the folder's children, not its selection, and Week 1 is Live
        // classes' only child.
        activity.row("Live classes").requireViewById<View>(R.id.iv_sub_folders).performClick()
        waitFor { activity.names() == listOf("Week 1") }
        activity.row("Week 1").requireViewById<View>(R.id.rb_select).performClick()
        // Selecting the radio button alone does not finish the activity; the select button
        // confirms the choice.
        activity.supportFragmentManager.fragments.last().requireView().requireViewById<View>(R.id.btn_select_folder).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // 3 is the id the seeded data gives Week 1, returned under PARAM_FOLDER_ID.
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra(GlobalFolderActivity.PARAM_FOLDER_ID, 0))
    }

    @Test
    fun theSearchNarrowsTheFoldersAndSaysWhenNoneMatch() {
        val activity = open()
        val root = activity.supportFragmentManager.fragments.last().requireView()
        // The lower-case query "rec" still matches "Recorded doubts", so the filter ignores case.
        root.requireViewById<EditText>(R.id.et_search).setText("rec")
        waitFor { activity.names() == listOf("Recorded doubts") }
        assertEquals(listOf("Recorded doubts"), activity.names())
        root.requireViewById<EditText>(R.id.et_search).setText("zzz")
        // With no match the list is hidden behind the no-data layout, which holds the message.
        waitFor { root.requireViewById<View>(R.id.ll_no_data).visibility == View.VISIBLE }
        assertEquals("No folder found", root.requireViewById<TextView>(R.id.tv_no_data).text.toString())
    }
}
