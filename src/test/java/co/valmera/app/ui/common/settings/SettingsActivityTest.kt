package co.valmera.app.ui.common.settings

import android.content.Intent
import app.prefs.SharedPreferenceStore
import co.valmera.app.R
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.waitFor

/** Notification and device settings, opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsActivityTest {

    @get:Rule val standIn = StandIn()
    /**
     * These are getters, so each access goes through the rule rather than capturing an object when
     * the test class is built.
     */
    private val server get() = standIn.server
    private val app get() = standIn.app
    private val dataManager get() = standIn.dataManager

    @Before
    fun signInATutor() {
        server.addOrg(1, "valmera", JsonObject())
        standIn.signIn("""{"id": 7, "orgId": 1, "userType": ${AppConstants.UserType.TUTOR.value}}""")
    }

    private fun openFromTheDrawer(): SettingsActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java)).setup().get()
        home.findViewById<android.view.View>(R.id.tv_drawer_settings)!!.performClick()
        val next = shadowOf(home).nextStartedActivity
        // Checks that the drawer entry started the settings screen before building that screen
        // from the same intent.
        assertEquals(SettingsActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, next).setup().get()
    }

    @Test
    fun aSwitchIsSavedOnTheServerAndThisDeviceIsRemoved() {
        // The value stored with setWatchHistoryKey is what marks device-1 as this device; the
        // remove button must delete that one and leave device-2.
        SharedPreferenceStore(app, "valmera_pref", "valmera_pref_app").setWatchHistoryKey("device-1")
        server.app.devices[7] = mutableListOf("device-1", "device-2")
        val settings = openFromTheDrawer()
        assertFalse(settings.switchEmail.isChecked)

        settings.switchEmail.performClick()
        // The server keeps the email setting as 1, while the local store keeps the API YES value,
        // so both sides are checked.
        waitFor { dataManager.getEmailSetting() == AppConstants.ApiValue.YES.value }
        assertEquals(1, server.app.settings[7]!!["email"].asInt)
        assertEquals(AppConstants.ApiValue.YES.value, dataManager.getEmailSetting())

        settings.findViewById<android.view.View>(R.id.btn_remove_device)!!.performClick()
        // Both conditions are awaited so the toast assertion below cannot read a toast that has
        // not been shown yet.
        waitFor { server.app.devices[7]!!.size == 1 && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(listOf("device-2"), server.app.devices[7])
        assertEquals(app.getString(R.string.appwide_device_removed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedChangeTurnsTheSwitchBack() {
        val settings = openFromTheDrawer()
        // A replaced access token gets the change refused, so nothing is saved and the server's
        // settings map stays empty.
        dataManager.setAccessToken("signed-out")
        settings.switchGroupStudy.performClick()
        // The switch flips at once on click and only turns back when the refusal arrives, so it is
        // checked before the wait.
        assertTrue(settings.switchGroupStudy.isChecked)
        waitFor { !settings.switchGroupStudy.isChecked }

        assertFalse(settings.switchGroupStudy.isChecked)
        assertFalse(dataManager.isGroupStudyEnabled())
        assertTrue(server.app.settings.isEmpty())
    }

    @Test
    fun aPickedLanguageIsStoredAndApplied() {
        dataManager.setDefaultLanguage("en")
        val settings = openFromTheDrawer()
        val label = settings.findViewById<android.widget.TextView>(R.id.tv_app_language)!!
        assertEquals("App language: English", label.text.toString())
        val list = settings.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_locales)!!
        // Idling the main looper lets the RecyclerView lay out its rows before getChildAt reads
        // them.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Row 1 is the second locale, and its first child is the label with the language's own
        // name.
        val hindi = list.getChildAt(1)
        assertEquals("हिन्दी", (hindi as android.view.ViewGroup).getChildAt(0).let { (it as android.widget.TextView).text.toString() })

        hindi.performClick()
        assertEquals("hi", dataManager.getDefaultLanguage())
        assertEquals("hi", androidx.appcompat.app.AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("App language: हिन्दी", label.text.toString())
        // Application locales are process-wide, so they are reset to empty to keep this choice out
        // of later tests.
        androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList())
    }
}
