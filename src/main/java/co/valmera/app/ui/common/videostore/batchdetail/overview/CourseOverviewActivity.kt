/*
 * Hosts the course overview fragment and runs its checkout through CoursePurchasePresenter.
 * Callbacks store the payable amount, the claimed coupon and the first gateway, and these are sent
 * with every order. Buy creates an order whose payment callback opens the payment checkout
 * directly. Pay with first gets a cart, then a signed payload, and only then opens the checkout.
 * The checkout's success callback sends the order id, the payment id and the amount to
 * purchaseCourse, and that success ends in showSubscribeSuccess.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.callatra.CourseOverviewView
import app.callatra.CoursePurchasePresenter
import co.valmera.app.R
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.DurationUtils
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject

/**
 * A store course's overview ([CallaTraFragment]) with its checkout on [CoursePurchasePresenter]:
 * the organisation's payment gateways, the price to pay (after the claimed coupon) and buying:
 * an order (Buy) or a cart for the first gateway with its signed payload (Pay with), paid through
 * the payment checkout; a payment made subscribes the user to the course.
 */
class CourseOverviewActivity : BaseActivity(), CourseOverviewView, PaymentResultListener {

    lateinit var presenter: CoursePurchasePresenter<CourseOverviewView>

    private var courseId = 0
    /**
     * Payable amount in whole currency units after rounding; sent with orders and multiplied by
     * 100 for the checkout.
     */
    private var amount = 0L
    /**
     * Code of the first gateway; while it is null, Pay with stays hidden.
     */
    private var gatewayCode: String? = null
    private var couponCode: String? = null
    private var redemptionId: String? = null
    /**
     * Set by showOrderPayment or showCart. onPaymentSuccess does nothing without it.
     */
    private var orderId: String? = null

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        fun intent(context: Context, courseId: Int) =
            Intent(context, CourseOverviewActivity::class.java).putExtra(PARAM_COURSE_ID, courseId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_overview)
        activityComponent.injectCourseOverviewActivity(this)
        presenter.attachView(this)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, 0)
        // The fragment is added only on first creation, because the fragment manager restores it
        // after recreation. commitNow attaches it at once, so the fragment's views, such as
        // tv_overview_name read in pay, exist right away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_course_overview, CallaTraFragment.newInstance(courseId)).commitNow()
        }
        requireViewById<Button>(R.id.btn_checkout_buy).setOnClickListener {
            presenter.addOrder(courseId, redemptionId, amount, couponCode, applied(), null, null)
        }
        requireViewById<Button>(R.id.btn_checkout_gateway).setOnClickListener {
            presenter.addOrderV2(gatewayCode, courseId, redemptionId, amount, couponCode, applied(), null, dataManager.getStates()?.name, null, null)
        }
        presenter.updateOrderNote(null, "android")
        // The first load goes through the same path that CallaTraFragment triggers after a coupon
        // is applied or removed.
        onCouponChanged()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Sends 1 while a claimed coupon's redemption id is known, else 0.
     */
    private fun applied() = if (redemptionId != null) 1 else 0

    /** The price to pay and the claimed coupon, read again. */
    fun onCouponChanged() {
        // Public because CallaTraFragment calls it on its host after a coupon change.
        presenter.setOrderFlag(courseId, false)
        presenter.cancelOrder(courseId)
    }

    private fun result(text: String?) {
        requireViewById<TextView>(R.id.tv_checkout_result).text = text
    }

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        overViewModel ?: return
        // Math.round rounds half up, so a payable of 499.5 becomes 500; a missing payable becomes
        // 0.
        amount = overViewModel.payable?.let { Math.round(it) } ?: 0L
        val owned = overViewModel.isPurchased == 1
        val price = DurationUtils.getInstance().formatPrice(amount.toString(), 0)
        requireViewById<Button>(R.id.btn_checkout_buy).apply {
            visibility = if (owned) View.GONE else View.VISIBLE
            text = getString(R.string.store_buy_for, price)
        }
        // Gateways and the overview can arrive in either order, so each callback applies the same
        // rule: Pay with shows only when the course isn't owned and a gateway is known.
        requireViewById<View>(R.id.btn_checkout_gateway).visibility = if (owned || gatewayCode == null) View.GONE else View.VISIBLE
        if (owned) result(getString(R.string.overview_owned))
    }

    override fun showCourseCoupons(courseCouponsModel: CourseCouponsModel?) {
        val claimed = courseCouponsModel?.data?.couponsList?.firstOrNull()?.coupon
        couponCode = claimed?.code
        redemptionId = claimed?.redeemId
    }

    override fun showGateways(gatewayPayload: GatewaysPayloadResponse) {
        val gateways = gatewayPayload.data?.gateways ?: arrayListOf()
        gatewayCode = gateways.firstOrNull()?.code
        requireViewById<TextView>(R.id.tv_checkout_gateways).text = getString(R.string.overview_gateways, gateways.joinToString { it.name ?: "" })
        requireViewById<Button>(R.id.btn_checkout_gateway).apply {
            text = getString(R.string.overview_pay_with, gateways.firstOrNull()?.name)
            // Here Buy's visibility stands in for "not owned", as set in showOverview.
            visibility = if (gatewayCode != null && this@CourseOverviewActivity.requireViewById<View>(R.id.btn_checkout_buy).visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
    }

    override fun showOrderPayment(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?) {
        this.orderId = orderId
        // An order payment opens the checkout without a signature.
        pay(gatewayOrderId, null)
    }

    /** A cart for the gateway: its payload is signed before the payment. */
    override fun showCart(cart: DataCart) {
        orderId = cart.orderId
        // Asks for the order again with the gateway code; the checkout opens only from
        // showSignedPayload.
        presenter.addOrderWithCoupon(courseId, redemptionId, amount, couponCode, applied(), gatewayCode, null, null, null)
    }

    override fun showSignedPayload(signedPayloadData: SignedPayloadData) {
        pay(signedPayloadData.orderId, signedPayloadData.signature)
    }

    private fun pay(order: String?, signature: String?) {
        // The amount is sent in the smallest currency unit, so 500 becomes 50000. The description
        // comes from the fragment's course name view.
        val options = JSONObject()
            .put("amount", amount * 100)
            .put("currency", dataManager.getCurrencyCode())
            .put("order_id", order)
            .put("description", requireViewById<TextView>(R.id.tv_overview_name).text.toString())
        // A signature is added only on the Pay with path.
        if (signature != null) options.put("signature", signature)
        Checkout().open(this, options)
    }

    override fun onPaymentSuccess(razorpayPaymentID: String?) {
        val state = dataManager.getStates()
        // Returns without a request if the order id or the payment id is null.
        presenter.purchaseCourse(orderId ?: return, razorpayPaymentID ?: return, amount, false, state?.name ?: "", state?.key,
            applied(), redemptionId, couponCode)
    }

    override fun onPaymentError(code: Int, response: String?) {
        result(getString(R.string.store_payment_not_made))
    }

    override fun showSubscribeSuccess() {
        result(getString(R.string.overview_bought))
        // Once subscribed, the same call as in onCouponChanged is repeated for the course.
        presenter.setOrderFlag(courseId, false)
    }

    override fun showError(errorMessage: String?) = result(errorMessage)

    override fun showSnackbar(msg: String) = result(msg)
}
