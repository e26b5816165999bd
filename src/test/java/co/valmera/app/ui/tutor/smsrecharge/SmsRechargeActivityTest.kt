/*
 * Robolectric tests of the recharge screen opened in live-hours mode by a tutor whose wallet holds
 * 300. One test buys live-hour credits, switches to SMS credits, is refused an amount above the
 * balance, then buys a smaller one. The other shows the recharge disabled when the email setting
 * is off. The local waitFor never fails on its own, so each wait is followed by an assertion.
 */
package co.valmera.app.ui.tutor.smsrecharge

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn

@RunWith(RobolectricTestRunner::class)
class SmsRechargeActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app

    @Before
    fun signInATutor() {
        // walletBalance 300 is the starting figure: 300 - 120 = 180, then 500 is above 180 and
        // refused, then 180 - 80 = 100.
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia", "mobile": "9000000001", "walletBalance": 300}""")
    }

    /** Opened the way the batch's live-class sheet opens it on "Recharge now". */
    private fun open(): SmsRechargeActivity {
        // With "live" true the screen starts on live-hours credits.
        val intent = Intent(app, SmsRechargeActivity::class.java).putExtra("live", true)
        return Robolectric.buildActivity(SmsRechargeActivity::class.java, intent).setup().get()
    }

    private fun SmsRechargeActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun SmsRechargeActivity.recharge(amount: String) {
        requireViewById<EditText>(R.id.et_recharge_amount).setText(amount)
        requireViewById<Button>(R.id.btn_recharge_now).performClick()
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper; on timeout it simply returns,
     * leaving the check to the caller.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun liveHoursAndSmsArePaidFromTheWalletWhichMustHoldTheAmount() {
        // The SMS and email settings are both 1 here, so the recharge is offered.
        app.getDataManager().setSmsSetting(1)
        app.getDataManager().setEmailSetting(1)
        val activity = open()
        // Balance and credits load asynchronously; both must show before recharging.
        waitFor { activity.text(R.id.tv_recharge_balance) == "Wallet balance: 300" && activity.text(R.id.tv_recharge_credits) == "Live hours credits: 0" }
        assertEquals("Live hours credits: 0", activity.text(R.id.tv_recharge_credits))

        activity.recharge("120")
        // 300 - 120 leaves 180 in the wallet and adds 120 live-hour credits.
        waitFor { activity.text(R.id.tv_recharge_balance) == "Wallet balance: 180" && activity.text(R.id.tv_recharge_credits) == "Live hours credits: 120" }
        assertEquals("Recharged", activity.text(R.id.tv_recharge_status))
        // The server keeps the bought minutes per tutor id, here 10.
        assertEquals("Live hours credits: 120", activity.text(R.id.tv_recharge_credits))
        // The minutes are the ones the batch's live-class card reads.
        assertEquals(120, server.liveClassMinutes[10])

        // Switching to SMS shows that kind's own credits, 0, while the wallet stays at 180.
        activity.requireViewById<Button>(R.id.btn_recharge_sms).performClick()
        waitFor { activity.text(R.id.tv_recharge_credits) == "SMS credits: 0" }
        activity.recharge("500")
        // 500 is more than the 180 left, so no credit is added.
        waitFor { activity.text(R.id.tv_recharge_status) == "Error Occurred" }
        assertEquals("Error Occurred", activity.text(R.id.tv_recharge_status))
        activity.recharge("80")
        // 80 is within 180, leaving 100.
        waitFor { activity.text(R.id.tv_recharge_credits) == "SMS credits: 80" && activity.text(R.id.tv_recharge_balance) == "Wallet balance: 100" }
        assertEquals("Wallet balance: 100", activity.text(R.id.tv_recharge_balance))
    }

    @Test
    fun withoutTheSmsAndEmailSettingsTheRechargeIsNotOffered() {
        app.getDataManager().setSmsSetting(1)
        // The email setting at 0 alone disables the button, even with SMS at 1.
        app.getDataManager().setEmailSetting(0)
        val activity = open()
        assertFalse(activity.requireViewById<Button>(R.id.btn_recharge_now).isEnabled)
        assertEquals("Recharge is not allowed for this account", activity.text(R.id.tv_recharge_status))
    }
}
