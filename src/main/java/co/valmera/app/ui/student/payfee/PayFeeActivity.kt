/*
 * Takes the instalments from the intent and opens the payment checkout for the one tapped. The
 * result then comes back through PaymentResultListener. payingPosition links the tapped row to
 * that later callback. It is saved in the instance state, so it survives the activity being
 * recreated while the checkout is open. On success the same amount, with a handling fee, is
 * registered through the presenter. closeScreen and showApiError are the presenter's replies.
 */
package co.valmera.app.ui.student.payfee

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fees.payment.FeePaymentContract
import app.fees.payment.FeePaymentView
import app.fees.payment.FeeTransactionAdapter
import co.valmera.app.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppUtils
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject
import kotlin.math.roundToLong

/**
 * Pays the instalments handed over in PARAM_TRANSACTIONS (app.fees.payment rows): a row's Pay opens
 * the payment checkout for its amount with tax; a payment made is registered on the server through
 * [FeePaymentContract] with the handling fee at the presenter's rate (none while it is unset), and
 * the screen closes with RESULT_OK. A payment not made only says so.
 */
class PayFeeActivity : BaseActivity(), FeePaymentView, FeeTransactionAdapter.PayFeeListener, PaymentResultListener {

    lateinit var presenter: FeePaymentContract<FeePaymentView>
    private lateinit var adapter: FeeTransactionAdapter
    /**
     * -1 means no payment in progress. onPaymentSuccess then finds no row and registers nothing.
     */
    private var payingPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first, so a success callback after recreation still knows which instalment was
        // paid.
        payingPosition = savedInstanceState?.getInt(STATE_PAYING_POSITION, -1) ?: -1
        setContentView(R.layout.activity_pay_fee)
        activityComponent.injectPayFeeActivity(this)
        presenter.attachView(this)
        val transactions = intent.getParcelableArrayListExtra<FeeTransaction>(PARAM_TRANSACTIONS) ?: arrayListOf()
        adapter = FeeTransactionAdapter(transactions, this)
        val list = requireViewById<RecyclerView>(R.id.rv_fee_transactions)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_PAYING_POSITION, payingPosition)
    }

    /**
     * Adds the tax to the discounted amount and rounds to a whole amount. A total of 1499.6
     * becomes 1500. The checkout and the registration both use this one function, so the two
     * amounts agree.
     */
    private fun amountOf(transaction: FeeTransaction): Long =
        AppUtils.calculateTotal(transaction.discountedAmount, transaction.taxType, transaction.taxValue).roundToLong()

    /**
     * A negative position (a row no longer bound) opens nothing.
     */
    override fun onPayClicked(position: Int) {
        if (position < 0) return
        payingPosition = position
        val transaction = adapter.transactions[position]
        // The checkout takes the amount in the currency's smallest unit, so 1500 rupees is sent as
        // 150000 paise.
        val options = JSONObject()
            .put("amount", amountOf(transaction) * 100)
            .put("currency", "INR")
            .put("description", getString(R.string.label_x_installment_x, transaction.transactionName, transaction.instalmentNumber))
        Checkout().open(this, options)
    }

    override fun onPaymentSuccess(razorpayPaymentID: String?) {
        val transaction = adapter.transactions.getOrNull(payingPosition) ?: return
        val amount = amountOf(transaction)
        val rate = presenter.getHandlingFeeRate()
        // The fee is a percentage of the amount, rounded. At a rate of 2.5, 1500 gives 37.5, which
        // becomes 38. A rate of 0 or below gives no fee.
        val handlingFee = if (rate > 0) (amount * rate / 100).roundToLong() else 0L
        // A transaction without an id returns here without registering anything.
        presenter.registerPayment(
            amount, handlingFee, presenter.getStudentId(), razorpayPaymentID,
            arrayListOf(transaction.id ?: return)
        )
    }

    override fun onPaymentError(code: Int, response: String?) {
        showMessage(R.string.fees_payment_not_made)
    }

    /**
     * RESULT_OK tells the opening screen that a payment was registered.
     */
    override fun closeScreen() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showApiError() {
        showMessage(R.string.fees_payment_not_registered)
    }

    override fun onDestroy() {
        // Detaches only if injection ran, so the lateinit is never read unset.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_TRANSACTIONS = "PARAM_TRANSACTIONS"
        private const val STATE_PAYING_POSITION = "STATE_PAYING_POSITION"
    }
}
