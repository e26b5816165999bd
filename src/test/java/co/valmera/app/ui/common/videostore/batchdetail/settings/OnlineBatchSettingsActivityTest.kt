package co.valmera.app.ui.common.videostore.batchdetail.settings

import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class OnlineBatchSettingsActivityTest {

    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty("valmera.baseUrl", server.baseUrl())
        val tutor = JsonParser.parseString("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia", "mobile": "9000000001"}""").asJsonObject
        (RuntimeEnvironment.getApplication() as ValmeraApplication).getDataManager().setAccessToken(server.signIn(tutor))
        server.batches[5] = JsonObject().apply {
            addProperty("orgId", 1); addProperty("tutorId", 10); addProperty("name", "Physics XI"); addProperty("code", "PHY11")
        }
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("valmera.baseUrl")
    }

    @Test
    fun aBatchCodeIsCheckedWithTheServer() {
        val activity = Robolectric.buildActivity(OnlineBatchSettingsActivity::class.java).setup().get()
        val message = activity.requireViewById<TextView>(R.id.tv_code_message)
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
        assertEquals("This batch code is already taken", verify("phy11"))
        assertEquals("A batch code has 4 to 12 letters or digits", verify("P-1"))
    }
}
