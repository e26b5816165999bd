/*
 * Runs the home screen's update sheet end to end under Robolectric. The test reports a validated
 * network, signs in a seeded user and opens HomeActivity, then taps the sheet's button. It then
 * checks that the started intent opens an APK through the app's FileProvider authority, and that
 * the stored file matches the bytes the stub server serves for version 1.0.1. FileProvider's
 * static root cache is cleared around each test, so one run's folders never reach the next.
 */
package app.utils.update

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.core.content.FileProvider
import co.valmera.app.R
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.updateApk.ApkUpdateBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.HomeRoutes
import testsupport.StandIn
import testsupport.waitFor

/** The home's update sheet downloads the newer build from the server and hands it to the installer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ApkUpdateTest {

    /**
     * The rule supplies the app, stub server and data manager; seeded = true provides the data
     * that signInSeeded picks users from by mobile.
     */
    @get:Rule val standIn = StandIn(seeded = true)

    /** FileProvider keeps its roots (a run's folders) for the process: each test needs its own. */
    @Before @After fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun theSheetsButtonDownloadsTheBuildAndOpensTheInstaller() {
        // the device's network is up and validated, as the download's network constraint asks
        val network = standIn.app.getSystemService(ConnectivityManager::class.java)!!
        // The shadow attaches the capabilities to the active network specifically, so the
        // download's constraint check sees that network as validated.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        standIn.signInSeeded("9876500001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A lambda rather than a value: the sheet is added after the activity's setup, so it is
        // looked up again on every poll and may be null until then.
        val sheet = { home.supportFragmentManager.findFragmentByTag(HomeActivity.UPDATE_SHEET_TAG) as ApkUpdateBottomSheetFragment? }
        waitFor { sheet()?.view != null }
        val button = sheet()!!.requireView().requireViewById<android.widget.Button>(R.id.downloadButton)
        assertEquals("Update", button.text.toString())
        button.performClick()
        // The button is checked as disabled right after the click, before the download has
        // finished.
        assertTrue(!button.isEnabled)

        var install: Intent? = null
        // nextStartedActivity removes the intent it returns, so the poll keeps it in install as
        // soon as one appears instead of asking twice.
        waitFor { shadowOf(standIn.app).nextStartedActivity?.also { install = it } != null }
        assertEquals(Intent.ACTION_VIEW, install?.action)
        assertEquals("application/vnd.android.package-archive", install?.type)
        // The data URI's authority must be the provider's, which shows the installer was handed a
        // content URI rather than a file path.
        assertEquals(standIn.app.getString(R.string.valmera_provider_authority), install?.data?.authority)
        // The pair's first element is asserted true, and its second is the file whose text is
        // compared with the served bytes.
        val apk = UpdateUtils.getDownloadedApkFile("1.0.1", standIn.app)
        assertTrue(apk.first)
        assertEquals(String(HomeRoutes.apkBytes("valmera", "1.0.1")), apk.second.readText())
    }
}
