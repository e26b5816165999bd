/*
 * Starts the counselling screen directly, signed in as a seeded user. It checks that the screen
 * was given a CounsellingPresenter, and that pressing the button sets the status text to
 * "Counselling chosen" after a GET to the changemakers endpoint has reached the server.
 */
package co.valmera.app.ui.common.counselling

import android.view.View
import android.widget.TextView
import co.valmera.app.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CounsellingActivityTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** Nothing in the app opens the screen (contract-only), so it is started directly. */
    @Test
    fun choosingCounsellingLoadsTheChangemakersThroughTheInjectedPresenter() {
        standIn.signInSeeded("9876500002")
        val screen = Robolectric.buildActivity(CounsellingActivity::class.java).setup().visible().get()
        assertTrue(screen.presenter is CounsellingPresenter<*>)
        screen.requireViewById<View>(R.id.btn_counselling).performClick()
        waitFor { screen.requireViewById<TextView>(R.id.tv_counselling_status).text.toString() == "Counselling chosen" }
        // Read once the status has changed, so the request had already been made by then.
        assertTrue("GET /api/v2/changemakers" in standIn.server.requests())
    }
}
