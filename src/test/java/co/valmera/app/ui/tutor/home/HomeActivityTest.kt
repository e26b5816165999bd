/*
 * Tests the tutor home activity under Robolectric with an unseeded test rule, so each test builds
 * only the server state it needs. signInATutor runs before every test: it registers org 1 with
 * three home tabs and signs user 7 in as a tutor. The tests then add org details, version strings
 * or batches and launch the home. They wait on view or live-data state, because the home loads its
 * tabs, user details and org details asynchronously.
 */
package co.valmera.app.ui.tutor.home

import android.content.Intent
import android.view.View
import app.prefs.SessionStore
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.updateApk.ApkUpdateBottomSheetFragment
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
class HomeActivityTest {

    @get:Rule val standIn = StandIn()
    /**
     * Both are getters, so each read goes back to the rule's current server and data manager.
     */
    private val server get() = standIn.server
    private val dataManager get() = standIn.dataManager

    @Before
    fun signInATutor() {
        server.addOrg(1, "valmera", JsonObject())
        server.homeTabs[1] = JsonArray().apply {
            // The tabs get ids 1 to 3 in list order. The splash test expects these names back on
            // the tab layout in the same order.
            listOf("BATCHES" to "Batches", "STORE" to "Store", "CHATS" to "Chats").forEachIndexed { i, (key, name) ->
                add(JsonObject().apply { addProperty("id", i + 1); addProperty("key", key); addProperty("name", name) })
            }
        }
        standIn.signIn("""{"id": 7, "orgId": 1, "userType": ${AppConstants.UserType.TUTOR.value}, "name": "Asha Rao", "mobile": "9000000007"}""")
    }

    /**
     * Defaults to a plain intent for the home. The splash test passes in the intent the splash
     * started instead.
     */
    private fun launchHome(intent: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)) =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

    @Test
    fun theSplashOpensHomeWithTheServersTabsAndTheUser() {
        // org(1) gives org 1 its details, which the home needs, and the batch gives the first tab
        // one row.
        server.home.org(1).details.addProperty("isInternational", false)
        server.batches[1] = JsonObject().apply {
            addProperty("id", 1); addProperty("orgId", 1); addProperty("tutorId", 7); addProperty("name", "Physics")
            addProperty("code", "PHY1"); add("students", JsonArray()); add("joinRequests", JsonArray())
        }
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The splash starts the home asynchronously. The test polls for the next started intent
        // and keeps it once it appears.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)

        val home = launchHome(next!!)
        // The pager's three pages and the drawer name come from separate loads, so the test waits
        // for both before asserting.
        waitFor { home.binding.viewPagerHome.adapter?.count == 3 && home.binding.llCommonDrawer.tvDrawerName.text.isNotEmpty() }

        val tabs = home.binding.tabLayoutHome
        assertEquals(listOf("Batches", "Store", "Chats"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        assertEquals(3, home.binding.bottomView.menu.size())
        assertEquals("Asha Rao", home.binding.llCommonDrawer.tvDrawerName.text.toString())
        assertEquals("9000000007", home.binding.llCommonDrawer.tvDrawerMobile.text.toString())
        assertEquals("Asha Rao", dataManager.getUserName())
        assertEquals(View.GONE, home.binding.llRetryLayoutNew.root.visibility)

        // The first tab is the tutor's batch list, filled from the server's batches.
        val batches = { home.findViewById<RecyclerView?>(R.id.batchRecyclerView)?.adapter?.itemCount }
        waitFor { batches() == 1 }
        assertEquals(1, batches())
    }

    @Test
    fun aBuildBelowTheMinimumVersionGetsTheRequiredUpdateSheet() {
        server.home.org(1)
        // The org's key gets two version strings. The sheet this test expects shows that the
        // running build is treated as below the minimum.
        server.home.versions["valmera"] = arrayOf("9.0", "8.0")
        val home = launchHome()
        waitFor { home.supportFragmentManager.findFragmentByTag(HomeActivity.UPDATE_SHEET_TAG) != null }

        assertTrue(home.supportFragmentManager.findFragmentByTag(HomeActivity.UPDATE_SHEET_TAG) is ApkUpdateBottomSheetFragment)
        // The view model keeps the sheet it showed, so the test checks that field as well as the
        // fragment manager.
        assertTrue(home.viewModel.apkUpdateSheet != null)
    }

    @Test
    fun userDetailsOfAnotherUserResetTheEarlierSession() {
        server.home.org(1)
        dataManager.setLastLoggedInUserId(5)
        // Leaves a session from user 5 on the device. Loading user 7's details clears it: the last
        // user id is reset to -1, the session store's user data becomes null, and the new user's
        // name is saved.
        SessionStore.setUserData(AllUserData(UserBaseModel().apply { id = 5 }))
        val home = launchHome()
        waitFor { home.viewModel.getUserUpdateLiveData().value?.data != null }

        assertEquals(-1, dataManager.getLastLoggedInUserId())
        assertNull(SessionStore.userDataState.value)
        assertEquals("Asha Rao", dataManager.getUserName())
    }

    @Test
    fun anOrganisationWithoutDetailsShowsTheServersErrorAndRetry() {
        // No org(1) call here, so org 1 has no details and the server's error text goes to the
        // retry layout.
        val home = launchHome()
        val retry = home.binding.llRetryLayoutNew
        waitFor { retry.root.visibility == View.VISIBLE }

        assertEquals("No organisation details for org 1", retry.tvRetryMessage.text.toString())
        // Adding the details before tapping retry lets the second request succeed, which hides the
        // retry layout.
        server.home.org(1)
        retry.btnRetry.performClick()
        waitFor { home.viewModel.getOrgDetailsLiveData().value?.data != null }
        assertEquals(View.GONE, retry.root.visibility)
    }

    @Test
    fun eachDeeplinkTheHomeIsSentReachesItsRequest() {
        server.home.org(1)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Each deeplink is delivered to the running activity through newIntent, as when the home
        // is already open.
        fun send(screen: String, one: String?, two: String? = null) = home.newIntent(
            Intent().putExtra(HomeActivity.EXTRA_DEEPLINK, DeeplinkModel(screen = screen, paramOne = one, paramTwo = two)))
        send("API_REQUEST", "GET", "orgs/valmera")
        send("PAYMENT_GATEWAYS", "store")
        send("TRIAL_CLASS", "5", "9")
        send("BATCH_INVITE", "3", "INV3")
        send("BATCH_CODE", "PHY1")
        send("CHAT", null)
        send("CART", "12", "9")
        send("COUPON", "SAVE10", "9")
        // Each deeplink's parameters appear in its request path: trial class 5 in existing/5,
        // invite 3 in both invite requests (status and details), code PHY1 in the join path and
        // cart 12 in the checkout. CHAT and COUPON post to fixed paths, and API_REQUEST sends its
        // method and path as given, under /api/.
        val expected = listOf("GET /api/orgs/valmera", "GET /api/v2/course/payment/gateways", "GET /api/v2/live/student/existing/5",
            "GET /api/v2/batches/invite/3/status", "GET /api/v2/batches/invite/3", "POST /api/v2/batches/code/PHY1/join",
            "POST /api/v3/chat/createStudentChat", "POST /api/v2/course/cart/12/checkout", "POST /api/v2/course/dropcard/redemptionId")
        waitFor { server.requests().containsAll(expected) }

        // Subtracting the requests the server saw leaves an empty list only if every expected
        // request was made. On failure, the message lists the missing ones.
        assertEquals(emptyList<String>(), expected - server.requests().toSet())
    }
}
