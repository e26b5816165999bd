/*
 * Covers two sheets that stand between the profile and a saved edit. In the first test, a tutor
 * opens user 101's bank details, and the editor only starts after the mobile is verified and a
 * terms dialog is accepted. To test that, the code drains earlier starts, calls InfoFragment's
 * verified-mobile callback directly and then expects EditUserProfile. In the second test, saving
 * an e-mail that is already registered opens an e-mail sheet: submit stays disabled for a
 * malformed address, a taken one is refused with a toast, and a free one closes the sheet, fills
 * the editor's field and reaches the stored profile.
 */
package co.valmera.app.ui.common.edituserprofile

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.infofragment.InfoFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.rows
import testsupport.shownTexts
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EmailAndTermsSheetsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Returns the profile activity with its section list. The wait is needed because
     * requireViewById would throw before the list exists.
     */
    private fun profile(userId: String): Pair<UserProfileActivity, RecyclerView> {
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java,
            Intent().putExtra(UserProfileActivity.EXTRA_USER_ID, userId)).setup().get()
        waitFor { profile.findViewById<RecyclerView>(R.id.recyclerView) != null }   // the info tab comes with the tabs
        return profile to profile.requireViewById(R.id.recyclerView)
    }

    @Test
    fun aTutorAcceptsTheBankTermsOnceTheOtpIsVerifiedBeforeEditingTheBankDetails() {
        standIn.signInSeeded("9876500001")
        val (profile, sections) = profile("101")
        waitFor { sections.adapter?.itemCount == 2 }
        // Scrolling makes the second section laid out before its header is tapped. Expanding it
        // changes the rows, so the list is scrolled again and the bank row is found by text rather
        // than by index.
        sections.scrollToPosition(1)
        rows(sections)[1].requireViewById<View>(R.id.layout_header).performClick()   // open the bank details
        sections.scrollToPosition(1)
        rows(sections).first { "Bank Details" in shownTexts(it) }.requireViewById<View>(R.id.editLayout).performClick()
        // Drains every intent started so far, so the later null check sees only what follows the
        // terms.
        while (shadowOf(profile).nextStartedActivity != null) Unit
        // The OTP sheet's verified mobile (its callback; the sheet's own OTP round is not covered here)
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        all(profile.supportFragmentManager).filterIsInstance<InfoFragment>().first().onMobileVerified()
        // (the sheet's progress dialog comes after it)
        fun terms() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "I agree" in shownTexts(it.window!!.decorView) }
        waitFor { terms() != null }
        val terms = terms()!!
        assertTrue("Terms for bank details" in shownTexts(terms.window!!.decorView))
        assertEquals(null, shadowOf(profile).nextStartedActivity)   // the editor waits for the terms
        terms.findViewById<View>(R.id.tv_accept)!!.performClick()
        val opened = shadowOf(profile).nextStartedActivity
        assertEquals(EditUserProfile::class.java.name, opened.component?.className)
        val editor = Robolectric.buildActivity(EditUserProfile::class.java, opened).setup().get()
        assertEquals("Edit Bank Details", shownTexts(editor.requireViewById(R.id.toolbar)).first())
    }

    @Test
    fun aRegisteredEmailIsRefusedAndTheSheetFindsAFreeOne() {
        standIn.signInSeeded("9876500001")
        val (profile, sections) = profile("102")
        waitFor { sections.adapter?.itemCount == 2 }
        rows(sections)[0].requireViewById<View>(R.id.editLayout).performClick()
        val editor = Robolectric.buildActivity(EditUserProfile::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        val fields = editor.requireViewById<RecyclerView>(R.id.recyclerView)
        fun email() = rows(fields)[2].requireViewById<EditText>(R.id.value)
        email().setText("asha@tutor.example")   // the tutor's own
        editor.requireViewById<View>(R.id.btn_save).performClick()
        // The save does not finish the editor. It opens a sheet, recognised by its e-mail field,
        // and the latest dialog is polled until it is that sheet.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_email) != null }
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue("E-mail address already registered" in shownTexts(sheet.window!!.decorView))
        val input = sheet.findViewById<EditText>(R.id.et_email)!!
        val submit = sheet.findViewById<View>(R.id.tv_submit)!!
        // Submit is enabled only for text shaped like an address, so a malformed one is checked
        // without clicking.
        input.setText("ravi@")
        assertTrue(!submit.isEnabled)   // not an e-mail address
        // A well-formed but taken address passes the local check and is only refused after submit,
        // with a toast while the sheet stays open.
        input.setText("asha@tutor.example")
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "This e-mail address is already registered" }
        assertTrue(sheet.isShowing)

        input.setText("ravi@student.example")
        submit.performClick()
        // A free address closes the sheet and is copied into the editor's e-mail row. The second
        // save then finishes the editor.
        waitFor { !sheet.isShowing }
        waitFor { email().text.toString() == "ravi@student.example" }
        editor.requireViewById<View>(R.id.btn_save).performClick()
        waitFor { editor.isFinishing }
        assertEquals("ravi@student.example", standIn.server.profiles.find(1, 102)!!.get("email").asString)
    }
}
