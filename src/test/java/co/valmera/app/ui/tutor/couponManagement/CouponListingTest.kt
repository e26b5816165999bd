/*
 * Exercises the tutor's coupon screens against the StandIn server. These are the list opened from
 * the home drawer with its search and per-card menu, the details screen with its limit fields,
 * active switch and delete, and the history and students screens it opens. Each test starts from
 * the @Before sign-in with three coupons, two in org 1 and one in org 2, so the list should hold
 * two cards. The helpers build on one another: openFromTheDrawer gives the list, cards and
 * chooseOption read and act on it, openDetails goes on to a coupon's details, and save drives one
 * field and waits for its message. Results are checked both on screen and in the server's stored
 * coupon JSON.
 */
package co.valmera.app.ui.tutor.couponManagement

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.tutor.couponManagement.couponListing.CouponListing
import co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.valmera.app.ui.tutor.couponManagement.couponHistory.CouponHistory
import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails
import android.widget.CompoundButton
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.StandIn
import testsupport.waitFor
import testsupport.shownTexts

@RunWith(RobolectricTestRunner::class)
class CouponListingTest {

    @get:Rule val standIn = StandIn()
    /**
     * A getter, so each use reads the rule's current server.
     */
    private val server get() = standIn.server

    @Before
    fun signInATutor() {
        server.addOrg(1, "valmera", JsonObject())
        server.home.org(1) // the home's organisation details: no error snackbar of the home's holds back the coupon screens'
        server.homeTabs[1] = JsonArray()
        // The tutor's id 7 is the id a coupon's createdBy is later matched against.
        standIn.signIn("""{"id": 7, "orgId": 1, "userType": ${AppConstants.UserType.TUTOR.value}, "name": "Asha Rao", "mobile": "9000000007"}""")
        // Created in this order, coupons[1]!![0] is the 10 percent coupon and coupons[1]!![1] the
        // flat 200 one; the tests index the server lists this way.
        server.coupons.create(1, "Diwali offer", "DIWALI10", 10, "PERCENT")
        server.coupons.create(1, "New year", "NEWYEAR", 200, "FLAT")
        server.coupons.create(2, "Other org", "OTHER", 5, "FLAT")
    }


    /**
     * Lays the RecyclerView out at 1000 by 4000 pixels so each card has a child view, then returns
     * each card's shown texts. The tests index these by position, e.g. [0][2] is the active state
     * and [0][5] the code.
     */
    private fun cards(screen: Activity) = screen.findViewById<RecyclerView>(R.id.rv_coupons)!!.let { list ->
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { shownTexts(list.getChildAt(it)) }
    }

    private fun openFromTheDrawer(): CouponListing {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.tv_drawer_coupons)!!.performClick()
        val intent: Intent = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(CouponListing::class.java, intent).setup().get()
        // Two cards are expected because the org 2 coupon is not listed for an org 1 tutor.
        waitFor { screen.adapter.itemCount == 2 }
        return screen
    }

    /**
     * As the tests' checks show, menu option 0 deactivates a coupon and option 1 deletes it. The
     * cards are laid out first so the card's view exists to be clicked.
     */
    private fun chooseOption(screen: CouponListing, card: Int, option: Int) {
        cards(screen)
        screen.findViewById<RecyclerView>(R.id.rv_coupons)!!.getChildAt(card).findViewById<View>(R.id.imgThreeDots)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, option, 0)
    }

    @Test
    fun theDrawerOpensTheOrgsCouponsWhichSearchDeactivateAndDelete() {
        val screen = openFromTheDrawer()
        // The flat 200 coupon is the first card and the 10 percent one the second.
        assertEquals(listOf("Rs 200 OFF", "All students", "Active", "New year", "Code : ", "NEWYEAR", "Used 0 times"), cards(screen)[0])
        assertEquals("10% OFF", cards(screen)[1][0])

        screen.findViewById<EditText>(R.id.et_coupon_search)!!.setText("diwa")
        waitFor { screen.adapter.itemCount == 1 }
        assertEquals("DIWALI10", cards(screen)[0][5])

        chooseOption(screen, 0, 0)
        waitFor { cards(screen).getOrNull(0)?.get(2) == "Inactive" }
        assertEquals("Inactive", cards(screen)[0][2])
        // The search left only the first stored coupon, so deactivating card 0 changes
        // coupons[1]!![0] on the server.
        assertFalse(server.coupons.coupons[1]!![0].get("isActive").asBoolean)

        chooseOption(screen, 0, 1)
        waitFor { screen.adapter.itemCount == 0 }
        assertTrue(server.coupons.coupons[1]!![0].get("isDeleted").asBoolean)
        assertTrue(screen.findViewById<View>(R.id.tv_coupons_empty)!!.isShown)
    }

    @Test
    fun aCouponDeletedElsewhereShowsTheServersMessage() {
        val screen = openFromTheDrawer()
        // The flat coupon is marked deleted on the server while the list still shows it as card 0.
        // The deactivate request therefore fails, and the server's message is shown.
        server.coupons.coupons[1]!![1].addProperty("isDeleted", true)
        chooseOption(screen, 0, 0)
        waitFor { "No coupon with code NEWYEAR" in shownTexts(screen.window.decorView) }
        assertTrue("No coupon with code NEWYEAR" in shownTexts(screen.window.decorView))
    }

    private fun openDetails(card: Int): CouponDetails {
        val list = openFromTheDrawer()
        cards(list)
        list.findViewById<RecyclerView>(R.id.rv_coupons)!!.getChildAt(card).performClick()
        val screen = Robolectric.buildActivity(CouponDetails::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // An empty summary means the coupon has not loaded yet.
        waitFor { screen.findViewById<TextView>(R.id.tv_coupon_summary)!!.text.isNotEmpty() }
        return screen
    }

    private fun save(screen: CouponDetails, field: Int, button: Int, value: String, shown: String) {
        // The message before has left (its 1.5 s and its animations), so this one is shown at once, not queued behind it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        screen.findViewById<EditText>(field)!!.setText(value)
        screen.findViewById<View>(button)!!.performClick()
        // The message may appear as a view in the window or as a toast, so either one ends the
        // wait.
        waitFor { shown in shownTexts(screen.window.decorView) || ShadowToast.getTextOfLatestToast() == shown }
    }

    @Test
    fun aCardOpensTheCouponWhoseLimitsActiveAndDeleteAreSaved() {
        val coupon = server.coupons.coupons[1]!![1]
        coupon.add("createdBy", JsonObject().apply { addProperty("id", 7); addProperty("name", "Asha Rao") })
        // Card 0 is coupons[1]!![1]. Its createdBy id 7 equals the signed-in tutor's id, so the
        // summary ends with (Self).
        val screen = openDetails(0)
        assertEquals("New year (NEWYEAR): Rs 200 off, used 0 times. Created by Asha Rao (Self)",
            screen.findViewById<TextView>(R.id.tv_coupon_summary)!!.text.toString())

        save(screen, R.id.et_total_limit, R.id.btn_total_limit, "50", "Coupon saved")
        save(screen, R.id.et_user_limit, R.id.btn_user_limit, "2", "Coupon saved")
        save(screen, R.id.et_min_cart, R.id.btn_min_cart, "500", "Coupon saved")
        waitFor { listOf("totalLimit", "userLimit", "minimumCartValueAllowed").all { coupon.has(it) } } // each save answers "Coupon saved"
        assertEquals(listOf(50, 2, 500), listOf("totalLimit", "userLimit", "minimumCartValueAllowed").map { coupon.get(it).asInt })

        // Setting isChecked fires the switch's listener, which saves the change without any other
        // tap.
        screen.findViewById<CompoundButton>(R.id.sw_coupon_active)!!.isChecked = false
        waitFor { !coupon.get("isActive").asBoolean }
        assertFalse(coupon.get("isActive").asBoolean)

        screen.findViewById<View>(R.id.btn_delete_coupon)!!.performClick()
        // The screen closes once the delete has gone through.
        waitFor { screen.isFinishing }
        assertTrue(coupon.get("isDeleted").asBoolean && screen.isFinishing)
    }

    @Test
    fun limitsBelowTheUsesMadeACartBelowTheDiscountAndNonNumbersAreRefused() {
        val coupon = server.coupons.coupons[1]!![1]
        // Three redemptions and a total limit of 10 set the bounds the cases test. A total of 2 is
        // under the 3 uses made, 11 per student is over the total of 10, a cart of 150 is under
        // the flat discount of 200, and 12a is not a number.
        coupon.getAsJsonArray("redemptions").apply { repeat(3) { add(JsonObject().apply { addProperty("studentId", it) }) } }
        coupon.addProperty("totalLimit", 10)
        val screen = openDetails(0)
        val cases = listOf(
            Triple(R.id.et_total_limit to R.id.btn_total_limit, "2", "Total uses cannot be less than the 3 uses already made"),
            Triple(R.id.et_user_limit to R.id.btn_user_limit, "11", "Uses per student cannot be more than the total uses"),
            Triple(R.id.et_min_cart to R.id.btn_min_cart, "150", "Minimum cart value cannot be less than the discount of 200"),
            Triple(R.id.et_min_cart to R.id.btn_min_cart, "12a", "Not a number: 12a"))
        for ((ids, value, message) in cases) {
            save(screen, ids.first, ids.second, value, message)
            assertTrue(message, message in shownTexts(screen.window.decorView))
        }
        // All four cases were refused, so the stored values are unchanged.
        assertEquals(10, coupon.get("totalLimit").asInt)
        assertFalse(coupon.has("userLimit") || coupon.has("minimumCartValueAllowed"))
    }

    @Test
    fun theCouponsHistoryListsEachChangeWithWhoMadeIt() {
        val screen = openDetails(0)
        save(screen, R.id.et_total_limit, R.id.btn_total_limit, "50", "Coupon saved")
        waitFor { server.coupons.coupons[1]!![1].has("totalLimit") }
        screen.findViewById<CompoundButton>(R.id.sw_coupon_active)!!.isChecked = false
        waitFor { !server.coupons.coupons[1]!![1].get("isActive").asBoolean }
        screen.findViewById<View>(R.id.btn_coupon_history)!!.performClick()
        val history = Robolectric.buildActivity(CouponHistory::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor { history.adapter.itemCount == 2 }
        val list = history.findViewById<RecyclerView>(R.id.rv_coupon_history)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Each history row carries the date of its change, today in dd MMM yyyy and the default
        // locale, formatted here the same way.
        val today = java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.getDefault()).format(java.util.Date())
        // The total-use limit had no value before, shown as Unlimited, and the switch made the
        // coupon inactive, so two changes give two rows.
        assertEquals(listOf(listOf("Total uses", "Unlimited -> 50 (by Asha Rao)", today), listOf("Active", "Yes -> No (by Asha Rao)", today)),
            (0 until list.childCount).map { shownTexts(list.getChildAt(it)) })
    }

    @Test
    fun theCouponsStudentsAreEachStudentWhoUsedItOnce() {
        server.coupons.coupons[1]!![1].getAsJsonArray("redemptions").apply {
            // Student 11 redeems twice, so the list and the title count two distinct students, not
            // three redemptions.
            listOf(11 to "Ravi", 12 to "Meena", 11 to "Ravi").forEach { (id, name) ->
                add(JsonObject().apply { addProperty("studentId", id); addProperty("name", name); addProperty("mobile", "90000000$id") })
            }
        }
        val screen = openDetails(0)
        screen.findViewById<View>(R.id.btn_coupon_students)!!.performClick()
        val students = Robolectric.buildActivity(CouponStudentDetails::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor { students.adapter.itemCount == 2 }
        val list = students.findViewById<RecyclerView>(R.id.rv_coupon_students)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        assertEquals("New year: used by 2 students", students.findViewById<TextView>(R.id.tv_coupon_students_title)!!.text.toString())
        assertEquals(listOf(listOf("Ravi", "9000000011"), listOf("Meena", "9000000012")), (0 until list.childCount).map { shownTexts(list.getChildAt(it)) })
    }
}
