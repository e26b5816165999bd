/*
 * Runs the store screens from a signed-in home: the STORE tab's course lists and category tabs,
 * buying a course from its detail, and checking a coupon code. store() opens a home activity on
 * its store page and waits for the inner tab pager. list() finds the course list of whichever tab
 * that pager shows. rows() waits for a row count and lays the list out so its rows can be read.
 * Purchases go through com.razorpay.Checkout, where an unset nextPaymentId leaves a click unpaid.
 */
package co.valmera.app.ui.common.videostore

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.coursestab.CoursesTabFragment
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.razorpay.Checkout
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import testsupport.shownTexts
import testsupport.waitFor

/** The store jobs, from the seeded tutor's home: its STORE tab is the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StoreJobsTest {

    @get:Rule val standIn = StandIn(seeded = true)

    /** The store page of the home of [mobile] (a tutor's by default), its tabs loaded. */
    private fun store(mobile: String = "9876500001", type: Class<out HomeActivity> = HomeActivity::class.java, tab: Int = 1): Pair<HomeActivity, VideoStoreFragment> {
        standIn.signInSeeded(mobile)
        val home = Robolectric.buildActivity(type).setup().visible().get()
        // Page [tab] can only be selected once the pager has more than [tab] pages. The student
        // home keeps the store at page 2, the tutor home at page 1.
        waitFor { (home.binding.viewPagerHome.adapter?.count ?: 0) > tab }
        home.binding.viewPagerHome.currentItem = tab
        shadowOf(Looper.getMainLooper()).idle()
        val store = home.supportFragmentManager.fragments.filterIsInstance<VideoStoreFragment>().single()
        // The inner pager of category tabs loads separately, so its adapter is waited for as well.
        waitFor { (store.requireView().requireViewById<ViewPager>(R.id.viewpager2).adapter?.count ?: 0) > 0 }
        return home to store
    }

    /** The shown tab's course list. */
    private fun list(store: VideoStoreFragment): RecyclerView {
        val pager = store.requireView().requireViewById<ViewPager>(R.id.viewpager2)
        // getItem is asked for the page the pager currently shows, so after currentItem changes,
        // list() returns that tab's list.
        val tab = (pager.adapter as adapter.TabsPagerAdapter).getItem(pager.currentItem)
        return tab.requireView().requireViewById(R.id.rv_courses)
    }

    /** The shown tab's course rows, once [n]. */
    private fun rows(store: VideoStoreFragment, n: Int): List<String> {
        val list = list(store)
        waitFor { list.adapter?.itemCount == n }
        assertEquals(n, list.adapter?.itemCount)
        // measure(0, 0) measures with an unspecified size, and layout gives the list a 1080 × 2000
        // area. This makes its rows bound and placed, so shownTexts can read them.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return shownTexts(list)
    }

    @Test
    fun d6d7StoreTabsListTheOrganisationsCoursesByCategoryWithSearch() {
        val (_, store) = store()
        val shown = shownTexts(store.requireView())
        // The tab titles are All followed by the two seeded categories.
        assertTrue(shown.toString(), shown.containsAll(listOf("All", "Maths", "Biology")))
        val all = rows(store, 4)
        // The All tab holds all 4 seeded courses, with their prices and a discount label.
        assertTrue(all.toString(), all.containsAll(listOf("Algebra Basics", "Cell Biology", "₹399", "₹499", "20% off")))
        store.filterCourses("cell")
        // Each row yields several texts, so only the two titles are kept for the comparison.
        assertEquals(listOf("Cell Biology"), rows(store, 1).filter { it == "Cell Biology" || it == "Algebra Basics" })
        // Page 1 is the Maths tab, which lists its 2 courses.
        store.requireView().requireViewById<ViewPager>(R.id.viewpager2).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(rows(store, 2).containsAll(listOf("Algebra Basics", "Geometry Starter")))
    }

    @Test
    fun d10AStudentBuysACourseFromItsDetailThroughThePaymentCheckout() {
        // A student's home keeps the store at page 2.
        val (home, store) = store("9876500002", StudentHomeActivity::class.java, 2)
        rows(store, 4)
        // Row 2 of the All tab is Cell Biology, and clicking it starts that course's detail.
        list(store).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(home).nextStartedActivity
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().visible().get()
        val buy = detail.requireViewById<Button>(R.id.btn_buy_course)
        waitFor { buy.isShown }
        assertTrue(shownTexts(detail.window.decorView).containsAll(listOf("Cell Biology", "₹799", "Buy for ₹799", "Biology Crash Course")))
        buy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no nextPaymentId set, the checkout returns no payment and the course stays
        // unbought.
        assertEquals("The payment was not made", ShadowToast.getTextOfLatestToast())
        Checkout.nextPaymentId = "pay_store_1"
        buy.performClick()
        // The buy button hides once the purchase is recorded, and the owned label shows in its
        // place.
        waitFor { !buy.isShown }
        assertTrue(detail.requireViewById<View>(R.id.tv_course_owned).isShown)
        // The entry pairs the signed-in student's number with course 9.
        assertTrue(standIn.server.store.bought.contains("102:9"))
    }

    @Test
    fun d13ACouponCodeIsCheckedWithTheOrganisationsCoupons() {
        standIn.signInSeeded("9876500002")
        val detail = Robolectric.buildActivity(CourseDetailActivity::class.java, CourseDetailActivity.intent(org.robolectric.RuntimeEnvironment.getApplication(), 9)).setup().visible().get()
        val code = detail.requireViewById<EditText>(R.id.et_coupon_code)
        val result = detail.requireViewById<TextView>(R.id.tv_coupon_result)
        // The code is typed in lower case and still accepted, so the match ignores case, and the
        // message repeats the code as typed.
        code.setText("welcome10")
        detail.requireViewById<Button>(R.id.btn_apply_coupon).performClick()
        waitFor { result.text.isNotEmpty() }
        assertEquals("Coupon welcome10 applied", result.text.toString())
        code.setText("NOPE")
        detail.requireViewById<Button>(R.id.btn_apply_coupon).performClick()
        waitFor { shownTexts(detail.window.decorView).contains("No coupon with code NOPE") }
        assertTrue(shownTexts(detail.window.decorView).contains("No coupon with code NOPE"))
    }
}
