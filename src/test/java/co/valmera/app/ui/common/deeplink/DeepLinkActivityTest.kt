/*
 * Starts DeepLinkActivity with title and eventMetadata extras, as a notification tap does, while a
 * tutor is signed in. tap waits up to ten seconds for the server to see the tracking POST. The
 * first test then checks that the stored event takes its source and campaign from the metadata and
 * its id and type from the user, and that the activity opens the splash screen and finishes.
 */
package co.valmera.app.ui.common.deeplink

import android.content.Intent
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.utils.AppConstants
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

/** A tap on a push notification is an intent to DeepLinkActivity with the notification's extras. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server

    @Before
    fun signInATutor() {
        // Runs before each test, so the tracked event carries this user's id and type.
        standIn.signIn("""{"id": 7, "orgId": 1, "userType": ${AppConstants.UserType.TUTOR.value}}""")
    }

    private fun tap(eventMetadata: String): DeepLinkActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity::class.java)
            .putExtra("title", "New class").putExtra("eventMetadata", eventMetadata)
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup().get()
        // Polls in real time and idles the main looper each round so posted work runs. It gives up
        // after ten seconds even if the POST never arrives.
        val end = System.currentTimeMillis() + 10_000
        while (server.requests().none { it == "POST /api/v2/users/track" } && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun aTapIsRecordedWithTheUserAndOpensTheApp() {
        val activity = tap("""{"source":"class_reminder","campaignId":"c9"}""")
        val end = System.currentTimeMillis() + 5_000
        // The stored event can arrive after the request is seen, so this waits again, up to five
        // seconds.
        while (server.app.events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)

        val event = server.app.events.single()
        assertEquals("notifications", event["index"].asString)
        assertEquals("clicked", event["type"].asString)
        assertEquals("class_reminder", event["source"].asString)
        val payload = event.getAsJsonObject("payload")
        // User id and type come from the signed-in user, and campaignId comes from the metadata.
        assertEquals(7, payload["userId"].asInt)
        assertEquals("c9", payload["campaignId"].asString)
        assertEquals(AppConstants.UserType.TUTOR.value, payload["userType"].asInt)
        // After tracking, the tap hands over to the splash screen and closes itself.
        assertEquals(KSplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unreadableMetadataSendsAnEventTheServerRefuses() {
        // tap still waits for the tracking POST. The server keeps no event for metadata that is
        // not JSON.
        tap("not json")
        // A short pause, so an event stored late would still show up.
        Thread.sleep(200)
        assertTrue(server.app.events.isEmpty())
    }
}
