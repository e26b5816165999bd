/*
 * Tests fee payment through Razorpay's Checkout class. Its static nextPaymentId sets what the
 * checkout reports: null means nothing was paid, and a string is taken as the payment id. The pay
 * screen receives FeeTransaction parcelables. payScreen builds these from student 102's
 * instalments on the server. pay lays out the list and presses the first row's pay button, and
 * then the server's instalment records are read back. The tests cover the listing, the amount
 * including tax, a paid instalment being refused, and an inactive one not opening payment.
 */
package co.valmera.app.ui.student.payfee

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import testsupport.texts
import com.google.gson.Gson
import com.razorpay.Checkout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PayFeeActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Reset after each test so that a payment id set in one test cannot make the next test's first
     * checkout succeed.
     */
    @After fun noPayment() { Checkout.nextPaymentId = null }

    /**
     * Finds the instalment with this id among student 102's. first throws if none has it.
     */
    private fun instalment(id: Int) = standIn.server.fees.instalments[102]!!.map { it.asJsonObject }.first { it.get("id").asInt == id }

    private fun rowTexts(list: RecyclerView): List<List<String>> {
        list.measure(0, 0); list.layout(0, 0, 1080, 1800)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    private fun payScreen(vararg ids: Int): PayFeeActivity {
        // Each instalment's JSON is turned into a FeeTransaction by Gson, which matches the
        // server's field names to the model's fields.
        val rows = ids.map { Gson().fromJson(instalment(it), FeeTransaction::class.java) }
        val intent = Intent().putParcelableArrayListExtra(PayFeeActivity.PARAM_TRANSACTIONS, ArrayList(rows))
        // The intent is given PayFeeActivity as its component, as an intent started by the listing
        // would have.
        return Robolectric.buildActivity(PayFeeActivity::class.java, intent.setClassName("co.valmera.app", PayFeeActivity::class.java.name)).setup().get()
    }

    private fun pay(screen: PayFeeActivity) {
        val list = screen.requireViewById<RecyclerView>(R.id.rv_fee_transactions)
        list.measure(0, 0); list.layout(0, 0, 1080, 1800)
        // This always presses the first row, which is why payScreen is given one instalment at a
        // time.
        list.getChildAt(0).requireViewById<View>(R.id.btn_pay).performClick()
    }

    @Test
    fun theStudentSeesUnpaidInstalmentsFromTheHomeAndPaysOne() {
        standIn.signInSeeded("9876500002")
        val home = Robolectric.buildActivity(StudentHomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.tv_drawer_fees).performClick()
        val open = shadowOf(home).nextStartedActivity
        val listing = Robolectric.buildActivity(PaymentsListingActivity::class.java, open).setup().get()
        val list = listing.requireViewById<RecyclerView>(R.id.rv_instalments)
        // Three unpaid instalments: two Term fee rows and a Lab fee row, and only the last is
        // marked inactive.
        waitFor { list.adapter?.itemCount == 3 }
        val rows = rowTexts(list)
        assertEquals(listOf("Term fee", "Term fee", "Lab fee"), rows.map { it[0] })
        assertTrue(rows.all { "UNPAID" in it })
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0 until 3).map { list.getChildAt(it).requireViewById<View>(R.id.tv_inactive_label).visibility })

        // Tapping the first row, which is active, starts the pay screen with that instalment.
        list.getChildAt(0).performClick()
        val payIntent = shadowOf(listing).nextStartedActivity
        val screen = Robolectric.buildActivity(PayFeeActivity::class.java, payIntent).setup().get()
        // Nobody paid: the checkout answers unpaid and nothing is registered.
        pay(screen)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The payment was not made", ShadowToast.getTextOfLatestToast())
        // isPaid stays 0 after the unpaid answer.
        assertEquals(0, instalment(1).get("isPaid").asInt)

        // With an id set, a second try on the same screen is registered and the screen finishes.
        Checkout.nextPaymentId = "pay_test_1"
        pay(screen)
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(1, instalment(1).get("isPaid").asInt)
        assertEquals("pay_test_1", instalment(1).get("paymentTransactionId").asString)

        // The listing gets RESULT_OK for the pay intent and loads again. The paid Term fee drops
        // out, leaving two rows.
        shadowOf(listing).receiveResult(payIntent, Activity.RESULT_OK, null)
        waitFor { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Term fee", "Lab fee"), rowTexts(list).map { it[0] })
    }

    @Test
    fun theAmountCarriesTheTaxAPaidOrInactiveInstalmentIsNotPaidAgain() {
        standIn.signInSeeded("9876500002")
        // 2000 with 18 % tax: the checkout asks 2360 and the server takes it.
        val taxed = payScreen(2)
        Checkout.nextPaymentId = "pay_tax"
        pay(taxed)
        waitFor { taxed.isFinishing }
        // The checkout amount is in the currency's smallest unit: 2000 × 1.18 = 2360, and 2360 ×
        // 100 = 236000.
        assertEquals(236000L, Checkout.lastOptions!!.getLong("amount"))
        assertEquals(1, instalment(2).get("isPaid").asInt)

        // An instalment already paid is refused with the server's reason; the screen stays.
        val again = payScreen(4)
        Checkout.nextPaymentId = "pay_again"
        pay(again)
        waitFor { texts(again.window.decorView).any { it.contains("already paid") } }
        assertTrue(texts(again.window.decorView).contains("Instalment 4 is already paid"))
        assertEquals("The payment could not be registered", ShadowToast.getTextOfLatestToast())
        assertFalse(again.isFinishing)
        // The stored mode is still Cash, so the refused payment overwrote nothing.
        assertEquals("Cash", instalment(4).get("paymentMode").asString)

        // An inactive instalment in the list does not open the payment.
        val listing = Robolectric.buildActivity(PaymentsListingActivity::class.java,
            PaymentsListingActivity.newIntent(again, 1, null, null, 102, 4)).setup().get()
        val list = listing.requireViewById<RecyclerView>(R.id.rv_instalments)
        // Two rows are left, since instalment 2 was paid earlier in this test.
        waitFor { list.adapter?.itemCount == 2 }
        // Called for its layout pass, so that row 1 is attached and can be clicked.
        rowTexts(list)
        list.getChildAt(1).performClick()
        // No screen is started: the inactive row is refused with a toast instead.
        assertNull(shadowOf(listing).nextStartedActivity)
        assertEquals("You can pay active instalments only", ShadowToast.getTextOfLatestToast())
    }
}
