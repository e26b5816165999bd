/*
 * Drives a tutor's edit of a student's basic info from start to finish. The test signs in as a
 * seeded tutor, opens user 102's profile and taps the first section's edit control, then runs the
 * started EditUserProfile screen from that same intent. A blank name must block the save and keep
 * the editor open. A valid save must finish with RESULT_OK, hand back the edited section and its
 * position, and change the profile the server holds.
 */
package co.valmera.app.ui.common.edituserprofile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.ui.common.userprofile.UserProfileActivity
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
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EditUserProfileTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun aTutorEditsAStudentsBasicInfoAndANameIsRequired() {
        standIn.signInSeeded("9876500001")
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
            Intent().putExtra(UserProfileActivity.EXTRA_USER_ID, "102")).setup().get()
        val sections = profile.requireViewById<RecyclerView>(R.id.recyclerView)
        // Rows are only read once both sections are bound; tapping earlier would find no row to
        // click.
        waitFor { sections.adapter?.itemCount == 2 }
        rows(sections)[0].requireViewById<View>(R.id.editLayout).performClick()
        // The profile screen starts the editor rather than hosting it, so the started intent is
        // captured and reused to build the editor with the same extras.
        val opened = shadowOf(profile).nextStartedActivity
        assertEquals(EditUserProfile::class.java.name, opened.component?.className)

        val editor = Robolectric.buildActivity(EditUserProfile::class.java, opened).setup().get()
        val fields = editor.requireViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("Edit Basic Info", shownTexts(editor.requireViewById(R.id.toolbar)).first())
        // Rows are looked up again on every call because the list can rebind its views. Row 0
        // holds the name and row 3 the value later stored as about.
        fun input(row: Int) = rows(fields)[row].requireViewById<EditText>(R.id.value)
        assertEquals("Ravi Kumar", input(0).text.toString())
        // A whitespace-only name counts as empty: the required-name message appears and the editor
        // does not finish.
        input(0).setText("  ")
        editor.requireViewById<View>(R.id.btn_save).performClick()
        waitFor { "Name is required" in shownTexts(editor.window.decorView) }
        assertTrue(!editor.isFinishing)

        input(0).setText("Ravi K. Kumar")
        input(3).setText("Likes geometry")
        editor.requireViewById<View>(R.id.btn_save).performClick()
        waitFor { editor.isFinishing }
        // The bundle extra and the parcelable inside it share one key. Position 0 matches the
        // section row that was tapped.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val result = shadowOf(editor).resultIntent
        @Suppress("DEPRECATION")
        val section = result.getBundleExtra(EditUserProfile.PARAM_INFO_MODEL)!!.getParcelable<InfoAdapterModel>(EditUserProfile.PARAM_INFO_MODEL)!!
        assertEquals("Ravi K. Kumar", section.subSections!![0].value)
        assertEquals(0, result.getIntExtra(EditUserProfile.PARAM_POSITION, -1))
        // The saved values are checked in the server's stored profile, not only in the returned
        // intent.
        val stored = standIn.server.profiles.find(1, 102)!!
        assertEquals("Ravi K. Kumar", stored.get("name").asString)
        assertEquals("Likes geometry", stored.get("about").asString)
    }
}
