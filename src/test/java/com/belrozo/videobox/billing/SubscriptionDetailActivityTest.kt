/*
 * Tests the subscription screen against BillingFlowHelper's in-memory store and the ZmPTApp
 * account, and both are reset before each test. open() launches through the application context,
 * builds the activity from the recorded intent, and drains the main looper so any plan loading
 * posted there has finished. Prices are split across several label views, so the checks
 * concatenate them. Buying succeeds only after setNextPurchase has been called. Without it, the
 * screen shows an error and records nothing.
 */
package com.belrozo.videobox.billing

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belrozo.videobox.ptapp.ZmPTApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import us.zoom.proguard.BillingFlowHelper
import us.zoom.videomeetings.R

/** The subscription screen opened by its own launch shows the store's plans; buying is unpaid unless the test sets a purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SubscriptionDetailActivityTest {
    @get:Rule val standIn = StandIn()

    /**
     * Both are singletons, so without this reset an earlier test's purchases, or a pending next
     * purchase, would leak into the next test.
     */
    @Before fun reset() { BillingFlowHelper.resetStore(); ZmPTApp.getInstance().reset() }

    private fun open(): SubscriptionDetailActivity {
        // launch takes no Context, so the started intent is read from the application's shadow
        // rather than from an activity's.
        SubscriptionDetailActivity.launch(true)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(SubscriptionDetailActivity::class.java, intent).setup().get()
        // Lets work the screen posted during setup run before its labels are read.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun SubscriptionDetailActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun showsPlansAndBuysOnlyWhenAPurchaseIsSet() {
        var screen = open()
        // Dollar sign, whole part and cents come from three separate views, and together they must
        // read "$14.99".
        assertEquals("$" + "14.99", screen.text(R.id.btnProMonthlyPriceDollar) + screen.text(R.id.btnProMonthlyPrice) + screen.text(R.id.btnProMonthlyPriceCents))
        assertEquals("7-day free trial", screen.text(R.id.btnProMonthlyFreeTrial))
        // The annual price has no dollar-sign view in this check. Its whole part and cents join to
        // "149.90".
        assertEquals("149.90", screen.text(R.id.btnProAnnualPrice) + screen.text(R.id.btnProAnnualPriceCents))
        assertEquals("", screen.text(R.id.btnProAnnualFreeTrial))  // no annual trial: its label stays empty
        // The figure agrees with 1 − 149.90 / (12 × 14.99) = 1 − 149.90 / 179.88 ≈ 0.167, which is
        // about 17%.
        assertEquals("Save 17%", screen.text(R.id.btnDiscount))
        assertEquals("Meet without limits.", screen.text(R.id.txtDescription))

        // No purchase is set at this point, so the tap must show the error, leave PURCHASES empty
        // and keep the button enabled for another try.
        screen.requireViewById<Button>(R.id.btnProAnnual).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.txtErrorMsg).visibility)
        assertTrue(BillingFlowHelper.PURCHASES.isEmpty())
        assertTrue(screen.requireViewById<Button>(R.id.btnProAnnual).isEnabled)

        // A fresh screen is opened, and the purchase is set before the click so the store
        // completes it.
        screen = open()
        BillingFlowHelper.setNextPurchase("zm_pro_monthly")
        screen.requireViewById<Button>(R.id.btnProMonthly).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each recorded purchase reads "account:product".
        assertEquals(listOf("acct-101:zm_pro_monthly"), BillingFlowHelper.PURCHASES)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("This meeting now has no time limit.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming the dialog is what finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
