/*
 * Tests the course overview screen opened from a course detail: listing, applying, replacing and
 * removing coupons, likes, live classes, the library and the checkout. overview() opens the screen
 * for a seeded user and waits until the payment methods and the coupon list have both loaded.
 * waitShown waits for texts and then asserts them, and tapCoupon clicks a coupon by its code.
 * Purchases run through com.razorpay.Checkout: nextPaymentId decides the outcome of each click,
 * and lastOptions holds the options last sent to it.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import com.razorpay.Checkout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor

/** A store course's overview and checkout, opened from the course's detail (Overview). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CourseOverviewTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The overview of [courseId] for the seeded user of [mobile], from the course detail's Overview button, loaded. */
    private fun overview(mobile: String, courseId: Int): CourseOverviewActivity {
        standIn.signInSeeded(mobile)
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, CourseDetailActivity.intent(RuntimeEnvironment.getApplication(), courseId)).setup().visible().get()
        detail.requireViewById<Button>(R.id.btn_course_overview).performClick()
        val overview = Robolectric.buildActivity(CourseOverviewActivity::class.java, shadowOf(detail).nextStartedActivity).setup().visible().get()
        // Payment methods and coupons arrive separately, so the screen only counts as loaded when
        // both are present.
        waitFor { shown(overview).any { it.startsWith("Pay with:") } && overview.requireViewById<LinearLayout>(R.id.ll_overview_coupons).childCount > 0 }
        return overview
    }

    private fun shown(activity: CourseOverviewActivity) = shownTexts(activity.window.decorView)

    private fun waitShown(activity: CourseOverviewActivity, vararg texts: String) {
        waitFor { shown(activity).containsAll(texts.toList()) }
        // The assertion after the wait carries every shown text as its message, so a failure lists
        // what the screen held.
        assertTrue(shown(activity).toString(), shown(activity).containsAll(texts.toList()))
    }

    private fun tapCoupon(activity: CourseOverviewActivity, code: String) {
        // Each coupon row must be a TextView, and first throws NoSuchElementException if no row
        // starts with [code].
        val list = activity.requireViewById<ViewGroup>(R.id.ll_overview_coupons)
        (0 until list.childCount).map { list.getChildAt(it) as android.widget.TextView }.first { it.text.startsWith(code) }.performClick()
    }

    @Test
    fun d1AStudentSeesTheOverviewAppliesAndRemovesACouponAndLikesTheCourse() {
        val overview = overview("9876500002", 9)
        // FLAT200 is named best because it saves ₹200, while WELCOME10 only takes ₹799 down to
        // ₹720.
        waitShown(overview, "Cell Biology", "To pay: ₹799", "WELCOME10 · Welcome offer", "FLAT200 · Flat 200 off",
            "Best coupon: FLAT200 saves ₹200", "No coupon applied", "No live classes planned")
        tapCoupon(overview, "WELCOME10")
        // Ten percent of ₹799 is ₹79.90, and the price shown afterwards is ₹720.
        waitShown(overview, "Coupon WELCOME10 applied", "To pay: ₹720", "Buy for ₹720")
        tapCoupon(overview, "FLAT200") // replaces the claimed one
        // The new coupon takes the place of the old one, giving ₹799 − ₹200 = ₹599.
        waitShown(overview, "Coupon FLAT200 applied", "To pay: ₹599")
        overview.requireViewById<Button>(R.id.btn_overview_remove_coupon).performClick()
        // Removing the coupon restores the full ₹799.
        waitShown(overview, "No coupon applied", "To pay: ₹799", "Buy for ₹799")
        overview.requireViewById<Button>(R.id.btn_overview_like).performClick()
        waitShown(overview, "Liked")
        // Likes are keyed like purchases: the student's number, then the course id.
        assertEquals(1, standIn.server.overview.likes["102:9"])
    }

    @Test
    fun d1ATutorStartsACoursesLiveClassAndAStudentAddsABoughtCourseToTheLibrary() {
        val tutor = overview("9876500001", 7)
        // The tutor sees course 7's two planned live classes with the times the server sent.
        waitShown(tutor, "Algebra doubts hour · 2026-12-20T10:00:00Z", "Linear equations revision · 2026-12-27T10:00:00Z")
        tutor.requireViewById<Button>(R.id.btn_overview_start_live).performClick()
        waitFor { shown(tutor).any { it.startsWith("Algebra Basics live class · live now") } }
        assertTrue(shown(tutor).toString(), shown(tutor).any { it.startsWith("Algebra Basics live class · live now") })
        // The tutor's screen is finished before the same course is opened for a student.
        tutor.finish()
        val student = overview("9876500002", 7)
        // The start button is hidden for a student.
        assertEquals(View.GONE, student.requireViewById<View>(R.id.btn_overview_start_live).visibility)
        waitShown(student, "You own this course")
        student.requireViewById<Button>(R.id.btn_overview_library).performClick()
        waitShown(student, "In your library")
        student.requireViewById<Button>(R.id.btn_overview_library).performClick()
        // A second add is refused with a message instead of adding the course twice.
        waitShown(student, "The course is in your library already")
    }

    @Test
    fun d2AStudentBuysWithACouponAfterAnUnpaidTryAndTheCouponIsUsedUp() {
        val overview = overview("9876500002", 9)
        waitShown(overview, "Pay with: Razorpay, UPI", "Buy for ₹799")
        tapCoupon(overview, "FLAT200")
        waitShown(overview, "Coupon FLAT200 applied", "Buy for ₹599")
        // the checkout reads the claimed coupon on its own request, which may come back after the price
        val claimed = CourseOverviewActivity::class.java.getDeclaredField("redemptionId").apply { isAccessible = true }
        // getDeclaredField throws if the field is renamed. The wait ends once the claim has come
        // back and set the field.
        waitFor { claimed.get(overview) != null }
        val buy = overview.requireViewById<Button>(R.id.btn_checkout_buy)
        val course = standIn.server.store.courses[9]!!
        // Raising the discount by 100 drops the server's price from 599 to 499, so it no longer
        // matches the 599 the screen sends.
        course.addProperty("discount", 300) // the price changed after the overview was shown: the order is refused
        buy.performClick()
        waitShown(overview, "The price to pay is 499")
        // Putting the discount back makes the prices agree again, so the checkout opens but no
        // payment is made.
        course.addProperty("discount", 200)
        buy.performClick()
        waitShown(overview, "The payment was not made")
        // The checkout receives the amount in paise: ₹599 × 100 = 59900.
        assertEquals(59900, Checkout.lastOptions!!.getLong("amount"))
        Checkout.nextPaymentId = "" // a payment without its id: the server refuses the purchase and its message shows
        buy.performClick()
        waitShown(overview, "The payment has no transaction id")
        Checkout.nextPaymentId = "pay_overview_1"
        buy.performClick()
        waitShown(overview, "Payment received: the course is yours")
        waitFor { !buy.isShown }
        assertTrue(standIn.server.store.bought.contains("102:9"))
        // The used coupon records exactly one redemption, and the claim made when it was applied
        // ends in the REDEEMED state.
        val flat = standIn.server.coupons.coupons[1]!!.first { it.get("code").asString == "FLAT200" }
        assertEquals(1, flat.getAsJsonArray("redemptions").size())
        assertEquals("REDEEMED", standIn.server.overview.redemptions.single { it.get("code").asString == "FLAT200" }.get("state").asString)
    }

    @Test
    fun d2PayingThroughAGatewaySignsTheCartsPayloadAndRefusedCouponsShowTheServersMessage() {
        val overview = overview("9876500002", 8)
        val code = overview.requireViewById<EditText>(R.id.et_overview_coupon)
        code.setText("NOPE")
        overview.requireViewById<Button>(R.id.btn_overview_apply).performClick()
        waitShown(overview, "No coupon with code NOPE")
        // WELCOME10 is deactivated on the server so that applying it is refused with the server's
        // message.
        standIn.server.coupons.coupons[1]!!.first { it.get("code").asString == "WELCOME10" }.addProperty("isActive", false)
        code.setText("WELCOME10")
        overview.requireViewById<Button>(R.id.btn_overview_apply).performClick()
        waitShown(overview, "The coupon WELCOME10 is not active")
        // No coupon was accepted, so the gateway checkout asks for the full price.
        overview.requireViewById<Button>(R.id.btn_checkout_gateway).performClick()
        waitShown(overview, "The payment was not made")
        val options = Checkout.lastOptions!!
        // The order is looked up by the order_id that was passed to the checkout.
        val order = standIn.server.overview.orders[options.getString("order_id")]!!
        assertEquals("RAZORPAY", order.get("gatewayCode").asString)
        // 79900 paise is the full ₹799.
        assertEquals(79900, options.getLong("amount"))
        // Only the signature's length, 64 characters, is checked, not its value.
        assertEquals(64, options.getString("signature").length)
        Checkout.nextPaymentId = "pay_overview_2"
        overview.requireViewById<Button>(R.id.btn_checkout_gateway).performClick()
        waitShown(overview, "You own this course")
        // Course 8 is now bought by this student.
        assertTrue(standIn.server.store.bought.contains("102:8"))
    }
}
