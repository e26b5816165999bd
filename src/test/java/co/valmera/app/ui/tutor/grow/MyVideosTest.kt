/*
 * Exercises the tutor's video screens under Robolectric against the seeded server: the list of
 * made videos, each video's options sheet, the template catalogue, a template's text form and the
 * scene editor. openVideos, openForm and edit are the shared paths. Each test signs the seeded
 * tutor in, walks from the home drawer and builds every next screen from the intent the previous
 * one started, so each screen sees only the extras that navigation gives it. Sheets are looked up
 * by fragment tag after idling the main looper, because the clicks show them through fragment
 * transactions. Server-side results are read back from the rule's marketing store under key 101.
 */
package co.valmera.app.ui.tutor.grow

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.ui.tutor.grow.common.MarketingCollateralActivity
import co.valmera.app.ui.tutor.grow.videos.MyVideosActivity
import co.valmera.app.ui.tutor.grow.videos.SceneEditorActivity
import co.valmera.app.ui.tutor.grow.videos.TemplateFormActivity
import app.prefs.SharedPreferenceStore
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
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MyVideosTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Collects the shown texts under the content view. Several assertions compare these whole
     * lists, so an added, hidden or reordered text changes the expected lists.
     */
    private fun Activity.shown() = shownTexts(requireViewById<View>(android.R.id.content))

    /**
     * Uses getChildAt, so it returns an attached row view rather than an adapter position, and it
     * only reaches rows that are currently laid out.
     */
    private fun MyVideosActivity.row(i: Int) = requireViewById<RecyclerView>(R.id.rv_my_videos).getChildAt(i)

    /** The tutor's home, its drawer's My videos, and the tutor's videos. */
    private fun openVideos(): MyVideosActivity {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.tv_drawer_videos).performClick()
        val videos = Robolectric.buildActivity(MyVideosActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        // The second video's title marks the list as loaded. Callers assume both seeded videos are
        // on screen once this returns.
        waitFor { "Admissions open" in videos.shown() }
        return videos
    }

    @Test
    fun theDrawerListsTheTutorsVideosAndAPlayIsCountedOnTheDevice() {
        val videos = openVideos()
        // drop(1) skips the one text shown ahead of the rows, which is there in both the filled
        // and the empty state. Each video row then shows its title, its view count and its Options
        // label.
        assertEquals(listOf("Board exam batch", "Viewed 0 times", "Options", "Admissions open", "Viewed 0 times", "Options"), videos.shown().drop(1))
        videos.row(1).requireViewById<View>(R.id.ll_video_text).performClick()
        videos.row(1).requireViewById<View>(R.id.ll_video_text).performClick()
        // Idling runs the work the two clicks posted to the main thread, so the row's count is
        // read after it updates.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Viewed 2 times", texts(videos.row(1)))
        // Each play starts a view intent. Its data is the server's base URL with the /api/ part
        // replaced by the video's file path.
        assertEquals(standIn.server.baseUrl().replace("/api/", "/videos/v1.mp4"), shadowOf(videos).nextStartedActivity.dataString)
        // The count is kept in the data manager per video id, which is why two plays read back as
        // 2 here.
        assertEquals(2, standIn.dataManager.getVideoViewCount("v1"))
    }

    /**
     * Returns the second shown text of a row, which in a video row is its view-count line.
     */
    private fun texts(row: View) = shownTexts(row)[1]

    @Test
    fun aVideoDeletedFromItsOptionsLeavesTheListAndTheLastShowsTheEmptyState() {
        val videos = openVideos()
        fun deleteFirst() {
            videos.row(0).requireViewById<View>(R.id.tv_video_options).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // Finds the sheet by the tag the options click shows it under. If no fragment has that
            // tag, last throws and the test fails at this point.
            val sheet = videos.supportFragmentManager.fragments.last { it.tag == "video_options" } as DialogFragment
            sheet.requireView().requireViewById<View>(R.id.delete_video).performClick()
        }
        deleteFirst()
        // After the first delete only the second video's three texts remain. The toast is checked
        // only after the list has settled.
        waitFor { videos.shown().drop(1) == listOf("Admissions open", "Viewed 0 times", "Options") }
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast())
        deleteFirst()
        waitFor { "No videos yet" in videos.shown() }
        assertEquals(listOf("No videos yet"), videos.shown().drop(1))
        // The server's list under key 101 is empty as well, so each delete reached the server and
        // did not only change the adapter.
        assertTrue(standIn.server.marketing.myVideos[101]!!.isEmpty())
    }

    @Test
    fun theOptionsSheetClosesWhenTheScreenIsMadeAgain() {
        // A second instance is built from the first one's intent to keep its controller, since
        // recreate needs the controller and openVideos returns only the activity.
        val videos = Robolectric.buildActivity(MyVideosActivity::class.java, openVideos().intent).setup().visible()
        waitFor { "Admissions open" in videos.get().shown() }
        videos.get().row(0).requireViewById<View>(R.id.tv_video_options).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // recreate destroys the activity and rebuilds it from saved state. The test expects the
        // options sheet not to come back with it.
        videos.recreate()
        waitFor { "Admissions open" in videos.get().shown() }
        assertTrue(videos.get().supportFragmentManager.fragments.none { it.tag == "video_options" })
    }

    /** My videos' Make a video, the first template of the first category, and its form. */
    private fun openForm(): TemplateFormActivity {
        val videos = openVideos()
        videos.requireViewById<View>(R.id.btn_make_video).performClick()
        val templates = Robolectric.buildActivity(MarketingCollateralActivity::class.java, shadowOf(videos).nextStartedActivity).setup().visible().get()
        waitFor { "Results video" in templates.shown() }
        // The test waits on the last template title first, then checks that both categories and
        // both templates are listed.
        assertTrue(templates.shown().containsAll(listOf("Admissions", "Festivals", "Admissions open video", "Results video")))
        templates.requireViewById<RecyclerView>(R.id.rv_posters).getChildAt(0).performClick()
        val form = Robolectric.buildActivity(TemplateFormActivity::class.java, shadowOf(templates).nextStartedActivity).setup().visible().get()
        // The form is ready once its first variable shows its default value.
        waitFor { "Institute name: Your institute" in form.shown() }
        return form
    }

    @Test
    fun theInputSheetClosesWhenTheFormIsMadeAgain() {
        val form = Robolectric.buildActivity(TemplateFormActivity::class.java, openForm().intent).setup().visible()
        waitFor { "Institute name: Your institute" in form.get().shown() }
        // Row 1 of the variables list is the contact number row. Clicking it shows the input sheet
        // under the form_input tag.
        form.get().requireViewById<LinearLayout>(R.id.ll_template_variables).getChildAt(1).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        form.recreate()
        waitFor { "Institute name: Your institute" in form.get().shown() }
        assertTrue(form.get().supportFragmentManager.fragments.none { it.tag == "form_input" })
    }

    /** Edits the text of row [i] under [rows] to [text] through its input sheet (tag [tag]), which is then saved. */
    private fun Activity.edit(rows: Int, i: Int, tag: String, text: String): View {
        // The sheet is looked up only after idling, because the click commits it through the
        // fragment manager. The text is set but not saved: the sheet's view is returned so the
        // caller chooses between pressing save and checking the field's state.
        requireViewById<LinearLayout>(rows).getChildAt(i).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = ((this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
        sheet.requireViewById<EditText>(R.id.input_field).setText(text)
        return sheet
    }

    @Test
    fun aTemplateOfACategoryOpensItsFormWhoseTextsKeepTheirLengthLimits() {
        val form = openForm()
        assertEquals(listOf("Admissions open video", "Institute name: Your institute", "Contact number: ", "Next: scenes"), form.shown())

        val sheet = form.edit(R.id.ll_template_variables, 1, "form_input", "98765")
        val input = sheet.requireViewById<EditText>(R.id.input_field)
        // Five characters is below the minimum, so the field shows its error and save stays
        // disabled.
        assertEquals("Enter at least 10 characters", input.error?.toString())
        assertTrue(!sheet.requireViewById<View>(R.id.save_button).isEnabled)
        input.setText("9876500001")
        // The counter pairs the field's label with its current length and its maximum: ten
        // characters out of at most thirteen.
        assertEquals("Contact number(10/13)", sheet.requireViewById<TextView>(R.id.counter_text).text.toString())
        sheet.requireViewById<View>(R.id.save_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Saving closes the sheet and writes the value into the form's row as label and value.
        assertTrue("Contact number: 9876500001" in form.shown())
    }

    @Test
    fun aVideoMadeFromTheEditedFormAndScenesShowsInMyVideosButNotOnTheFreeTrial() {
        val form = openForm()
        form.edit(R.id.ll_template_variables, 1, "form_input", "9876500001").requireViewById<View>(R.id.save_button).performClick()
        form.requireViewById<View>(R.id.btn_next_scenes).performClick()
        val editor = Robolectric.buildActivity(SceneEditorActivity::class.java, shadowOf(form).nextStartedActivity).setup().visible().get()
        waitFor { "Headline: Admissions open" in editor.shown() }
        assertEquals(listOf("Admissions open video", "Opening", "Headline: Admissions open", "Closing", "Call to action: Call us today", "Create video"), editor.shown())
        // Index 1 under the scene list is the opening scene's headline row. Its sheet uses the
        // scene_input tag.
        editor.edit(R.id.ll_scenes, 1, "scene_input", "Admissions open for 2027").requireViewById<View>(R.id.save_button).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue("Headline: Admissions open for 2027" in editor.shown())

        // Free trial is read from shared preferences when the button is clicked. Flipping it
        // between the two clicks changes the outcome without reopening the editor.
        SharedPreferenceStore(standIn.app, "valmera_pref", "valmera_pref_app").setFreeTrial(true)
        editor.requireViewById<View>(R.id.btn_create_video).performClick()
        assertEquals("Making videos needs a paid plan", ShadowToast.getTextOfLatestToast())
        // The refused click leaves the server's list at the two seeded videos.
        assertEquals(2, standIn.server.marketing.myVideos[101]!!.size)

        SharedPreferenceStore(standIn.app, "valmera_pref", "valmera_pref_app").setFreeTrial(false)
        editor.requireViewById<View>(R.id.btn_create_video).performClick()
        // The editor finishes once the video is made. The new video comes first in the server's
        // list, and the intent the editor started opens My videos with that video heading the
        // rows.
        waitFor { editor.isFinishing }
        val made = standIn.server.marketing.myVideos[101]!!.first()
        assertEquals("Admissions open video", made["videoName"].asString)
        val videos = Robolectric.buildActivity(MyVideosActivity::class.java, shadowOf(editor).nextStartedActivity).setup().visible().get()
        waitFor { "Board exam batch" in videos.shown() }
        assertEquals(listOf("Admissions open video", "Viewed 0 times", "Options"), videos.shown().drop(1).take(3))
    }
}
