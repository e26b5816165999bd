/*
 * Exercises the Free tests tab of the study-material screen and the screens behind it. Rows are
 * read from the tab's RecyclerView by their tv_name text, and checked against the server's free
 * test records. Row actions go through each row's popup menu, and follow runs a screen started for
 * a result and hands its result code back; for an import, follow is nested once, import then
 * timeline. The tests cover sorting, search, sharing, stats and removal, importing from a bank
 * folder, and editing attempts and times with an end-after-start rule. Two view-model calls are
 * checked directly, as is a student's sheet for a test that opens later, across a recreation.
 */
package co.valmera.app.ui.common.freeresources.freetest

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.DateConstants
import co.valmera.app.R
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor

/** A free test's attempts and times, importing a test and the free tests list, from the home drawer's Study material, tab Free tests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FreeTestsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Selects tab index 1 after setup and waits for names. Rows are empty until the list is laid
     * out, so this also waits for layout.
     */
    private fun openFreeTests(): FreeResourcesActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.tv_drawer_study_material).performClick()
        val activity = Robolectric.buildActivity(FreeResourcesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        activity.requireViewById<TabLayout>(R.id.free_resources_tabs).getTabAt(1)!!.select()
        waitFor { activity.rowNames().isNotEmpty() }
        return activity
    }

    /** The list's rows as the screen lays them out (none while the list has no height). */
    private fun Activity.rows(): List<View> = findViewById<RecyclerView?>(R.id.recycler_view)?.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    } ?: emptyList()

    private fun Activity.rowNames(): List<String> = rows().map { it.requireViewById<TextView>(R.id.tv_name).text.toString() }

    private fun Activity.row(name: String): View = rows().first { it.requireViewById<TextView>(R.id.tv_name).text == name }

    /** Taps a row's option [title] in its options menu. */
    private fun Activity.option(name: String, title: Int) {
        // Opens the row's menu, then calls the latest popup's click listener directly with the
        // item found under the given resource id.
        row(name).requireViewById<View>(R.id.iv_options).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(title))
    }

    /** Runs the screen this one started for a result and hands the result back. */
    private fun <T : Activity> Activity.follow(type: Class<T>, work: (T) -> Unit) {
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        work(screen)
        // Only the result code goes back; the data intent is null.
        shadowOf(this).receiveResult(started.intent, shadowOf(screen).resultCode, null)
    }

    /**
     * Skips records flagged isRemoved, so a removed test is no longer found by name.
     */
    private fun free(name: String) = standIn.server.freeTests.free.first { it.get("name").asString == name && !it.has("isRemoved") }

    @Test
    fun listIsSortedSearchedSharedAndATestRemoved() {
        val activity = openFreeTests()
        // The default order puts the Revision folder first. Its meta counts one test, Chemistry
        // recap, which the folder screen lists.
        assertEquals(listOf("Revision", "Geometry warm-up", "Fractions quiz"), activity.rowNames())
        assertTrue("Total: 3" in shownTexts(activity.window.decorView))
        assertTrue("0 folders, 1 tests" in shownTexts(activity.row("Revision")))
        activity.row("Revision").performClick()
        val folder = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor { folder.rowNames().isNotEmpty() }
        assertEquals(listOf("Chemistry recap"), folder.rowNames())

        // Picks name order through the sort popup's listener; the rows then read alphabetically.
        activity.requireViewById<View>(R.id.ll_sort).performClick()
        val sort = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(sort).onMenuItemClickListener.onMenuItemClick(sort.menu.findItem(R.id.sort_option_name))
        waitFor { activity.rowNames().firstOrNull() == "Fractions quiz" }
        assertEquals(listOf("Fractions quiz", "Geometry warm-up", "Revision"), activity.rowNames())

        // Sharing opens a sheet showing the link, the server base URL followed by t/sfs1, and the
        // stored 3 attempts. Copying puts that same link on the clipboard.
        activity.option("Fractions quiz", R.string.share_test)
        val sheet = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tv_test_link) != null }
        val link = sheet.requireViewById<TextView>(R.id.tv_test_link).text.toString()
        assertEquals(standIn.server.baseUrl() + "t/sfs1", link)
        assertEquals("3", sheet.requireViewById<TextView>(R.id.tv_attempts).text.toString())
        sheet.requireViewById<View>(R.id.iv_copy_link).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(link, clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        sheet.dismiss()

        // Stats for this test are answered only with a toast.
        activity.option("Geometry warm-up", R.string.stats)
        assertEquals("Stats not available", ShadowToast.getTextOfLatestToast())

        activity.requireViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("geo", false)
        waitFor { activity.rowNames() == listOf("Geometry warm-up") }
        // Deleting the only search match and confirming leaves an empty list that reads No results
        // found. The stored record then has the isRemoved flag.
        activity.option("Geometry warm-up", R.string.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.requireViewById<View>(R.id.ll_no_resources).visibility == View.VISIBLE }
        assertEquals("No results found", activity.requireViewById<TextView>(R.id.tv_no_resources).text.toString())
        assertFalse(standIn.server.freeTests.free.any { it.get("name").asString == "Geometry warm-up" && !it.has("isRemoved") })
    }

    @Test
    fun aTestIsImportedFromABankFolder() {
        val activity = openFreeTests()
        // The import screen shows three rows at the top level. Tapping Physics tests replaces them
        // with its two tests, and the radio button picks one for the timeline.
        activity.requireViewById<View>(R.id.add_button).performClick()
        activity.follow(ImportFreeTestActivity::class.java) { import ->
            waitFor { import.rowNames().size == 3 }
            assertEquals(listOf("Algebra basics", "Trigonometry drill", "Physics tests"), import.rowNames())
            import.row("Physics tests").performClick()
            waitFor { import.rowNames() == listOf("Motion quiz", "Optics quiz") }
            import.row("Motion quiz").requireViewById<RadioButton>(R.id.rb_select).performClick()
            import.requireViewById<View>(R.id.btn_select).performClick()
            import.follow(ImportTestTimelineActivity::class.java) { timeline ->
                assertEquals("Motion quiz", timeline.requireViewById<TextView>(R.id.tv_timeline_test_name).text.toString())
                timeline.requireViewById<View>(R.id.btn_save_test).performClick()
                // The save shows a dialog with a close button. Closing it finishes the timeline,
                // and the import screen is already finishing by then.
                val saved = { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.iv_close_button) != null } }
                waitFor { saved() != null }
                saved()!!.requireViewById<View>(R.id.iv_close_button).performClick()
                waitFor { timeline.isFinishing }
            }
            assertTrue(import.isFinishing)
        }
        waitFor { "Motion quiz" in activity.rowNames() }
        assertEquals("Motion quiz", activity.rowNames().first())
        // The imported test is listed first, and its stored attempt count is -1.
        assertEquals(-1, free("Motion quiz").get("noOfAttempts").asInt)
    }

    @Test
    fun aTestsAttemptsAndTimesAreEditedWithinTheRules() {
        val activity = openFreeTests()
        activity.option("Fractions quiz", R.string.edit)
        activity.follow(ImportTestTimelineActivity::class.java) { timeline ->
            assertEquals("3", timeline.requireViewById<EditText>(R.id.et_attempts).text.toString())
            timeline.requireViewById<EditText>(R.id.et_attempts).setText("5")
            // An end time earlier than the start is refused on screen, and the timeline stays open
            // until a later end is typed.
            timeline.requireViewById<EditText>(R.id.et_start_time).setText("02/01/2030 10:00")
            timeline.requireViewById<EditText>(R.id.et_end_time).setText("01/01/2030 10:00")
            timeline.requireViewById<View>(R.id.btn_save_test).performClick()
            waitFor { "The test must end after it starts" in shownTexts(timeline.window.decorView) }
            assertTrue("The test must end after it starts" in shownTexts(timeline.window.decorView))

            timeline.requireViewById<EditText>(R.id.et_end_time).setText("03/01/2030 10:00")
            timeline.requireViewById<View>(R.id.btn_save_test).performClick()
            waitFor { timeline.isFinishing }
        }
        waitFor { runCatching { "Attempts: 5" in shownTexts(activity.row("Fractions quiz")) }.getOrDefault(false) } // the list is empty while it reloads
        // The stored record holds the new attempt count and an end after the start.
        assertEquals(5, free("Fractions quiz").get("noOfAttempts").asInt)
        assertTrue(free("Fractions quiz").get("epochEndTime").asLong > free("Fractions quiz").get("epochStartTime").asLong)
    }

    /** A refused edit ends the edit's own result (not the save's); a CMS test is imported with one attempt, whatever was typed. */
    @Test
    fun aRefusedEditEndsItsResultAndACmsTestKeepsOneAttempt() {
        // Builds the view model directly, with the app's data manager and schedulers, so its
        // results are read without any screen.
        standIn.signInSeeded("9876500001")
        val dm = standIn.dataManager
        val base = co.valmera.app.ui.base.BaseView(dm, scheduler.AppSchedulerProvider(), standIn.app, io.reactivex.disposables.CompositeDisposable())
        val vm = app.freetest.EditFreeTestViewModel(dm, io.reactivex.disposables.CompositeDisposable(), scheduler.AppSchedulerProvider(), base, standIn.app)
        // With zero attempts, editing fs1 reports ERROR and the stored Fractions quiz keeps 3
        // attempts.
        vm.attemptsText = "0"
        vm.editFreeTest(co.valmera.app.data.model.freeresources.TestFolderListItem(id = "fs1", type = "test", typeOfTest = 1))
        waitFor { vm.getEditResult().value?.status == co.valmera.app.ui.base.ResourceStatus.ERROR }
        assertEquals(co.valmera.app.ui.base.ResourceStatus.ERROR, vm.getEditResult().value?.status)
        assertEquals(3, free("Fractions quiz").get("noOfAttempts").asInt)

        // Saving bt4 with typeOfTest 5 stores Optics quiz with 1 attempt even though 4 was typed.
        vm.attemptsText = "4"
        vm.saveFreeTest(co.valmera.app.data.model.freeresources.TestFolderListItem(id = "bt4", type = "test", typeOfTest = 5))
        waitFor { vm.getSaveResult().value?.status == co.valmera.app.ui.base.ResourceStatus.SUCCESS }
        assertEquals(1, free("Optics quiz").get("noOfAttempts").asInt)
    }

    /** A student taps a test in a folder that opens later: a sheet tells when; the folder made again shows no other window. */
    @Test
    fun aStudentIsToldWhenAnUpcomingTestOpens() {
        // Gives Chemistry recap start and end times before the second seeded user signs in.
        // Tapping the test must then show one sheet whose text starts with Opens, built from both
        // times through DateConstants.format.
        free("Chemistry recap").apply { addProperty("epochStartTime", 1893456000L); addProperty("epochEndTime", 1893542400L) }
        standIn.signInSeeded("9876500002")
        val activity = Robolectric.buildActivity(FreeResourcesActivity::class.java).setup().get()
        activity.requireViewById<TabLayout>(R.id.free_resources_tabs).getTabAt(1)!!.select()
        waitFor { "Revision" in activity.rowNames() }
        activity.row("Revision").performClick()
        val controller = Robolectric.buildActivity(MultilevelFolderDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        waitFor { controller.get().rowNames().isNotEmpty() }
        controller.get().row("Chemistry recap").performClick()
        val windows = { ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { shownTexts(it.window!!.decorView) }.filter { it.startsWith("Opens") } }
        waitFor { windows().isNotEmpty() }
        val told = "Opens " + DateConstants.format(1893456000) + " - " + DateConstants.format(1893542400)
        assertEquals(listOf(told), windows())
        // After the folder screen is recreated and the main looper idled, every showing Opens text
        // must still equal the one shown before.
        controller.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(windows().all { it == told })
    }
}
