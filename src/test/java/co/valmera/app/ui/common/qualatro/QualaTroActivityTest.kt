package co.valmera.app.ui.common.qualatro

import android.view.View
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class QualaTroActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /**
     * Reads a TextView's current text as a plain String, for comparison with expected labels.
     */
    private fun QualaTroActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun coinsChosenOnTheSliderBuySmsCreditsByTheRatio() {
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.tv_drawer_sms_credits).performClick()
        // The intent the drawer click started is passed to buildActivity, so the screen gets the
        // same extras it would get in the app.
        val screen = Robolectric.buildActivity(QualaTroActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        waitFor { screen.text(R.id.tv_qualatro_coins) == "Coins: 500" }
        assertEquals("SMS credits: 0", screen.text(R.id.tv_qualatro_credits))

        screen.requireViewById<View>(R.id.btn_qualatro_buy).performClick()
        waitFor { screen.supportFragmentManager.findFragmentByTag(QualaTroActivity.SHEET_TAG)?.view != null }
        val sheet = screen.supportFragmentManager.findFragmentByTag(QualaTroActivity.SHEET_TAG)!!.requireView()
        val slider = sheet.requireViewById<Slider>(R.id.slider)
        // The slider runs from 100 to 500 coins and starts at 100, which shows 50 SMS: two coins
        // buy one SMS.
        assertEquals(listOf(100f, 500f), listOf(slider.valueFrom, slider.valueTo))
        assertEquals("50 SMS", sheet.requireViewById<TextView>(R.id.tv_sms_count).text.toString())
        // At 300 coins the label reads 150 SMS, and confirming takes the balance from 500 to 200
        // coins.
        slider.value = 300f
        assertEquals("150 SMS", sheet.requireViewById<TextView>(R.id.tv_sms_count).text.toString())
        sheet.requireViewById<View>(R.id.btn_confirm).performClick()

        waitFor { screen.text(R.id.tv_qualatro_credits) == "SMS credits: 150" }
        assertEquals("Coins: 200", screen.text(R.id.tv_qualatro_coins))
        assertEquals("Added 150 SMS credits for 300 coins", screen.text(R.id.tv_qualatro_status))
    }

    @Test
    fun coinsThatAreNotWholeStepsOrMoreThanHeldAreRefused() {
        standIn.signInSeeded("9876500001")
        val screen = Robolectric.buildActivity(QualaTroActivity::class.java).setup().visible().get()
        waitFor { screen.text(R.id.tv_qualatro_coins) == "Coins: 500" }
        // Calling the presenter directly sends amounts the slider cannot produce: 150 is not a
        // whole step of 100, and 600 is above the 500 held.
        screen.presenter.redeemCoins(150)
        waitFor { screen.text(R.id.tv_qualatro_status).isNotEmpty() }
        assertEquals("Coins go in steps of 100", screen.text(R.id.tv_qualatro_status))
        screen.presenter.redeemCoins(600)
        // The wait is for the status to move off the first refusal, because waiting for non-empty
        // text would pass at once.
        waitFor { screen.text(R.id.tv_qualatro_status) != "Coins go in steps of 100" }
        assertEquals("Not enough coins", screen.text(R.id.tv_qualatro_status))
    }
}
