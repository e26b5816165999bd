/*
 * Drives the fee record instalments screen under Robolectric, with the seeded test rule's server
 * behind it. The first test reaches the screen as a tutor does: the profile's payments tab, the
 * third row's sheet, its edit action, and then the activity that click starts. It checks the
 * title, the totals line and the selected-instalment line as rows are picked. The second test
 * starts the screen directly for a signed-in user who may not see the record. It expects the
 * refusal text, a visible retry button and no rows.
 */
package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.payments.feerecord.FeeRecord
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
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.rows
import testsupport.texts
import testsupport.waitFor

/** A fee record's instalments, opened from an unpaid instalment's sheet on the profile's payments tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PaymentsInstallmentsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun aTutorOpensATermFeesInstalmentsAndPicksOne() {
        standIn.signInSeeded("9876500001")
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, Intent()
            .putExtra(UserProfileActivity.EXTRA_USER_ID, "102").putExtra(UserProfileActivity.EXTRA_OPEN_TAB, "payments")).setup().get()
        // The rows are tapped by index, so the test waits until the adapter holds all nine items
        // before touching them.
        waitFor { profile.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 9 }
        rows(profile.requireViewById(R.id.recyclerView))[2].performClick()   // Term fee 1, due
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.ll_edit).performClick()
        // The edit click does not build the screen itself. Robolectric records the intent the
        // profile started, and that intent builds the instalments activity, so the screen gets
        // only the extras the profile put on it.
        val screen = Robolectric.buildActivity(PaymentsInstallmentsActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()

        val rows = screen.requireViewById<LinearLayout>(R.id.ll_installments)
        waitFor { rows.childCount == 3 }
        assertEquals("Term fee - Ravi Kumar", screen.requireViewById<TextView>(R.id.tv_fee_screen_title).text.toString())
        // the second instalment carries 18% tax
        assertEquals("3 instalments. Total 6360.00, paid 0.00, due 6360.00", screen.requireViewById<TextView>(R.id.tv_installments_totals).text.toString())
        val selected = screen.requireViewById<TextView>(R.id.tv_selected_installment)
        // The first instalment is selected when the screen opens. With a total of 6360.00, #1 at
        // 2000.00 and #2 at 2360.00 leave 2000.00 for #3.
        assertEquals("Instalment #1: 2000.00 due 2025-01-10 (unpaid)", selected.text.toString())
        // Selection follows the row index: row 1 is instalment #2, and tapping it replaces the
        // selected line's text.
        rows.getChildAt(1).performClick()
        assertEquals("Instalment #2: 2360.00 due 2025-06-10 (unpaid)", selected.text.toString())
    }

    @Test
    fun anotherStudentIsRefusedTheRecordAndMayRetry() {
        standIn.signInSeeded("9876500004")
        val intent = Intent(standIn.app, PaymentsInstallmentsActivity::class.java).putExtra("param_fee_record", FeeRecord(1))
        val screen = Robolectric.buildActivity(PaymentsInstallmentsActivity::class.java, intent).setup().get()
        val retry = screen.requireViewById<View>(R.id.btn_installments_retry)
        // The refusal arrives asynchronously, so the visible retry button is the signal that the
        // failed load has finished.
        waitFor { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
        assertTrue("You cannot see this fee record" in texts(screen.window.decorView))
        assertEquals(0, screen.requireViewById<LinearLayout>(R.id.ll_installments).childCount)
    }
}
