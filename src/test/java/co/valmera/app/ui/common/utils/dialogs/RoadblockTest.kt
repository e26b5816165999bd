package co.valmera.app.ui.common.utils.dialogs

import analytics.AnalyticsTracker
import android.content.Intent
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import testsupport.waitFor

/** The home's roadblock: shown full screen once per category; closing it remembers the category. */
@RunWith(RobolectricTestRunner::class)
class RoadblockTest {

    /**
     * Unseeded, so the org and user below are the only data on the server.
     */
    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app
    private val dataManager get() = standIn.dataManager

    @Before
    fun signInATutor() {
        server.addOrg(1, "valmera", JsonObject())
        standIn.signIn("""{"id": 7, "orgId": 1, "userType": ${AppConstants.UserType.TUTOR.value}, "name": "Asha"}""")
    }

    private fun launchHome() = Robolectric.buildActivity(HomeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()

    @Test
    fun homeShowsARoadblockOnceAndClosingItRemembersItsCategory() {
        // The roadblock has category 3 and a close button that the test presses later.
        server.home.org(1).roadblocks.add(JsonObject().apply {
            addProperty("roadblockName", "Summer offer"); addProperty("roadblockCategoryId", 3); addProperty("closeButton", true)
        })
        val controller = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup()
        val dialog = { controller.get().supportFragmentManager.findFragmentByTag("roadblock") as? FullScreenDialog }
        waitFor { dialog()?.isResumed == true }
        assertTrue(app.isRoadblockShowing)
        assertEquals(mapOf("campaign_name" to "Summer offer"),
            AnalyticsTracker.events.last { it.name == "in_app_notification_impression" }.params)
        controller.recreate() // the screen turns: the roadblock is made again
        waitFor { dialog()?.isResumed == true }

        dialog()!!.binding.closeButton.performClick()
        waitFor { dialog() == null }
        assertFalse(app.isRoadblockShowing)
        // Closing the roadblock stores category 3 in the data manager's roadblock map and logs a
        // dismiss event.
        assertTrue(3L in dataManager.getRoadblockCategoryMap().keys)
        assertEquals("in_app_notification_dismiss", AnalyticsTracker.events.last().name)

        // The dismissed category is not shown again.
        val again = launchHome()
        // Waits until the second home has asked for roadblocks; the first of the two requests came
        // from the first home.
        waitFor { server.requests().count { it == "GET /rs/v1/roadblocks" } == 2 }
        // Gives the response time to be handled, since nothing visible marks that the roadblock
        // was skipped.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertNull(again.supportFragmentManager.findFragmentByTag("roadblock"))
    }
}
