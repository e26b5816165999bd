package co.valmera.app.ui.common.signup

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn

@RunWith(RobolectricTestRunner::class)
class SignupActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun forOrgOne() = standIn.dataManager.setOrgId(1)

    /**
     * Builds a fresh screen each call, fills every field with fixed values and the given referral,
     * and returns the screen after the register click.
     */
    private fun submit(referral: String): SignupActivity {
        val screen = Robolectric.buildActivity(SignupActivity::class.java).setup().get()
        screen.requireViewById<EditText>(R.id.signup_name).setText("Asha Rao")
        screen.requireViewById<EditText>(R.id.signup_address).setText("12 Hill Road")
        screen.requireViewById<EditText>(R.id.signup_mobile).setText("7700900123")
        screen.requireViewById<EditText>(R.id.signup_email).setText("asha@example.org")
        screen.requireViewById<EditText>(R.id.signup_password).setText("secret12")
        screen.requireViewById<EditText>(R.id.signup_referral).setText(referral)
        screen.requireViewById<Button>(R.id.signup_register).performClick()
        return screen
    }

    private fun status(screen: SignupActivity) = screen.requireViewById<TextView>(R.id.signup_status).text.toString()

    /** The form carries no OTP session, so the server refuses it; the refusal is the failure shown. */
    @Test
    fun theFormGoesToTheServerWhichRefusesItWithoutAnOtp() {
        val screen = submit("FRIEND42")
        // Polls the main looper by hand for up to ten seconds, sleeping between idles so
        // background work can finish, until the status line is set.
        val end = System.currentTimeMillis() + 10_000
        while (status(screen).isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(app.getString(R.string.signup2_failed), status(screen))
        // The request log shows the form reached the server, so the failure shown is the server's
        // refusal and not a local check.
        assertTrue(server.requests().contains("POST /v2/users/register"))
        assertTrue(server.users.isEmpty())
    }

    @Test
    fun aReferralWithOtherThanLettersAndDigitsIsNotSent() {
        val screen = submit("FRIEND-42!")
        // No wait is needed here: the refusal is already on screen when the click returns, before
        // any request could be made.
        assertEquals(app.getString(R.string.signup2_invalid_referral), status(screen))
        assertTrue(server.requests().none { it.contains("/v2/users/register") })
    }
}
