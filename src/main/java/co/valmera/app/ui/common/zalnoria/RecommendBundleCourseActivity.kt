/*
 * Shows the course's bundle, lets the user choose its extra courses, and pays for them.
 * `showBundle` draws the checkboxes and seeds `chosen` with the primary courses. Each toggle runs
 * `showTotal`, which recomputes `total`, enables Buy and asks for coupons. Buy sends `chosen` and
 * `total` to `purchaseBundle`, and `showOrderCreated` opens the Razorpay checkout for that order.
 * The Razorpay callbacks then finish the purchase with the stored `orderId`, `total` and `state`,
 * and `showSubscribeSuccess` reloads the bundle.
 */
package co.valmera.app.ui.common.zalnoria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.bundle.di.CourseOverviewPresenter
import app.bundle.di.CourseOverviewView
import co.valmera.app.R
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.DurationUtils
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject
import kotlin.math.roundToLong

/**
 * Buys a store course (PARAM_COURSE_ID, from its detail) together with the courses recommended
 * with it ([CourseOverviewPresenter]): the bundle's courses, each ticked one added to the order
 * (the course itself always), the coupons of the chosen courses and the total. Buy makes the order
 * and opens the payment checkout; a payment made completes the order and the courses are the user's.
 */
class RecommendBundleCourseActivity : BaseActivity(), CourseOverviewView, PaymentResultListener {

    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>
    private var courseId = 0
    private var courses = listOf<BaseBundleModel.BundleCourse>()
    /**
     * Holds course ids, nullable as `BundleCourse.id` is. Primary courses are added on load and
     * cannot be unticked.
     */
    private val chosen = HashSet<Int?>()
    /**
     * Sum of the rounded prices of the chosen courses. Both the order and the payment read it.
     */
    private var total = 0L
    /**
     * Kept from the last order that came back with an id. `onPaymentSuccess` needs it.
     */
    private var orderId: String? = null
    /**
     * Null until `showOverviewStates` answers. It is passed to `purchaseCourse` as it stands.
     */
    private var state: String? = null

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        fun intent(context: Context, courseId: Int) =
            Intent(context, RecommendBundleCourseActivity::class.java).putExtra(PARAM_COURSE_ID, courseId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_bundle)
        activityComponent.injectRecommendBundleCourseActivity(this)
        presenter.attachView(this)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, 0)
        requireViewById<Button>(R.id.btn_buy_bundle).setOnClickListener {
            // Orders the chosen set at the `total` shown on screen.
            presenter.purchaseBundle(chosen, null, null, total, null, 0)
        }
        presenter.fetchOverviewStates()
        presenter.fetchBundleCourse(courseId.toString())
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * The discount is taken off first, then the result is rounded per course: 499.6 − 100 = 399.6
     * → 400.
     */
    private fun price(c: BaseBundleModel.BundleCourse) = (c.price - c.discount).roundToLong()

    private fun format(amount: Long) = DurationUtils.getInstance().formatPrice(amount.toString(), 0)

    override fun showBundle(bundleModel: BaseBundleModel) {
        // No data gives no rows, a total of 0 and a disabled Buy.
        courses = bundleModel.data?.values?.toList() ?: listOf()
        chosen.clear()
        courses.filter { it.isPrimary }.forEach { chosen.add(it.id) }
        val box = requireViewById<LinearLayout>(R.id.ll_bundle_courses)
        box.removeAllViews()
        courses.forEach { course ->
            box.addView(CheckBox(this).apply {
                text = getString(R.string.bundle_course_row, course.name, format(price(course)))
                isChecked = course.isPrimary
                // Disabled, so the primary course always stays in the order.
                isEnabled = !course.isPrimary
                // Attached after `isChecked`, so building rows does not call `showTotal` once per
                // row. One call after the loop does.
                setOnCheckedChangeListener { _, checked ->
                    if (checked) chosen.add(course.id) else chosen.remove(course.id)
                    showTotal()
                }
            })
        }
        requireViewById<TextView>(R.id.tv_bundle_state).visibility = View.GONE
        requireViewById<Button>(R.id.btn_buy_bundle).visibility = View.VISIBLE
        showTotal()
    }

    private fun showTotal() {
        // With 400 and 250 ticked, the total is 650.
        total = courses.filter { it.id in chosen }.sumOf { price(it) }
        requireViewById<TextView>(R.id.tv_bundle_total).text = getString(R.string.bundle_total, format(total))
        // With nothing chosen, Buy is disabled.
        requireViewById<Button>(R.id.btn_buy_bundle).isEnabled = chosen.isNotEmpty()
        // Asks for coupons for the chosen courses other than this page's course, each time the
        // total changes.
        presenter.fetchCourseCoupons(courseId.toString(), HashSet(chosen.filter { it != courseId }))
    }

    override fun showCourseCoupons(courseCouponModel: CourseCouponsModel?) {
        // Coupons without a code are left out.
        val codes = courseCouponModel?.data?.couponsList.orEmpty().mapNotNull { it.coupon?.code }
        requireViewById<TextView>(R.id.tv_bundle_coupons).text =
            if (codes.isEmpty()) getString(R.string.bundle_no_coupons) else getString(R.string.bundle_coupons, codes.joinToString(", "))
    }

    override fun showNoBundle() {
        courses = listOf()
        chosen.clear()
        // Clears the rows so stale courses cannot be bought. Buy is hidden below.
        requireViewById<LinearLayout>(R.id.ll_bundle_courses).removeAllViews()
        requireViewById<TextView>(R.id.tv_bundle_state).apply {
            visibility = View.VISIBLE
            text = getString(R.string.bundle_none)
        }
        requireViewById<Button>(R.id.btn_buy_bundle).visibility = View.GONE
    }

    override fun showOrderCreated(orderId: String?, status: String) {
        // A null id returns before checkout and leaves the previous `orderId` unchanged.
        this.orderId = orderId ?: return
        // The amount is sent in hundredths of the total: 650 becomes 65000.
        val options = JSONObject()
            .put("amount", total * 100)
            .put("currency", "INR")
            .put("order_id", orderId)
        // The result comes back through this activity's `onPaymentSuccess` or `onPaymentError`.
        Checkout().open(this, options)
    }

    override fun onPaymentSuccess(razorpayPaymentID: String?) {
        // Without a payment id, nothing is sent.
        presenter.purchaseCourse(orderId, razorpayPaymentID ?: return, total, state, 0, null, null)
    }

    override fun onPaymentError(code: Int, response: String?) {
        showMessage(getString(R.string.store_payment_not_made))
    }

    override fun showSubscribeSuccess() {
        showMessage(getString(R.string.bundle_bought))
        // Reloads the bundle, so the screen redraws after the purchase.
        presenter.fetchBundleCourse(courseId.toString())
    }

    override fun showOverviewStates(states: GetOverviewModel.States?) {
        state = states?.name
    }
}
