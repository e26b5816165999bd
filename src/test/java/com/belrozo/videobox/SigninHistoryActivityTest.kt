/*
 * Tests the sign-in history screen, the sign-in service that the mainboard routes, and the restart
 * screen, each in Robolectric. Every screen is started from a plain ZMActivity host, and the test
 * builds it from the intent that the host's shadow recorded. The history screen finishes at once
 * until the mainboard is initialized. After that it lists past accounts and records back presses
 * and row taps in LoginPageLauncher.opened. The mainboard and that list are process-wide, so both
 * are cleared before each test, and the mainboard is cleared again after it.
 */
package com.belrozo.videobox

import android.os.Looper
import com.belrozo.videobox.mainboard.Mainboard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.shownTexts
import us.zoom.core.model.ZmMainboardType
import us.zoom.proguard.LoginPageLauncher
import us.zoom.proguard.SigninHistoryFragment
import us.zoom.signin.ZmSignInServiceImpl
import us.zoom.uicommon.activity.ZMActivity
import java.time.Duration

/** The sign-in module routed by the mainboard, the sign-in history screen and the restart screen, each opened by its own launch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SigninHistoryActivityTest {
    @get:Rule val standIn = StandIn()

    /**
     * Clearing both before each test keeps one test's initialized mainboard from letting the
     * history screen open in the next. It also keeps earlier entries out of the exact list
     * comparisons below.
     */
    @Before fun start() { Mainboard.getMainboard().reset(); LoginPageLauncher.opened.clear() }
    @After fun stop() = Mainboard.getMainboard().reset()

    /**
     * Each host goes through its full lifecycle. Its shadow queues the intents it starts, and
     * nextStartedActivity takes one off that queue, so every launch needs its own fetch.
     */
    private fun host() = Robolectric.buildActivity(ZMActivity::class.java).setup().get()

    @Test
    fun historyOpensOnlyOnAStartedMainboardAndATapSwitchesAccount() {
        var host = host()
        SigninHistoryActivity.launch(host, "Sign in")
        var screen = Robolectric.buildActivity(SigninHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(screen.isFinishing)  // no mainboard yet

        Mainboard.getMainboard().initialize(ZmMainboardType.zVideoApp)
        // The module name "sigin" is used as registered. The cast throws if the mainboard returns
        // some other implementation.
        val service = Mainboard.getMainboard().getService("sigin", "IZmSignService") as ZmSignInServiceImpl
        // createModule hands back the existing module whatever type it is given. The module keeps
        // the type the mainboard was initialized with, zVideoApp, not the zSdkApp passed here.
        assertSame(service.signInModule, service.createModule(ZmMainboardType.zSdkApp))
        assertEquals(ZmMainboardType.zVideoApp, service.signInModule.mainboardType)

        host = host()
        SigninHistoryActivity.launch(host, "Sign in")
        screen = Robolectric.buildActivity(SigninHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val texts = shownTexts(screen.window.decorView)
        assertTrue(texts.contains("asha.rao@example.com (Email)"))
        // A back press from the plain sign-in mode adds exactly one entry, the screen's name.
        screen.onBackPressed()
        assertEquals(listOf("SigninHistoryActivity"), LoginPageLauncher.opened)

        // In switch-account mode, tapping a row records the chosen number on SigninHistoryFragment
        // and logs a ":switch" entry. The screen then finishes.
        SigninHistoryActivity.launch(host, "Switch account")
        screen = Robolectric.buildActivity(SigninHistoryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Matching is by text inside the decor view. The helper's single() fails the test if no
        // row or more than one row matches.
        val row = screen.window.decorView.findViewWithText("9876500001 (Phone)")
        row.performClick()
        assertEquals("9876500001", SigninHistoryFragment.chosen)
        assertEquals(listOf("SigninHistoryActivity", "SigninHistoryActivity:switch"), LoginPageLauncher.opened)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun restartScreenIgnoresBackAndClosesAfterTenSeconds() {
        Mainboard.getMainboard().initialize(ZmMainboardType.zVideoApp)
        val host = host()
        RestartProcessTransformActivity.launch(host)
        val screen = Robolectric.buildActivity(RestartProcessTransformActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(shownTexts(screen.window.decorView).contains("Restarting…"))
        // The back press must not close the screen early. Only the timer does.
        screen.onBackPressed()
        // The virtual clock advances in two steps, 9 s and then 2 s more. The close must happen
        // after 9 s and no later than 11 s, which brackets the ten-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertFalse(screen.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(screen.isFinishing)
    }

    /**
     * Collects every view that findViewsWithText reports for the text. single() throws on zero or
     * several matches.
     */
    private fun android.view.View.findViewWithText(text: String): android.view.View {
        val found = ArrayList<android.view.View>()
        findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return found.single()
    }
}
