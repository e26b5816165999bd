package co.valmera.app.ui.common.signup

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SharedPreferenceStore
import app.signup.CountryAdapter
import co.valmera.app.R
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class SignUpActivityV2Test {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new store over the same two preference files each time, so reads see whatever the app has
     * written.
     */
    private val prefs get() = SharedPreferenceStore(app, "valmera_pref", "valmera_pref_app")

    /**
     * Two names contain "United", and only Nepal's dial code contains "97"; the filter test counts
     * on both facts.
     */
    private val countries = arrayListOf(
        CountryResponse("India", "91", ""), CountryResponse("Nepal", "977", ""),
        CountryResponse("United Kingdom", "44", ""), CountryResponse("United States", "1", "")
    )

    /**
     * Organisation 1 is stored before each test, and the server's user key below begins with that
     * id.
     */
    @Before
    fun forOrgOne() = prefs.setOrganizationId(1)

    /** Started as LoginResultHandler.openSignUp starts it for a number the login did not know. */
    private fun launchFromLogin(): SignUpActivityV2 {
        val i = Intent(app, SignUpActivityV2::class.java)
        i.putExtra("param_mobile_number_or_email", "9876543210")
        i.putExtra("param_login_type", 0)
        i.putParcelableArrayListExtra("param_country", countries)
        i.putExtra("param_country_code", "+91")
        i.putExtra("param_session_id", 0L)
        i.putExtra("param_parent_login_available", true)
        return Robolectric.buildActivity(SignUpActivityV2::class.java, i).setup().get()
    }

    /** Fills the form (the country through the picker's search), continues, and runs the OTP screen. */
    private fun fillAndGetOtp(signup: SignUpActivityV2, otpFor: (String) -> String): Intent {
        signup.requireViewById<EditText>(R.id.et_signup_name).setText("Asha Rao")
        signup.requireViewById<TextView>(R.id.tv_signup_country).performClick()
        signup.requireViewById<EditText>(R.id.et_signup_country_search).setText("kingdom")
        val list = signup.requireViewById<RecyclerView>(R.id.rv_signup_countries)
        // Filtering is asynchronous, so the wait is for "kingdom" to leave only United Kingdom.
        waitFor { list.adapter!!.itemCount == 1 }
        // A RecyclerView built off-screen has no laid-out children until it is measured and laid
        // out, and findViewHolderForAdapterPosition returns null without them.
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        signup.requireViewById<EditText>(R.id.et_signup_mobile).setText("7700900123")
        signup.requireViewById<CheckBox>(R.id.cb_signup_parent).isChecked = true
        signup.requireViewById<Button>(R.id.b_signup_continue).performClick()

        val otpIntent = shadowOf(signup).nextStartedActivityForResult.intent
        // The same start also sits in the plain started-activity queue; popping it here keeps the
        // later wait for the next activity from catching the OTP intent.
        shadowOf(signup).nextStartedActivity
        assertEquals(OtpActivity::class.java.name, otpIntent.component?.className)
        val otpScreen = Robolectric.buildActivity(OtpActivity::class.java, otpIntent).setup().get()
        // The OTP request is sent in the background, so the test waits until the server has logged
        // a session, then expects exactly one.
        waitFor { server.otpSessions.isNotEmpty() }
        val session = server.otpSessions.values.single()
        // 44 shows that the country picked through search, not the +91 passed in from login,
        // reached the OTP request.
        assertEquals("44", session.get("countryExt").asString)
        // the OTP typed is the one the server logged (or, for the error path, another one)
        otpScreen.requireViewById<EditText>(R.id.et_otp).setText(otpFor(session.get("otp").asString))
        // The click is repeated on every poll until the screen finishes, so an early click that
        // does not finish it is simply tried again.
        waitFor { otpScreen.requireViewById<Button>(R.id.b_done).performClick(); otpScreen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(otpScreen).resultCode)
        return shadowOf(otpScreen).resultIntent
    }

    @Test
    fun signUpFromLoginCreatesTheUserSignsInAndOpensItsHome() {
        val signup = launchFromLogin()
        val result = fillAndGetOtp(signup) { it }
        // Hands the OTP result back to the form, as the framework would after OtpActivity
        // finished.
        shadowOf(signup).receiveResult(Intent(signup, OtpActivity::class.java), Activity.RESULT_OK, result)
        var next: Intent? = null
        // The also block stores the first started intent before the null check ends the wait.
        waitFor { shadowOf(signup).nextStartedActivity?.also { next = it } != null }

        assertEquals(ParentHomeActivity::class.java.name, next?.component?.className)
        // Users are keyed on the server by org id and mobile, so this is the number typed on the
        // form, not the one from login.
        val user = server.users["1:7700900123"]!!
        assertEquals("Asha Rao", user.get("name").asString)
        // 2 is the user type the test expects after the parent box was ticked, matching the parent
        // home asserted above.
        assertEquals(2, user.get("userType").asInt)
        assertTrue(prefs.getLoggedInMode() == co.valmera.app.utils.AppConstants.LoggedInMode.MODE_LOGGED_IN.type)
        assertEquals(user.get("id").asInt, prefs.getCurrentUserId())
    }

    @Test
    fun aWrongOtpCreatesNoUserAndAsksForTheOtpAgain() {
        val signup = launchFromLogin()
        // Types 0000, or 1111 when the logged OTP is 0000, so the typed OTP never matches. The OTP
        // screen still finishes with RESULT_OK, so the mismatch only shows after the result
        // reaches the form.
        val result = fillAndGetOtp(signup) { otp -> if (otp == "0000") "1111" else "0000" }
        shadowOf(signup).receiveResult(Intent(signup, OtpActivity::class.java), Activity.RESULT_OK, result)
        var next: Intent? = null
        // Asking again means starting the OTP screen for result, so the wait reads the for-result
        // queue.
        waitFor { shadowOf(signup).nextStartedActivityForResult?.intent?.also { next = it } != null }

        assertEquals(OtpActivity::class.java.name, next?.component?.className)
        assertTrue(server.users.isEmpty())
        assertFalse(prefs.getLoggedInMode() == co.valmera.app.utils.AppConstants.LoggedInMode.MODE_LOGGED_IN.type)
    }

    @Test
    fun countryFilterMatchesNamesOrDialCodesAndResets() {
        val adapter = CountryAdapter(app, ArrayList(countries), countries, object : CountryAdapter.OnCountryClickListener {
            override fun onCountryClicked(countryResponse: CountryResponse) {}
        })
        // Upper-case "UNITED" matches both United names, so the name match ignores case.
        adapter.filter.filter("UNITED")
        waitFor { adapter.itemCount == 2 }
        assertEquals(2, adapter.itemCount)
        // digits match the dial code
        adapter.filter.filter("97")
        waitFor { adapter.itemCount == 1 }
        assertEquals(1, adapter.itemCount)
        // resetFilter brings back all four countries without a wait, so it takes effect at once.
        adapter.resetFilter()
        assertEquals(4, adapter.itemCount)
    }
}
