/*
 * Checks the batch-code check of the online batch settings screen. Before each test, a tutor is
 * signed in and the rule's server gets batch 5 with code PHY11 for that tutor. Each code is typed,
 * sent with the verify button, and the message that comes back is read. The @Before step runs
 * before the activity is built, so the screen starts with that tutor and batch already in place.
 */
package co.valmera.app.ui.common.videostore.batchdetail.settings

import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn

@RunWith(RobolectricTestRunner::class)
class OnlineBatchSettingsActivityTest {

    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server

    @Before
    fun signInATutor() {
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia", "mobile": "9000000001"}""")
        server.batches[5] = JsonObject().apply {
            addProperty("orgId", 1); addProperty("tutorId", 10); addProperty("name", "Physics XI"); addProperty("code", "PHY11")
        }
    }

    @Test
    fun aBatchCodeIsCheckedWithTheServer() {
        val activity = Robolectric.buildActivity(OnlineBatchSettingsActivity::class.java).setup().get()
        val message = activity.requireViewById<TextView>(R.id.tv_code_message)
        // verify clears the message first so the loop can tell a new answer from the last one. The
        // answer is not set during the click itself, so the loop idles the main looper every 20 ms
        // for up to 10 seconds. It returns whatever text is there then, which is empty if no
        // answer came.
        fun verify(code: String): String {
            message.text = ""
            activity.requireViewById<EditText>(R.id.et_batch_code).setText(code)
            activity.requireViewById<TextView>(R.id.btn_verify_code).performClick()
            val end = System.currentTimeMillis() + 10_000
            while (message.text.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            return message.text.toString()
        }

        assertEquals("This batch code is available", verify("CHEM12"))
        // Lowercase phy11 is reported as taken, so the match against the seeded PHY11 does not
        // depend on case.
        assertEquals("This batch code is already taken", verify("phy11"))
        // P-1 breaks the rule in the message on both counts: it has only 3 characters, and one of
        // them is a hyphen.
        assertEquals("A batch code has 4 to 12 letters or digits", verify("P-1"))
    }
}
