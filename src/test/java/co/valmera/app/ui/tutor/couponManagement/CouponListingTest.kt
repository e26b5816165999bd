package co.valmera.app.ui.tutor.couponManagement

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.prefs.SessionStore
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class CouponListingTest {

    private lateinit var server: StandInServer
    private val dataManager get() = (RuntimeEnvironment.getApplication() as ValmeraApplication).getDataManager()

    @Before
    fun signInATutor() {
        server = StandInServer.start(0)
        System.setProperty("valmera.baseUrl", server.baseUrl())
        server.addOrg(1, "valmera", JsonObject())
        server.homeTabs[1] = JsonArray()
        val user = JsonObject().apply {
            addProperty("id", 7); addProperty("orgId", 1); addProperty("userType", AppConstants.UserType.TUTOR.value)
            addProperty("name", "Asha Rao"); addProperty("mobile", "9000000007")
        }
        dataManager.setAccessToken(server.signIn(user))
        dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN.type)
        dataManager.setUser(UserBaseModel().apply { id = 7; type = AppConstants.UserType.TUTOR.value; name = "Asha" })
        server.coupons.create(1, "Diwali offer", "DIWALI10", 10, "PERCENT")
        server.coupons.create(1, "New year", "NEWYEAR", 200, "FLAT")
        server.coupons.create(2, "Other org", "OTHER", 5, "FLAT")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("valmera.baseUrl")
        SessionStore.clearSession()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())

    private fun cards(screen: Activity) = screen.findViewById<RecyclerView>(R.id.rv_coupons)!!.let { list ->
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    private fun openFromTheDrawer(): CouponListing {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_drawer_coupons)!!.performClick()
        val intent: Intent = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(CouponListing::class.java, intent).setup().get()
        waitFor { screen.adapter.itemCount == 2 }
        return screen
    }

    private fun chooseOption(screen: CouponListing, card: Int, option: Int) {
        cards(screen)
        screen.findViewById<RecyclerView>(R.id.rv_coupons)!!.getChildAt(card).findViewById<View>(R.id.imgThreeDots)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, option, 0)
    }

    @Test
    fun theDrawerOpensTheOrgsCouponsWhichSearchDeactivateAndDelete() {
        val screen = openFromTheDrawer()
        assertEquals(listOf("Rs 200 OFF", "All students", "Active", "New year", "Code : ", "NEWYEAR", "Used 0 times"), cards(screen)[0])
        assertEquals("10% OFF", cards(screen)[1][0])

        screen.findViewById<EditText>(R.id.et_coupon_search)!!.setText("diwa")
        waitFor { screen.adapter.itemCount == 1 }
        assertEquals("DIWALI10", cards(screen)[0][5])

        chooseOption(screen, 0, 0)
        waitFor { cards(screen).getOrNull(0)?.get(2) == "Inactive" }
        assertEquals("Inactive", cards(screen)[0][2])
        assertFalse(server.coupons.coupons[1]!![0].get("isActive").asBoolean)

        chooseOption(screen, 0, 1)
        waitFor { screen.adapter.itemCount == 0 }
        assertTrue(server.coupons.coupons[1]!![0].get("isDeleted").asBoolean)
        assertTrue(screen.findViewById<View>(R.id.tv_coupons_empty)!!.isShown)
    }

    @Test
    fun aCouponDeletedElsewhereShowsTheServersMessage() {
        val screen = openFromTheDrawer()
        server.coupons.coupons[1]!![1].addProperty("isDeleted", true)
        chooseOption(screen, 0, 0)
        waitFor { "No coupon with code NEWYEAR" in texts(screen.window.decorView) }
        assertTrue("No coupon with code NEWYEAR" in texts(screen.window.decorView))
    }
}
