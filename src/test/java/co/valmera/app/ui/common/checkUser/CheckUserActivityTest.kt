/*
 * Tests the mobile-number check. A number the server knows greets that user by name and starts no
 * screen, while an unknown number opens sign-up with the number and a country list. The @Before
 * step adds one user to the server, keyed by org and mobile. check builds a fresh screen for each
 * number, types it in and presses done.
 */
package co.valmera.app.ui.common.checkUser

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.ui.common.signup.SignUpActivityV2
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
class CheckUserActivityTest {

    @get:Rule val standIn = StandIn()
    /**
     * A getter, so it always reads the rule's current server.
     */
    private val server get() = standIn.server

    @Before
    fun aKnownUser() {
        // Org 1 matches the org prefix of the user key below, so the lookup finds that user.
        standIn.dataManager.setOrgId(1)
        server.users["1:9000000001"] = JsonObject().apply {
            addProperty("id", 7); addProperty("orgId", 1); addProperty("userType", 1)
            addProperty("name", "Ravi Kumar"); addProperty("mobile", "9000000001")
        }
    }

    private fun check(mobile: String): CheckUserActivity {
        val screen = Robolectric.buildActivity(CheckUserActivity::class.java).setup().get()
        screen.requireViewById<EditText>(R.id.et_mobile).setText(mobile)
        screen.requireViewById<Button>(R.id.b_done).performClick()
        return screen
    }

    @Test
    fun aKnownNumberShowsTheUserAnUnknownOneGoesToSignUp() {
        val known = check("9000000001")
        val title = known.requireViewById<TextView>(R.id.tv_title_mob_no)
        // The title is filled in asynchronously once the server answers.
        waitFor { title.text.isNotEmpty() }
        assertEquals("Welcome back, Ravi Kumar", title.text.toString())
        // A known number stays on this screen.
        assertNull(shadowOf(known).nextStartedActivity)

        val unknown = check("9000000002")
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is captured the first time it
        // is non-null instead of being read again.
        waitFor { shadowOf(unknown).nextStartedActivity?.also { next = it } != null }
        assertEquals(SignUpActivityV2::class.java.name, next?.component?.className)
        assertEquals("9000000002", next!!.getStringExtra("param_mobile_number_or_email"))
        val countries = next!!.getParcelableArrayListExtra<CountryResponse>("param_country")!!
        // Five countries are handed to sign-up along with the number.
        assertEquals(5, countries.size)
    }
}
