package co.valmera.app.ui.common.signup.bottomSheet

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.prefs.SharedPreferenceStore
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.otp.OtpActivity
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
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class SignUpBottomSheetFragmentTest {

    /** A host as the sheet expects one: a BaseActivity that takes the verified number. */
    class Host : BaseActivity(), SignUpBottomSheetFragment.BottomSheetInteractor {
        /**
         * Stays null until the sheet reports a verified number; it then holds the number, the OTP
         * token and the session id.
         */
        var verified: Triple<String, String, Long>? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme is set before super.onCreate, because AppCompat views cannot
            // inflate without one.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
            // Injects the BaseActivity's dependencies through its activity component once the
            // activity is created.
            activityComponent.injectBaseActivity(this)
        }
        override fun onSignUpDismissed() {}
        override fun onOtpVerified(mobileNumber: String, otpToken: String, sessionId: Long) {
            verified = Triple(mobileNumber, otpToken, sessionId)
        }
    }

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server

    @Before
    fun anOrgWithItsStoreTitle() {
        SharedPreferenceStore(RuntimeEnvironment.getApplication(), "valmera_pref", "valmera_pref_app").apply {
            setOrganizationId(1)
            setStoreTitleKey("5000")
        }
    }

    @Test
    fun theSheetVerifiesTheNumberByOtpAndHandsItToItsHost() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The deeplink's paramTwo carries the sheet's title text.
        val sheet = SignUpBottomSheetFragment.newInstance(DeeplinkModel(paramTwo = "Sign up to join"))
        sheet.show(host.supportFragmentManager, "signup")
        // show() commits the fragment transaction asynchronously; idling the main looper creates
        // the sheet's view before requireView is called.
        ShadowLooper.idleMainLooper()
        val root = sheet.requireView()
        // the "trusted by" line comes from ServicePresenter, made by the app's factory
        assertTrue(root.requireViewById<TextView>(R.id.subtitle_two_text).text.contains("5000"))

        root.requireViewById<EditText>(R.id.mobile_number_edit_text).setText("9876543210")
        root.requireViewById<Button>(R.id.continue_button).performClick()
        // A fragment's start goes through its host activity, so the OTP intent is read from the
        // host's queue.
        val otpIntent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(OtpActivity::class.java.name, otpIntent.component?.className)
        val otpScreen = Robolectric.buildActivity(OtpActivity::class.java, otpIntent).setup().get()
        waitFor { server.otpSessions.isNotEmpty() }
        // Exactly one session is expected, and its id is what the host must receive as the third
        // value.
        val sessionId = server.otpSessions.keys.single()
        otpScreen.requireViewById<EditText>(R.id.et_otp).setText(server.otpSessions[sessionId]!!.get("otp").asString)
        waitFor { otpScreen.requireViewById<Button>(R.id.b_done).performClick(); otpScreen.isFinishing }
        // receiveResult matches the intent to the request that started it, so the result reaches
        // the sheet, which passes the number on to the host.
        shadowOf(host).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(otpScreen).resultIntent)

        // The number and the server's session id tie the host's callback to this verification; the
        // token is not compared.
        assertEquals("9876543210", host.verified?.first)
        assertEquals(sessionId, host.verified?.third)
    }
}
