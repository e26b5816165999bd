package co.valmera.app.ui.common.userprofile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPreferenceStore
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.zentelix.schemes.ZenteLixSchemesActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/** The profile's payments and batches tabs and the EMI schemes, with the seeded users. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfileTabsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * The user id extra is a string, so the Int is turned into text.
     */
    private fun profile(userId: Int, tab: String): UserProfileActivity =
        Robolectric.buildActivity(UserProfileActivity::class.java, Intent()
            .putExtra(UserProfileActivity.EXTRA_USER_ID, "$userId").putExtra(UserProfileActivity.EXTRA_OPEN_TAB, tab)).setup().get()

    /**
     * Waits twice: first for the tab's view to exist, then for the adapter to hold exactly count
     * items. Because the count must match exactly, a larger count also keeps it waiting.
     */
    private fun list(screen: Activity, count: Int): RecyclerView {
        waitFor { screen.findViewById<RecyclerView>(R.id.recyclerView) != null }   // the tab comes with the profile's tabs
        return screen.requireViewById<RecyclerView>(R.id.recyclerView).also { list -> waitFor { list.adapter?.itemCount == count } }
    }

    /** The instalment row of that name and number (rows: summary, then each group's header and rows). */
    private fun instalment(list: RecyclerView, name: String) = rows(list).first { name in shownTexts(it) }

    /**
     * Sheets and dialogs opened by clicks are found as the latest dialog Robolectric recorded, so
     * this must be called after the click that opens one.
     */
    private fun sheet(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Reads a TextView's text from a dialog by id, and throws if the view is not in it.
     */
    private fun text(dialog: Dialog, id: Int) = dialog.requireViewById<TextView>(id).text.toString()

    @Test
    fun aTutorSeesAStudentsPaymentsAndSendsAReminder() {
        standIn.signInSeeded("9876500001")
        val screen = profile(102, "payments")
        val list = list(screen, 9)   // summary; unpaid (3), upcoming (1), paid (1) with their headers
        // Flattens the texts of all rows into one list, so the amounts are found wherever the
        // summary row puts them.
        val shown = rows(list).flatMap { shownTexts(it) }
        assertTrue(shown.containsAll(listOf("₹7,860.00", "₹1,000.00", "₹6,860.00", "Unpaid instalments (3)")))

        instalment(list, "Lab fee").performClick()   // inactive: no reminder
        sheet().requireViewById<View>(R.id.tv_send_reminder).performClick()
        assertEquals("Make the instalment active first", ShadowToast.getTextOfLatestToast())

        rows(list)[2].performClick()   // Term fee 1, due
        assertEquals("Ravi Kumar", text(sheet(), R.id.tv_name))
        assertEquals("Term fee - Instalment 1", text(sheet(), R.id.tv_installment))
        // The tutor's sheet hides the pay option; only the student's sheet shows it.
        assertEquals(View.GONE, sheet().requireViewById<View>(R.id.tv_pay_fees).visibility)
        sheet().requireViewById<View>(R.id.tv_send_reminder).performClick()
        // The reminder goes to the server before the toast appears, so the toast is awaited rather
        // than asserted at once.
        waitFor { ShadowToast.getTextOfLatestToast() == "Reminder sent to Ravi Kumar" }
        // The first of student 102's instalments on the server gains a remindedAt field once the
        // reminder is sent.
        assertTrue(standIn.server.fees.instalments[102]!![0].asJsonObject.has("remindedAt"))
    }

    @Test
    fun aTutorWithoutTheProPlanGetsTheUpgradeSheetForANewFeeRecord() {
        standIn.signInSeeded("9876500001")
        val screen = profile(104, "payments")   // no instalments
        // isShown stays false until the empty state is visible and attached, so this waits for the
        // load to finish.
        waitFor { screen.findViewById<View>(R.id.empty_state)?.isShown == true }
        assertEquals(listOf("No payment records", "It is easy to manage payments online", "Add payment record"),
            shownTexts(screen.requireViewById(R.id.empty_state)))
        screen.requireViewById<View>(R.id.empty_button).performClick()
        val tab = screen.supportFragmentManager.findFragmentById(R.id.fl_profile_tab)!!
        // The upgrade sheet is added as a child fragment of the tab, so pending transactions are
        // run before it is looked up by tag.
        tab.childFragmentManager.executePendingTransactions()
        assertNotNull(tab.childFragmentManager.findFragmentByTag(UpgradeProTutorFragment.TAG))
        // No activity is started: the tutor without the plan gets the sheet instead of a new fee
        // record screen.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aStudentPaysAnInstalmentOrAsksForAnEmi() {
        standIn.signInSeeded("9876500002")
        val screen = profile(102, "payments")
        val list = list(screen, 9)

        rows(list)[3].performClick()   // Term fee 2: EMI on
        assertEquals("Pay full fees", text(sheet(), R.id.tv_pay_fees))
        // The reminder option is hidden on a student's sheet.
        assertEquals(View.GONE, sheet().requireViewById<View>(R.id.tv_send_reminder).visibility)
        sheet().requireViewById<View>(R.id.ll_pay_fees_with_ez_cred).performClick()
        // Asking for EMI on the second instalment posts exactly one lead to the server, and that
        // lead records instalment id 2.
        waitFor { standIn.server.profileTabs.leads.size() == 1 }
        assertEquals(2, standIn.server.profileTabs.leads[0].asJsonObject.get("instalmentId").asInt)

        rows(list)[2].performClick()   // Term fee 1
        // The first instalment has no EMI option, so the EMI row is hidden on its sheet.
        assertEquals(View.GONE, sheet().requireViewById<View>(R.id.ll_pay_fees_with_ez_cred).visibility)
        sheet().requireViewById<View>(R.id.tv_pay_fees).performClick()
        val pay = shadowOf(screen).nextStartedActivity
        assertEquals(PayFeeActivity::class.java.name, pay.component?.className)
        // The payment screen receives the transaction with id 1 first in its list.
        assertEquals(1, pay.getParcelableArrayListExtra<co.valmera.app.data.model.payments.transactions.FeeTransaction>("PARAM_TRANSACTIONS")!![0].id)
    }

    /**
     * Presses done on the confirmation sheet that the preceding option click opened.
     */
    private fun confirm() = sheet().requireViewById<View>(R.id.tv_done).performClick()

    /**
     * A student entry counts as active when it has no isActive field or its isActive is 1. It
     * throws if the batch or the student is missing from the server's data.
     */
    private fun isActiveIn(batchId: Int, studentId: Int) = standIn.server.batches[batchId]!!.getAsJsonArray("students")
        .map { it.asJsonObject }.first { it.get("id").asInt == studentId }.let { !it.has("isActive") || it.get("isActive").asInt == 1 }

    @Test
    fun aTutorDeactivatesAndRemovesAStudentsBatch() {
        standIn.signInSeeded("9876500001")
        val screen = profile(102, "batches")
        val list = list(screen, 2)
        assertEquals(listOf("Class 10 Maths", "", "Mon Wed Fri", "2/3", "(66.7%)"), shownTexts(rows(list)[0]))   // the seeded marks

        rows(list)[0].requireViewById<View>(R.id.ivOptions).performClick()
        assertEquals("Make inactive in batch", text(sheet(), R.id.tv_option_2))
        sheet().requireViewById<View>(R.id.tv_option_2).performClick()
        confirm()
        // Waits for both the server record and the row's inactive label, so that the assertion
        // below reads the updated row.
        waitFor { !isActiveIn(1, 102) && list.adapter?.itemCount == 2 && rows(list)[0].requireViewById<View>(R.id.tv_inactive_label).isShown }
        assertTrue(rows(list)[0].requireViewById<View>(R.id.tv_inactive_label).isShown)

        rows(list)[1].requireViewById<View>(R.id.ivOptions).performClick()
        sheet().requireViewById<View>(R.id.tv_option_3).performClick()   // remove from Class 12 Physics
        confirm()
        waitFor { list.adapter?.itemCount == 1 }
        // Removing the only student leaves batch 2's students array empty.
        assertTrue(standIn.server.batches[2]!!.getAsJsonArray("students").isEmpty)
        assertEquals("Class 10 Maths", shownTexts(rows(list)[0])[0])
    }

    @Test
    fun aTutorOnTrialAddsAStudentToBatchesPickedFromTheirList() {
        standIn.signInSeeded("9876500001")
        // The free-trial flag is written to the app's preferences before the profile screen is
        // built.
        SharedPreferenceStore(standIn.app, "valmera_pref", "valmera_pref_app").setFreeTrial(true)
        val screen = profile(105, "batches")   // Kiran Shah: in no batch
        waitFor { screen.findViewById<View>(R.id.empty_state)?.isShown == true }
        assertEquals(listOf("Kiran Shah is not added to any batch", "Add to batch"), shownTexts(screen.requireViewById(R.id.empty_state)))
        screen.requireViewById<View>(R.id.empty_state_button).performClick()
        // Peeking waits for the picker launch without consuming it; the next line then takes it.
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(SelectMultiItemActivity::class.java.name, picker.intent.component?.className)
        val batches = picker.intent.getParcelableArrayListExtra<BatchBaseModel>("param_selectable_list")!!
        // The picker is offered all three seeded batch codes, in this order.
        assertEquals(listOf("MATH10", "PHY12", "BIO01"), batches.map { it.batchCode })

        // Hands back the third batch as the only selection, the way the picker would with
        // RESULT_OK.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("param_selected_items", arrayListOf(batches[2])))
        // After the result, the student is listed in exactly that one batch.
        val list = list(screen, 1)
        assertEquals("Biology Crash Course", shownTexts(rows(list)[0])[0])
    }

    @Test
    fun aStudentAsksToJoinABatchByItsCode() {
        standIn.signInSeeded("9876500005")
        val screen = profile(105, "batches")
        waitFor { screen.findViewById<View>(R.id.empty_state)?.isShown == true }
        assertEquals(listOf("You aren't added to any batch", "Request to join"), shownTexts(screen.requireViewById(R.id.empty_state)))
        screen.requireViewById<View>(R.id.empty_state_button).performClick()
        val tab = screen.supportFragmentManager.findFragmentById(R.id.fl_profile_tab)!!
        // The join dialog is opened through the tab's child fragment manager, so its transactions
        // and then the main looper are run before the dialog is read.
        tab.childFragmentManager.executePendingTransactions()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val dialog = sheet() as AlertDialog
        // The code field is found by walking the dialog's views for the first EditText, since it
        // is looked up by type and not by id.
        val code = firstOfType(dialog.window!!.decorView, EditText::class.java)!!
        code.setText("BIO01")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until batch 3 records one join request, then checks that it is from student 105.
        waitFor { standIn.server.batches[3]!!.getAsJsonArray("joinRequests").size() == 1 }
        assertEquals(105, standIn.server.batches[3]!!.getAsJsonArray("joinRequests")[0].asJsonObject.get("studentId").asInt)
        // The dialog is closed after the positive button is pressed.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theEmiSchemesOpenOneAtATime() {
        standIn.signInSeeded("9876500001")
        val screen = Robolectric.buildActivity(ZenteLixSchemesActivity::class.java).setup().get()
        val list = screen.requireViewById<RecyclerView>(R.id.rv_schemes)
        waitFor { list.adapter?.itemCount == 2 }
        // Maps each row to whether its bottom part is expanded.
        fun open() = rows(list).map { it.requireViewById<View>(R.id.ll_bottom).visibility == View.VISIBLE }
        // The first scheme starts expanded and the second collapsed.
        assertEquals(listOf(true, false), open())
        assertTrue(shownTexts(rows(list)[0]).containsAll(listOf("No-cost EMI 3", "Scheme: 3/0", "199")))
        // Clicking the second row expands it and collapses the first; clicking it again below
        // collapses it, leaving none open.
        rows(list)[1].performClick()
        assertEquals(listOf(false, true), open())
        assertTrue("-" in shownTexts(rows(list)[1]))   // no processing fee
        rows(list)[1].performClick()
        assertEquals(listOf(false, false), open())
    }
}

/** The first view of type [type] under [view], or null. */
private fun <T : View> firstOfType(view: View, type: Class<T>): T? = when {
    // The search is depth first with children in order: the view itself wins over its children,
    // and the first child subtree with a match ends the search.
    type.isInstance(view) -> type.cast(view)
    view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstOfType(view.getChildAt(it), type) }
    else -> null
}
