/*
 * Tests the poster screens under Robolectric against the seeded server: the category tags and
 * poster list, the poster editor with its edit and share sheets, paging within a category, and the
 * error shown when there are no categories. openPosters signs the seeded tutor in and follows the
 * home drawer's Posters item through the intent it starts. Text lookups count only views that are
 * shown, so a hidden tab or sheet holding the same text does not match. Sheets are found by tag
 * after the main looper is idled.
 */
package co.valmera.app.ui.tutor.grow

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.grow.common.MarketingCollateralActivity
import co.valmera.app.ui.tutor.grow.posters.EditPosterActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.gson.JsonObject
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
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PostersTest {

    @get:Rule val standIn = StandIn(seeded = true)

    private fun Activity.shown() = shownTexts(requireViewById<View>(android.R.id.content))

    /** The tutor's home, its drawer's Posters, and the first category's posters. */
    private fun openPosters(): MarketingCollateralActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.tv_drawer_posters).performClick()
        val posters = Robolectric.buildActivity(MarketingCollateralActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        waitFor { "Admissions open" in posters.shown() }
        return posters
    }

    /**
     * A category tag is the parent of the shown text view that carries its name, so the click goes
     * to that parent. The !! fails the test when no shown view has the text.
     */
    private fun Activity.tag(name: String) = (shownTextView(name)!!.parent as View)

    private fun Activity.shownTextView(text: String): TextView? {
        // A depth-first search over the view tree. It returns the first TextView whose text
        // matches exactly and which isShown, skipping hidden copies of the same text.
        fun find(v: View): TextView? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(requireViewById(android.R.id.content))
    }

    @Test
    fun theDrawerOpensThePostersOfTheFirstCategoryAndATagShowsItsOwn() {
        val posters = openPosters()
        val shown = posters.shown()
        assertTrue(shown.containsAll(listOf("Posters", "Admissions", "Results", "Festivals", "Admissions open", "New batch starts Monday")))
        posters.tag("Results").performClick()
        waitFor { "Our toppers" in posters.shown() }
        // The tag switches the list: the Results poster appears, and the first category's posters
        // are no longer shown.
        assertTrue("Admissions open" !in posters.shown())
    }

    @Test
    fun aPosterIsEditedThenDownloadedAndTheDownloadIsRecorded() {
        val posters = openPosters()
        posters.requireViewById<RecyclerView>(R.id.rv_posters).getChildAt(0).performClick()
        val edit = Robolectric.buildActivity(EditPosterActivity::class.java, shadowOf(posters).nextStartedActivity).setup().visible().get()
        assertTrue(edit.shown().containsAll(listOf("Admissions open", "Classes 8 to 12", "Small batches", "Asha Rao", "9876500001")))

        edit.requireViewById<View>(R.id.btn_edit_poster).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = edit.supportFragmentManager.findFragmentByTag("edit_poster") as DialogFragment
        val sheetView = sheet.requireView()
        assertEquals(View.GONE, sheetView.requireViewById<View>(R.id.title3_layout).visibility) // the poster has no third title
        sheetView.requireViewById<EditText>(R.id.enter_heading).setText("Admissions open for 2027")
        sheetView.requireViewById<EditText>(R.id.enter_org).setText("Rao Tutorials")
        sheetView.requireViewById<View>(R.id.btn_save).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Saving copies the sheet's heading and organisation fields into the poster preview.
        assertTrue(edit.shown().containsAll(listOf("Admissions open for 2027", "Rao Tutorials")))
        edit.requireViewById<View>(R.id.btn_edit_poster).performClick()   // opened again, the poster still has no third title
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val again = (edit.supportFragmentManager.findFragmentByTag("edit_poster") as DialogFragment).requireView()
        assertEquals(View.GONE, again.requireViewById<View>(R.id.title3_layout).visibility)

        edit.requireViewById<View>(R.id.btn_share_poster).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val share = edit.supportFragmentManager.findFragmentByTag("share_poster") as DialogFragment
        share.requireView().requireViewById<View>(R.id.download_button).performClick()
        // The toast appears at once, while the server's record of the download arrives later. That
        // is why the test waits on the server's map under key 101.
        assertEquals("Poster saved as poster_1.png", ShadowToast.getTextOfLatestToast())
        waitFor { standIn.server.marketing.posterActions[101]?.get(1) == 1 }
        // The map holds exactly one entry, poster 1 with a count of 1, so the download was
        // recorded once.
        assertEquals(mapOf(1 to 1), standIn.server.marketing.posterActions[101])
    }

    @Test
    fun theEditSheetClosesWhenTheScreenIsMadeAgain() {
        val posters = openPosters()
        posters.requireViewById<RecyclerView>(R.id.rv_posters).getChildAt(0).performClick()
        val edit = Robolectric.buildActivity(EditPosterActivity::class.java, shadowOf(posters).nextStartedActivity).setup().visible()
        edit.get().requireViewById<View>(R.id.btn_edit_poster).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Recreating the editor drops the edit sheet. After idling, no fragment has its tag, and
        // the poster's texts are shown again.
        edit.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, edit.get().supportFragmentManager.findFragmentByTag("edit_poster"))
        assertTrue(edit.get().shown().containsAll(listOf("Admissions open", "Asha Rao")))
    }

    @Test
    fun aLongCategoryLoadsItsNextPageAtTheEndOfTheList() {
        // Adds 25 posters to category 3, headed Festival poster 1 to Festival poster 25, so the
        // category needs more than one page.
        repeat(25) { i ->
            standIn.server.marketing.posters.add(JsonObject().apply {
                addProperty("id", 100 + i); addProperty("categoryId", 3); addProperty("heading", "Festival poster ${i + 1}")
            })
        }
        val posters = openPosters()
        posters.tag("Festivals").performClick()
        val list = posters.requireViewById<RecyclerView>(R.id.rv_posters)
        // The first page holds 20 items. Scrolling to position 19, its last row, makes the list
        // request the next page, which brings the count to 26.
        waitFor { list.adapter?.itemCount == 20 }
        list.scrollToPosition(19)
        waitFor { list.adapter?.itemCount == 26 }
        assertEquals(26, list.adapter?.itemCount)
    }

    @Test
    fun withoutCategoriesThePageShowsItsErrorInsteadOfTheLists() {
        // With the category list emptied, the screen has nothing to load. It is started directly
        // rather than from the drawer.
        standIn.server.marketing.posterCategories.clear()
        standIn.signInSeeded("9876500001")
        val posters = Robolectric.buildActivity(MarketingCollateralActivity::class.java).setup().visible().get()
        waitFor { posters.requireViewById<View>(R.id.error_layout).isShown }
        assertTrue("Nothing to show. Pull down to try again." in posters.shown())
        // The error layout takes the posters list's place: the list is gone, not just empty.
        assertEquals(View.GONE, posters.requireViewById<View>(R.id.rv_posters).visibility)
    }
}
