/*
 * Drives the login landing under Robolectric through Truecaller and WhatsApp sign-in and through
 * the server's update check, against the seeded server held by the StandIn rule. Each sign-in
 * scenario first sets static SDK state (TruecallerSDK.sharedProfile or OtplessManager.signedInId).
 * It then builds a LoginLandingActivity, clicks a sign-in button and reads the next started intent
 * to see where the flow went: a home screen, or SignUpActivityV2 with its extras. The first
 * landing of each test comes through the splash, and later ones are built directly after the
 * splash has run once. The update test edits server.home.versions between landings and inspects
 * the ApkUpdateBottomSheetFragment found under TAG_UPDATE.
 */
package co.valmera.app.ui.common.loginV2

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.login.otp.LoginViewModel
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.updateApk.ApkUpdateBottomSheetFragment
import com.google.gson.JsonObject
import com.otpless.main.OtplessManager
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import org.junit.After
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
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.goOnline
import testsupport.waitFor

/** Truecaller / WhatsApp sign-in (check user, register), the update check, org user details. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelFlowsTest {

    @get:Rule val standIn = StandIn(seeded = true)
    /**
     * A getter, so it reads standIn.server each time it is used instead of capturing it when the
     * test class is constructed.
     */
    private val server get() = standIn.server

    /**
     * Runs before every test; the landing's requests must reach the server, and the update test
     * waits for one of them.
     */
    @Before
    fun online() = goOnline()

    /**
     * The SDK properties are static, so a profile or id set by one test would otherwise still be
     * there in the next test run in the same process.
     */
    @After
    fun signOutOfTheSdks() {
        TruecallerSDK.sharedProfile = null
        OtplessManager.signedInId = null
    }

    /** The landing as the splash opens it (the splash stores the org settings first). */
    private fun landing(): LoginLandingActivity {
        val app = RuntimeEnvironment.getApplication()
        // The app's own launcher intent opens the splash the way a real launch would.
        val splash = Robolectric.buildActivity(KSplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        var next: Intent? = null
        // getNextStartedActivity on a Robolectric shadow removes the intent it returns, so `also`
        // keeps it from the same call that found it non-null; a second call would give null.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        // Building the landing from the splash's own intent carries over whatever extras the
        // splash put on it.
        return Robolectric.buildActivity(LoginLandingActivity::class.java, next).setup().get()
    }

    /**
     * Uses the same capture pattern as landing(), because reading the next started intent also
     * consumes it.
     */
    private fun nextScreen(activity: LoginLandingActivity): Intent? {
        var next: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun truecallerAndWhatsAppSignInsCheckTheUserOrRegister() {
        // A Truecaller profile of a signed-up student: checked and signed in.
        TruecallerSDK.sharedProfile = TrueProfile("Ravi", "Kumar", "+919876500002", "IN")
        var activity = landing()
        activity.requireViewById<View>(R.id.btn_login_truecaller).performClick()
        assertEquals(StudentHomeActivity::class.java.name, nextScreen(activity)?.component?.className)

        // The signed-in user's details, as the organisation keeps them.
        val viewModel = ViewModelProvider(activity, activity.vmFactory)[LoginViewModel::class.java]
        var details: Resource<UserLoginDetails>? = null
        viewModel.getUserLoginLiveData().observe(activity) { details = it }
        viewModel.fetchOrgUserDetails(1)
        // Waits for SUCCESS specifically, since other statuses may be posted to the LiveData
        // before it.
        waitFor { details?.status == ResourceStatus.SUCCESS }
        assertEquals("Ravi Kumar", details?.data?.user?.name)

        // A WhatsApp id the organisation does not know: sign-up opens with it.
        OtplessManager.signedInId = "wa-new"
        // Later landings are built without the splash intent; they only change which SDK identity
        // the button click sees.
        activity = Robolectric.buildActivity(LoginLandingActivity::class.java).setup().get()
        activity.requireViewById<View>(R.id.btn_login_whatsapp).performClick()
        val signUp = nextScreen(activity)
        assertEquals(SignUpActivityV2::class.java.name, signUp?.component?.className)
        // The WhatsApp id travels to sign-up unchanged under "param_whatsapp_id", and the country
        // list arrives as a parcelable list whose first entry is India.
        assertEquals("wa-new", signUp?.getStringExtra("param_whatsapp_id"))
        assertEquals("India", signUp?.getParcelableArrayListExtra<CountryResponse>("param_country")?.first()?.countryname)

        // WhatsApp with a known student's number: found by the number and signed in to his home.
        OtplessManager.signedInId = "919876500002"
        activity = Robolectric.buildActivity(LoginLandingActivity::class.java).setup().get()
        activity.requireViewById<View>(R.id.btn_login_whatsapp).performClick()
        assertEquals(StudentHomeActivity::class.java.name, nextScreen(activity)?.component?.className)

        // A new Truecaller number: sign-up opens with the number without its country code.
        TruecallerSDK.sharedProfile = TrueProfile("Pooja", "Nair", "+919876511201", "IN")
        activity = Robolectric.buildActivity(LoginLandingActivity::class.java).setup().get()
        activity.requireViewById<View>(R.id.btn_login_truecaller).performClick()
        // The profile's "+919876511201" is expected as "9876511201": the ten digits left once
        // "+91" is dropped.
        assertEquals("9876511201", nextScreen(activity)?.getStringExtra("param_mobile_number_or_email"))

        // A known tutor who has not finished sign-up but has an email: registered and signed in.
        server.addUser(JsonObject().apply {
            addProperty("id", 120); addProperty("orgId", 1); addProperty("userType", 3)
            addProperty("name", "Nila"); addProperty("countryExt", "91"); addProperty("mobile", "9876500020")
            addProperty("email", "nila@tutor.example"); addProperty("whatsappId", "wa-nila"); addProperty("signedUp", 0)
        })
        OtplessManager.signedInId = "wa-nila"
        activity = Robolectric.buildActivity(LoginLandingActivity::class.java).setup().get()
        activity.requireViewById<View>(R.id.btn_login_whatsapp).performClick()
        assertEquals(HomeActivity::class.java.name, nextScreen(activity)?.component?.className)
        // Sign-in passes only if the app called the register endpoint, and the stored user then
        // reads signedUp 1.
        assertTrue(server.requests().contains("POST /v2/users/register"))
        assertEquals(1, server.users["1:9876500020"]!!.get("signedUp").asInt)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun anUpdateTheServerRequiresIsPrompted() {
        server.home.versions.remove("valmera")   // the seed's newer build is left out here
        val activity = landing()
        // No newer version is out: no prompt.
        waitFor { server.requests().any { it.endsWith("/forceUpdate") } }
        ShadowLooper.idleMainLooper()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UPDATE))

        // The seed's newer build, not required: its sheet shows the close button, back closes it and the landing goes on.
        server.home.versions["valmera"] = arrayOf("1.0.1", "1.0.0")
        // A fresh landing is needed because the update check runs when the landing starts, and it
        // now sees the changed versions.
        val offered = Robolectric.buildActivity(LoginLandingActivity::class.java).setup().get()
        val optional = sheetOf(offered)
        assertTrue(optional.requireView().requireViewById<View>(R.id.closeButton).isShown)
        optional.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Removing the fragment after back is not immediate, so the test waits for the tag to
        // clear before asserting; the activity must also stay open.
        waitFor { offered.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UPDATE) == null }
        assertEquals(null, offered.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UPDATE))
        assertTrue(!offered.isFinishing)

        // A required build: no close button, back leaves the sheet up, and its button updates.
        server.home.versions["valmera"] = arrayOf("2.0.0", "2.0.0")
        // The controller is kept so the same landing can be recreated later.
        val landing = Robolectric.buildActivity(LoginLandingActivity::class.java).setup()
        val next = landing.get()
        val sheet = sheetOf(next)
        assertEquals(next.getString(R.string.app_update_req), sheet.requireView().requireViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("Update", sheet.requireView().requireViewById<TextView>(R.id.downloadButton).text.toString())
        assertEquals(View.GONE, sheet.requireView().requireViewById<View>(R.id.closeButton).visibility)
        sheet.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Idling first makes sure any dismissal caused by back would already have run. `===` then
        // proves the sheet under the tag is the same instance, not a replacement.
        ShadowLooper.idleMainLooper()
        assertTrue(sheet.requireDialog().isShowing && next.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UPDATE) === sheet)
        assertTrue(!next.isFinishing)

        // The phone turned (the landing recreated): the required sheet is up again.
        val turned = landing.recreate().get()
        val title = turned.getString(R.string.app_update_req)
        waitFor { (turned.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UPDATE) as? ApkUpdateBottomSheetFragment)
            ?.let { it.dialog?.isShowing == true && it.view?.findViewById<TextView>(R.id.titleText)?.text.toString() == title } == true }
        val again = sheetOf(turned)
        assertTrue(again.requireDialog().isShowing)
        assertEquals(title, again.requireView().requireViewById<TextView>(R.id.titleText).text.toString())
    }

    /**
     * The fragment can be registered under the tag before its view is created, so this waits for
     * the view. The cast throws if some other fragment holds the tag.
     */
    private fun sheetOf(landing: LoginLandingActivity): ApkUpdateBottomSheetFragment {
        waitFor { landing.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UPDATE)?.view != null }
        return landing.supportFragmentManager.findFragmentByTag(LoginLandingActivity.TAG_UPDATE) as ApkUpdateBottomSheetFragment
    }
}
