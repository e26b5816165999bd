/*
 * Tests the user profile's info tab under Robolectric, as the seeded tutor viewing seeded user
 * 102. The profile shows two collapsible sections, basic info and parent details, read through the
 * rows and shownTexts helpers. The test expands the parents section and checks that the call
 * button starts the dialer with the parent's number. It then removes the parent through the
 * options and confirm dialogs, and waits for both the server's record and the reloaded section to
 * lose the parent.
 */
package co.valmera.app.ui.common.userprofile

import android.content.Intent
import android.view.View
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
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class InfoFragmentTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Each section row holds its own RecyclerView of fields, found under the same id as the outer
     * list.
     */
    private fun fields(section: View) = rows(section.requireViewById(R.id.recyclerView))

    @Test
    fun aTutorSeesAStudentsInfoCallsAParentAndRemovesThem() {
        standIn.signInSeeded("9876500001")
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
            Intent().putExtra(UserProfileActivity.EXTRA_USER_ID, "102")).setup().get()
        // The list is not there right after setup, so the test waits for it before looking it up.
        waitFor { profile.findViewById<RecyclerView>(R.id.recyclerView) != null }
        val sections = profile.requireViewById<RecyclerView>(R.id.recyclerView)
        // Two rows mean both sections have loaded.
        waitFor { sections.adapter?.itemCount == 2 }
        // Each header shows the section number and the title; only basic info also shows an Edit
        // action.
        assertEquals(listOf(listOf("1", "Basic Info", "Edit"), listOf("2", "Parent Details")),
            rows(sections).map { shownTexts(it.requireViewById(R.id.layout_header)) })
        val basic = fields(rows(sections)[0])
        assertEquals(listOf("Name", "Ravi Kumar"), shownTexts(basic[0]))
        rows(sections)[1].requireViewById<View>(R.id.layout_header).performClick()   // open the parents
        // The first field row in the opened section is the parent, showing name and mobile.
        val parent = fields(rows(sections)[1])[0]
        assertEquals(listOf("Sita Kumar", "9876500013"), shownTexts(parent))
        parent.requireViewById<View>(R.id.iv_call).performClick()   // the parent's mobile: the dialer
        val dial = shadowOf(profile).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:9876500013", dial.dataString)
        parent.requireViewById<View>(R.id.iv_more).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_option_2)!!.performClick()   // Remove parent
        val confirm = ShadowDialog.getLatestDialog()
        // The confirm dialog names the parent, so the test checks it is about to remove the right
        // one.
        assertTrue("You are about to remove Sita Kumar" in shownTexts(confirm.window!!.decorView))
        confirm.findViewById<TextView>(R.id.tv_done)!!.performClick()
        // The server records changes under user 102; an empty parents array shows the removal was
        // sent.
        waitFor { standIn.server.profiles.changes[102]!!.getAsJsonArray("parents").size() == 0 }
        waitFor { "Sita Kumar" !in shownTexts(rows(sections)[1]) }   // the tab is loaded again
        // With no parent left, the section offers Add parent instead.
        assertTrue("Add parent" in shownTexts(rows(sections)[1]))
    }
}
