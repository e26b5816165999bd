/*
 * Drives the wallet screen from the home drawer through a money top-up and then the date filters.
 * A seeded sign-in opens on a 500.00 balance with no transactions. The first add-money attempt
 * comes back unpaid and the status sheet offers Retry. The retry is polled until the server marks
 * its order paid, after which the balance, the list row and two filters are checked. The steps
 * must run in order: nextPaymentId is set before Retry, and the order is paid on the server only
 * after a poll has already shown it pending.
 */
package co.valmera.app.ui.tutor.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.home.HomeActivity
import com.razorpay.Checkout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TransactionsHistoryActivityTest {

    /**
     * Built seeded, so signInSeeded below has an account to sign in to. The same rule's server
     * pays orders and records every request, which the polling and page-count checks read.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    private fun TransactionsHistoryActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()
    /**
     * Returns an empty list while the status sheet or its view does not exist yet. A `waitFor`
     * built on `in` therefore keeps polling instead of failing on a null.
     */
    private fun TransactionsHistoryActivity.sheetTexts() =
        (supportFragmentManager.findFragmentByTag(TransactionsHistoryActivity.STATUS_TAG) as? PaymentStatusBottomSheet)?.view?.let { shownTexts(it) }.orEmpty()

    /** Opens the date filter, picks [choice] and applies it. */
    private fun TransactionsHistoryActivity.filter(choice: (TransactionFilterBottomSheet) -> View) {
        requireViewById<View>(R.id.btn_wallet_filter).performClick()
        // The sheet is added after the click returns. Waiting for its view keeps the cast and the
        // radio click from running before the binding exists.
        waitFor { supportFragmentManager.findFragmentByTag(TransactionsHistoryActivity.FILTER_TAG)?.view != null }
        val sheet = supportFragmentManager.findFragmentByTag(TransactionsHistoryActivity.FILTER_TAG) as TransactionFilterBottomSheet
        choice(sheet).performClick()
        // Apply is clicked after the choice, so the list reloads once with the newly picked range.
        sheet.binding.btnApply.performClick()
    }

    @Test
    fun moneyAddedIsUnpaidUntilTheCheckoutPaysAndTheOrderIsPolledUntilItIsPaid() {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.tv_drawer_wallet).performClick()
        // nextStartedActivity is the intent that the drawer click started. Building from it gives
        // the screen the same extras it would get at runtime.
        val screen = Robolectric.buildActivity(TransactionsHistoryActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        waitFor { screen.text(R.id.tv_wallet_balance) == "Balance: Rs 500.00" }
        waitFor { screen.requireViewById<View>(R.id.tv_wallet_empty).isShown }

        // the checkout stand-in answers unpaid: the failure sheet offers a retry
        screen.requireViewById<EditText>(R.id.et_wallet_amount).setText("200")
        screen.requireViewById<View>(R.id.btn_wallet_add_money).performClick()
        // The unpaid answer arrives asynchronously, so the test polls for the title before
        // comparing the sheet's full text list.
        waitFor { "Payment failed!" in screen.sheetTexts() }
        assertEquals(listOf("Payment failed!", "The payment did not go through. Try again?", "Retry"), screen.sheetTexts())

        // Must be set before Retry so that the next checkout returns a payment id; the recharge
        // row later shows this same id.
        Checkout.nextPaymentId = "pay_1"
        (screen.supportFragmentManager.findFragmentByTag(TransactionsHistoryActivity.STATUS_TAG) as PaymentStatusBottomSheet).binding.applyButton.performClick()
        // the gateway has not reported the second order paid: the first poll finds it pending
        waitFor { screen.text(R.id.tv_wallet_status).startsWith("Checking the payment… ") }
        // Paying the order only after the pending text appeared proves the screen kept polling.
        // payOrder returns true once the server has matched the order and payment.
        assertTrue(standIn.server.recharge.payOrder("order_2", "pay_1"))
        // Advances the main looper clock by up to ten seconds so that the next scheduled poll runs
        // and sees the order paid.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        waitFor { "Congratulations!" in screen.sheetTexts() }
        assertEquals(listOf("Congratulations!", "Money added to your wallet"), screen.sheetTexts())
        // 500.00 plus the 200 typed above gives 700.00.
        waitFor { screen.text(R.id.tv_wallet_balance) == "Balance: Rs 700.00" }
        val list = screen.requireViewById<RecyclerView>(R.id.rv_transactions)
        waitFor { list.adapter?.itemCount == 1 }
        // Robolectric does not lay out the list on its own. Without measure and layout,
        // getChildAt(0) has no row to read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // The row's Receipt label is filtered out, so only the title, description and amount are
        // compared.
        assertEquals(listOf("Wallet recharge (pay_1)", "Added to the wallet", "200"), shownTexts(list.getChildAt(0)).filter { it != "Receipt" })

        // today's transactions: the emptied list is laid out before the answer comes, yet the page is asked for once and the recharge listed once
        val asked = { standIn.server.requests().count { it == "GET /api/wallet/v1/transactions" } }
        // The count is taken before filtering, so earlier page loads do not affect the later
        // equality.
        val before = asked()
        screen.filter { it.binding.rbToday }
        // Laying out the emptied list before the answer arrives must not start a second page
        // request. The before + 1 check catches any such duplicate.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(before + 1, asked())

        // yesterday's transactions: none
        screen.filter { it.binding.rbYesterday }
        // An empty day shows the empty view and leaves the adapter with zero items.
        waitFor { screen.requireViewById<View>(R.id.tv_wallet_empty).isShown }
        assertEquals(0, list.adapter?.itemCount)
    }
}
