package co.valmera.app.ui.common.splash

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.prefs.SharedPreferenceStore
import co.valmera.app.R
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class KSplashActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server


    private fun launch(): KSplashActivity {
        val app = RuntimeEnvironment.getApplication()
        // The package manager's launch intent starts the splash as a tap on the app icon would.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(KSplashActivity::class.java, launcher).setup().get()
    }

    @Test
    fun launcherStoresTheOrgSettingsAndOpensLogin() {
        // The org's settings object supplies the date format and country code the splash is
        // expected to copy into preferences.
        server.addOrg(1, "valmera", JsonObject().apply {
            addProperty("dateTimeStamp", "dd/MM/yyyy")
            addProperty("countryCode", "+44")
        })
        val splash = launch()
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }

        assertEquals(LoginLandingActivity::class.java.name, next?.component?.className)
        val app = RuntimeEnvironment.getApplication()
        // The date format is read straight from the app preference file by its key, while the
        // country code goes through the store's getter.
        assertEquals("dd/MM/yyyy", app.getSharedPreferences("valmera_pref_app", Context.MODE_PRIVATE)
            .getString(SharedPreferenceStore.PREF_KEY_APP_DATE_FORMAT, null))
        assertEquals("+44", SharedPreferenceStore(app, "valmera_pref", "valmera_pref_app").countryCode)
    }

    @Test
    fun aSignedInParentGoesToTheParentHome() {
        server.addOrg(1, "valmera", JsonObject())
        // The user type PARENT in the signed-in user's JSON is what should send the splash to the
        // parent home.
        standIn.signIn("""{"id": 9, "orgId": 1, "userType": ${AppConstants.UserType.PARENT.value}}""")
        val splash = launch()
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }

        assertEquals(ParentHomeActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun aServerErrorShowsTheErrorAndRetry() {
        // No organisation is stored, so the server answers 404.
        val splash = launch()
        val error = splash.requireViewById<TextView>(R.id.tv_splash_error)
        // The error view appears only once the failed request returns, so the test waits for it.
        waitFor { error.visibility == View.VISIBLE }

        assertEquals("Error Occurred", error.text.toString())
        assertEquals(View.VISIBLE, splash.requireViewById<View>(R.id.btn_splash_retry).visibility)
        // Null shows that the failure stops routing instead of falling through to login.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
