/*
 * Ties the wallet screen to WalletViewModel's live data; each observer turns a resource's status
 * into text, list rows or a status sheet. Adding money runs in order: rechargeWallet creates a
 * cart, the cart observer opens the checkout, a reported success starts polling the app's own
 * order id, and the polled status picks the sheet. Sheet callbacks then refresh the balance and
 * list, retry the same amount, or note a pending payment. Transactions are fetched by offset and
 * appended, and total, the server's count, stops paging.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.AppConstants
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import helpers.PaymentStatusCallbacks
import org.json.JSONObject
import wallet.TransactionHistoryAdapter
import wallet.WalletViewModel

/**
 * The tutor's wallet (opened from the home's drawer), on wallet.WalletViewModel: the balance, adding
 * money (a recharge order paid through the payment checkout, then the order's status polled until
 * it is no longer pending) with the outcome in [PaymentStatusBottomSheet], and the transactions of
 * the chosen dates ([TransactionFilterBottomSheet]), 20 a page.
 */
class TransactionsHistoryActivity : BaseActivity(), PaymentResultListener, PaymentStatusCallbacks.Listener {

    fun interface ReceiptClickListener {
        fun onReceiptClick(receiptUrl: String?)
    }

    fun interface FilterListener {
        fun onFilterApplied(applied: Boolean)
    }

    lateinit var viewModel: WalletViewModel
    private lateinit var adapter: TransactionHistoryAdapter
    private var balance = 0.0
    /**
     * Set when checkout opens and kept in the saved state, so a payment success after recreation
     * can still start polling.
     */
    private var orderId: String? = null
    /**
     * Not saved, so after recreation it is 0 and retry does nothing until a new payment.
     */
    private var orderAmount = 0L
    private var total = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = savedInstanceState?.getString(STATE_ORDER_ID)
        setContentView(R.layout.activity_transactions_history)
        activityComponent.injectTransactionsHistoryActivity(this)
        viewModel = ViewModelProvider(this, vmFactory)[WalletViewModel::class.java]
        adapter = TransactionHistoryAdapter(ArrayList()) { url ->
            if (url != null) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        val list = requireViewById<RecyclerView>(R.id.rv_transactions)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val loading = viewModel.transactionsLiveData.value?.status == ResourceStatus.LOADING
                // The offset is the number of rows already shown; e.g. 20 rows of 45 fetch from
                // 20, and paging stops once 45 are shown.
                if (!recyclerView.canScrollVertically(1) && !loading && adapter.itemCount < total) viewModel.fetchTransactions(adapter.itemCount)
            }
        })

        viewModel.walletBalanceLiveData.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) {
                // Kept for rechargeWallet, which is sent the current balance.
                balance = it.data?.balance ?: 0.0
                text(R.id.tv_wallet_balance, getString(R.string.wallet_balance, balance))
            } else if (it.status == ResourceStatus.ERROR) status(errorOf(it))
        }
        viewModel.transactionsLiveData.observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // Each page's count replaces total, while the pages themselves are appended.
                    total = it.data?.count ?: 0
                    adapter.appendTransactions(it.data?.transactions ?: ArrayList())
                    requireViewById<View>(R.id.tv_wallet_empty).visibility = if (adapter.isEmpty()) View.VISIBLE else View.GONE
                }
                ResourceStatus.ERROR -> status(errorOf(it))
                else -> Unit
            }
        }
        // LiveData hands its current value to a new observer, so a cart already handled before
        // recreation would reopen the checkout; the identity check skips it.
        val handledCart = viewModel.cartLiveData.value
        viewModel.cartLiveData.observe(this) {
            if (it === handledCart) return@observe
            when (it.status) {
                // The cart result carries the amount with the cart; the app's order id is kept for
                // polling, and the gateway's order id goes to the checkout.
                ResourceStatus.SUCCESS -> it.data?.let { (amount, cart) -> pay(amount, cart.orderId, cart.gatewayOrderId) }
                ResourceStatus.ERROR -> status(errorOf(it))
                else -> Unit
            }
        }
        viewModel.progressLiveData.observe(this) { status(getString(R.string.wallet_checking_payment_progress, it)) }
        viewModel.orderStatusLiveData.observe(this) {
            when (it.status) {
                // Any status other than success or failure, including null, shows as pending.
                ResourceStatus.SUCCESS -> showStatus(
                    when (it.data?.status) {
                        AppConstants.PaymentStatus.SUCCESS.value -> AppConstants.PaymentStatus.SUCCESS.value
                        AppConstants.PaymentStatus.FAILURE.value -> AppConstants.PaymentStatus.FAILURE.value
                        else -> AppConstants.PaymentStatus.PENDING.value
                    }
                )
                ResourceStatus.ERROR -> showStatus(AppConstants.PaymentStatus.FAILURE.value)
                ResourceStatus.LOADING -> status(getString(R.string.wallet_checking_payment))
            }
        }

        requireViewById<Button>(R.id.btn_wallet_add_money).setOnClickListener { addMoney() }
        requireViewById<Button>(R.id.btn_wallet_filter).setOnClickListener {
            TransactionFilterBottomSheet { reloadTransactions() }.show(supportFragmentManager, FILTER_TAG)
        }
        viewModel.fetchWalletBalance()
        viewModel.fetchTransactions(0)
    }

    private fun addMoney() {
        val amount = requireViewById<EditText>(R.id.et_wallet_amount).text.toString().toDoubleOrNull()
        // Empty, unparsable, zero or negative input only shows a prompt.
        if (amount == null || amount <= 0) return status(getString(R.string.wallet_enter_amount))
        status(null)
        viewModel.rechargeWallet(balance, amount)
    }

    private fun pay(amount: Long, orderId: String?, gatewayOrderId: String?) {
        this.orderId = orderId
        orderAmount = amount
        // The checkout takes the amount in paise, so a Long amount of 500 is sent as 50000.
        val options = JSONObject()
            .put("amount", amount * 100)
            .put("currency", "INR")
            .put("order_id", gatewayOrderId)
            .put("description", getString(R.string.wallet_recharge_description))
        Checkout().open(this, options)
    }

    override fun onPaymentSuccess(razorpayPaymentID: String?) {
        // Polls by the app's order id; with none kept, nothing happens.
        orderId?.let { viewModel.startOrderStatusPolling(it) }
    }

    override fun onPaymentError(code: Int, response: String?) = showStatus(AppConstants.PaymentStatus.FAILURE.value)

    private fun showStatus(value: String) {
        // Clears the status line and replaces any open status sheet, so at most one is shown under
        // STATUS_TAG.
        status(null)
        (supportFragmentManager.findFragmentByTag(STATUS_TAG) as? PaymentStatusBottomSheet)?.dismissAllowingStateLoss()
        PaymentStatusBottomSheet(value, this).show(supportFragmentManager, STATUS_TAG)
    }

    override fun onSuccess() {
        // A successful payment refreshes both the balance and the list from the first page.
        viewModel.fetchWalletBalance()
        reloadTransactions()
    }

    override fun onRetryPayment() {
        (supportFragmentManager.findFragmentByTag(STATUS_TAG) as? PaymentStatusBottomSheet)?.dismissAllowingStateLoss()
        // Starts a new recharge for the last paid amount with the current balance; it is skipped
        // when no amount was kept.
        if (orderAmount > 0) viewModel.rechargeWallet(balance, orderAmount.toDouble())
    }

    override fun onPaymentPending() = status(getString(R.string.wallet_payment_pending))

    private fun reloadTransactions() {
        // Cleared first, since fetched pages are appended.
        adapter.clearItems()
        viewModel.fetchTransactions(0)
    }

    /**
     * Uses the server's error message when the error wraps a RetrofitException, else the generic
     * wallet error.
     */
    private fun errorOf(resource: Resource<*>): String =
        (resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage ?: getString(R.string.wallet_error)

    private fun status(value: String?) = text(R.id.tv_wallet_status, value)

    private fun text(id: Int, value: String?) {
        requireViewById<TextView>(id).text = value
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a recreated activity keep polling the order the checkout was opened for.
        outState.putString(STATE_ORDER_ID, orderId)
    }

    companion object {
        private const val STATE_ORDER_ID = "STATE_ORDER_ID"
        const val FILTER_TAG = "transaction_filter"
        const val STATUS_TAG = "payment_status"
    }
}
