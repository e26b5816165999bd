/*
 * Robolectric tests for login, starting from the app's launcher intent, against the seeded StandIn
 * server. The splash opens the landing screen, a contact is submitted, and the OTP the server
 * generated is read back from its sessions and entered. The next started activity then shows where
 * the user lands: tutor home, student home or sign-up. The tests also check the stored access
 * token and its refresh, the email form, wrong and resent OTPs, refused numbers, and the
 * watch-time upload started after login. Each test first goes online.
 */
package co.valmera.app.ui.common.loginV2

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.prefs.SharedPreferenceStore
import co.valmera.app.R
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.QuariVikService
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import testsupport.StandIn
import testsupport.goOnline
import testsupport.waitFor
import testsupport.texts

@RunWith(RobolectricTestRunner::class)
class LoginLandingActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)
    private val server get() = standIn.server

    /**
     * Runs before each test, so the login requests are not blocked as offline.
     */
    @Before
    fun online() = goOnline()

    /** The launcher, as the app starts: the splash stores the org settings and opens the landing. */
    private fun landing(): LoginLandingActivity {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(KSplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next on the poll
        // that finds one.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginLandingActivity::class.java.name, next?.component?.className)
        return Robolectric.buildActivity(LoginLandingActivity::class.java, next).setup().get()
    }

    private fun nextScreen(activity: Activity): Intent? {
        var next: Intent? = null
        // Same capture as in landing: the intent is kept the moment it is dequeued.
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next
    }

    private fun submit(activity: Activity, contact: String) {
        activity.requireViewById<EditText>(R.id.etInput).setText(contact)
        activity.requireViewById<View>(R.id.btnProceed).performClick()
    }

    /** Waits for the OTP step and returns the OTP the server generated for [contact]. */
    private fun otpFor(activity: LoginLandingActivity, contact: String): String {
        waitFor { activity.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_OTP)?.view != null }
        // single fails if the contact has no session or more than one. The resend test therefore
        // depends on the earlier session being dropped.
        return server.otpSessions.values.single { it.get("contact").asString == contact }.get("otp").asString
    }

    private fun enterOtp(activity: Activity, otp: String) {
        activity.requireViewById<EditText>(R.id.et_otp).setText(otp)
        activity.requireViewById<View>(R.id.btn_verify_otp).performClick()
    }


    /**
     * Reads the token through the same preference file names the app uses, so it sees what the
     * login stored.
     */
    private fun storedToken(): String? =
        SharedPreferenceStore(RuntimeEnvironment.getApplication(), "valmera_pref", "valmera_pref_app").getAccessToken()

    @Test
    fun aTutorLogsInWithTheOtpTheServerSent() {
        val activity = landing()
        submit(activity, "9876500001")
        enterOtp(activity, otpFor(activity, "9876500001"))

        assertEquals(HomeActivity::class.java.name, nextScreen(activity)?.component?.className)
        // The stored token is the server's session of the seeded tutor, and the user is stored.
        val details = URL(server.baseUrl() + "v2/org/user/details").openConnection() as HttpURLConnection
        details.requestMethod = "POST"
        details.doOutput = true
        details.setRequestProperty("x-access-token", storedToken())
        details.outputStream.use { it.write("{}".toByteArray()) }
        val answer = JsonParser.parseString(details.inputStream.reader().readText()).asJsonObject
        assertEquals(101, answer.getAsJsonObject("data").getAsJsonObject("user").get("id").asInt)
        // The login also stores the user type, which is 3 for this tutor.
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("valmera_pref", 0)
            .getInt(SharedPreferenceStore.PREF_KEY_CURRENT_USER_TYPE, -1))

        // Once the token has expired, the home renews it with the refresh token the login stored, and its retry bar goes.
        standIn.dataManager.setAccessToken("expired")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(activity, HomeActivity::class.java)).setup().get()
        waitFor { home.binding.llCommonDrawer.tvDrawerName.text.isNotEmpty() && home.binding.llRetryLayoutNew.root.visibility == View.GONE }
        assertEquals("Asha Rao", home.binding.llCommonDrawer.tvDrawerName.text.toString())
        assertEquals(View.GONE, home.binding.llRetryLayoutNew.root.visibility)
        assertEquals(1, server.requests().count { it == "POST /api/users/refreshAccessToken" })
    }

    @Test
    fun theEmailLinkSwitchesTheFormAndAKnownEmailLogsIn() {
        val activity = landing()
        // Returns the clickable spans in a text view's text. The terms text has one, and the
        // message's single span switches the form to email.
        val links = { id: Int -> activity.requireViewById<TextView>(id).let { (it.text as Spanned).getSpans(0, it.text.length, ClickableSpan::class.java) } }
        assertEquals(1, links(R.id.tvTerms).size)
        links(R.id.tvMessage).single().onClick(activity.requireViewById(R.id.tvMessage))
        assertEquals(activity.getString(R.string.email_id_hint), activity.requireViewById<EditText>(R.id.etInput).hint.toString())

        submit(activity, "asha@tutor.example")
        enterOtp(activity, otpFor(activity, "asha@tutor.example"))
        assertEquals(HomeActivity::class.java.name, nextScreen(activity)?.component?.className)
    }

    @Test
    fun aWrongOtpShowsTheServersMessageAndAResentOtpLogsIn() {
        val activity = landing()
        submit(activity, "9876500002")
        val first = otpFor(activity, "9876500002")
        // Picks an OTP that cannot equal the real one: "1111" if the real OTP is "0000", otherwise
        // "0000".
        enterOtp(activity, if (first == "0000") "1111" else "0000")
        waitFor { texts(activity.window.decorView).contains("The OTP you entered is wrong") }
        assertTrue(texts(activity.window.decorView).contains("The OTP you entered is wrong"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Resend: the earlier session is dropped and the OTP step takes the new one.
        val otpStep = activity.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_OTP) as OtpFragment
        // The session id is kept so the wait below can tell when the resent OTP has replaced it.
        val firstSession = otpStep.sessionId
        activity.requireViewById<View>(R.id.btn_resend_otp).performClick()
        waitFor { otpStep.sessionId != firstSession }
        enterOtp(activity, otpFor(activity, "9876500002"))
        assertEquals(StudentHomeActivity::class.java.name, nextScreen(activity)?.component?.className)
    }

    @Test
    fun numbersTheOrgCannotLogIn() {
        val activity = landing()
        // Not the org's mobile pattern: the form says so and nothing is sent.
        submit(activity, "12345")
        // The number fails the org's mobile pattern on the device, so no OTP session reaches the
        // server.
        assertEquals(activity.getString(R.string.invalid_mobile_info), activity.requireViewById<TextView>(R.id.tvErrorInfo).text.toString())
        assertTrue(server.otpSessions.isEmpty())

        // A deactivated account: the server refuses an OTP and the unable-to-login sheet opens.
        server.users["1:9876500003"]!!.addProperty("active", 0)
        submit(activity, "9876500003")
        waitFor { activity.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UNABLE) != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UNABLE))

        // Nobody the org knows: after the OTP, sign-up opens with the number.
        submit(activity, "9876599999")
        enterOtp(activity, otpFor(activity, "9876599999"))
        val signUp = nextScreen(activity)
        assertEquals(SignUpActivityV2::class.java.name, signUp?.component?.className)
        // Sign-up receives the verified number, so only a name is left to fill in.
        assertEquals("9876599999", signUp?.getStringExtra("param_mobile_number_or_email"))
        // The form has the server's countries (the organisation's picked) and the verified number: a name completes it.
        val form = Robolectric.buildActivity(SignUpActivityV2::class.java, signUp).setup().get()
        form.requireViewById<EditText>(R.id.et_signup_name).setText("Pooja Nair")
        form.requireViewById<View>(R.id.b_signup_continue).performClick()
        assertEquals(StudentHomeActivity::class.java.name, nextScreen(form)?.component?.className)
        // Completing sign-up creates the user on the server under the same key pattern.
        assertEquals("Pooja Nair", server.users["1:9876599999"]!!.get("name").asString)
    }

    /** The login starts the subscriber update service, which sends the watch time kept on the device and stops. */
    @Test
    fun aLoginSendsTheWatchTimeKeptOnTheDevice() {
        // Saves a pending subscriber record with a last seek of 42000 before login, so there is
        // watch time to send.
        standIn.dataManager.saveSubscriberData("""{"courseId": 7, "contentId": 501, "contentType": 1,
            "activityType": "duration", "sourceType": "course", "duration": 30, "lastSeek": 42000}""", false)
        val activity = landing()
        submit(activity, "9876500002")
        enterOtp(activity, otpFor(activity, "9876500002"))
        nextScreen(activity)
        // The login starts the update service, and the test runs it by hand from that intent.
        val started = shadowOf(activity).nextStartedService
        assertEquals(QuariVikService::class.java.name, started?.component?.className)
        val service = Robolectric.buildService(QuariVikService::class.java, started).create().startCommand(0, 1).get()
        // The service stops itself once the upload is done.
        waitFor { shadowOf(service).isStoppedBySelf }
        assertEquals(42000L, server.home.subscriberActivity.single().get("lastSeek").asLong)
        // After sending, the record kept on the device is cleared.
        assertEquals("", standIn.dataManager.getSubscriberData())
    }
}
