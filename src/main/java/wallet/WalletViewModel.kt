/*
 * Holds wallet screen state as LiveData for the balance, the recharge cart, wallet payment, order
 * status with a progress percentage, and paged transaction history. The balance, cart, payment and
 * transaction calls are RxJava streams subscribed on the provider's io scheduler, observed on its
 * ui scheduler and kept in one CompositeDisposable. Order status is polled by a coroutine on a
 * main-dispatcher scope. onCleared ends both kinds of work. CommonView calls go to the injected
 * BaseView, and the date filter stored here sets the range that fetchTransactions requests.
 */
package wallet

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.DataManager
import app.ui.view.ViewUtils
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.wallet.WalletBalanceModel
import co.valmera.app.data.model.wallet.WalletOrderStatus
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/**
 * CommonView by base hands every CommonView member to base, and the overrides further down forward
 * to it as well.
 */
class WalletViewModel @Inject constructor(
    private val base: BaseView,
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel(), CommonView by base {

    private val walletBalanceState = MutableLiveData<Resource<WalletBalanceModel>>()
    /**
     * The Pair's first value is the amount from roundToLong that was sent with the recharge
     * request, and its second is the returned cart.
     */
    private val cartState = MutableLiveData<Resource<Pair<Long, DataCart>>>()
    private val orderStatusState = MutableLiveData<Resource<WalletOrderStatus>>()
    /**
     * A whole percentage, 0 to 100, of the polling timeout that has passed, set only while the
     * order is still pending.
     */
    private val progressState = MutableLiveData<Int>()
    private val paymentState = MutableLiveData<Resource<BaseResponseModel>>()
    private val transactionsState = MutableLiveData<Resource<co.valmera.app.data.model.wallet.WalletTransactionsResponseModel>>()
    private var selectedDateFilter = AppConstants.DateFilter.THREE_MONTHS

    private val viewModelJob = SupervisorJob()
    /**
     * Uses the Main dispatcher, so the polling coroutine may set progressState.value directly; the
     * SupervisorJob is what onCleared cancels.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val walletBalanceLiveData: LiveData<Resource<WalletBalanceModel>>
        get() = walletBalanceState

    val paymentLiveData: LiveData<Resource<BaseResponseModel>>
        get() = paymentState

    val progressLiveData: LiveData<Int>
        get() = progressState

    val orderStatusLiveData: LiveData<Resource<WalletOrderStatus>>
        get() = orderStatusState


    val cartLiveData: LiveData<Resource<Pair<Long, DataCart>>>
        get() = cartState

    fun rechargeWallet(availableCredits: Double, unitsRecharged: Double) {
        // The Long from ViewUtils.roundToLong(unitsRecharged, 2) goes into the request as amount
        // and comes back paired with the cart on success.
        val amount = ViewUtils.roundToLong(unitsRecharged, 2)
        // Loading is posted, while results are set with value because they arrive on the ui
        // scheduler.
        cartState.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getCart(
                dataManager.accessToken,
                buildRechargeParams(availableCredits, amount, unitsRecharged)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { cartState.value = Resource.success(Pair(amount, it.data)) },
                    {
                        // Errors that are not a RetrofitException reach both handleError and
                        // NetworkErrorWrapper as null.
                        handleError(if (it is RetrofitException) it else null)
                        cartState.value =
                            Resource.error(NetworkErrorWrapper(if (it is RetrofitException) it else null))
                    }
                )
        )
    }

    /**
     * Builds the recharge request body: channel is always 1 and the gateway is RAZORPAY; credits
     * and units are sent as Doubles and amount as a Long.
     */
    private fun buildRechargeParams(
        availableCredits: Double,
        amount: Long,
        unitsRecharged: Double
    ) = JsonObject().apply {
        addProperty("availableCredits", availableCredits)
        addProperty("channel", 1)
        addProperty("amount", amount)
        addProperty("unitsRecharged", unitsRecharged)
        addProperty("gatewayCode", AppConstants.GatewayCode.RAZORPAY.value)
    }

    /**
     * Builds the wallet payment body: state and returnUrl are fixed to "N/A" and the gateway is
     * WALLET.
     */
    private fun buildWalletPaymentParams(
        amount: Long,
        unitsRecharged: Long,
        channel: Int
    ) = JsonObject().apply {
        addProperty("amount", amount)
        addProperty("channel", channel)
        addProperty("state", "N/A")
        addProperty("returnUrl", "N/A")
        addProperty("unitsRecharged", unitsRecharged)
        addProperty("gatewayCode", AppConstants.GatewayCode.WALLET.value)
    }


    fun fetchWalletBalance() {
        walletBalanceState.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getWalletBalance(
                dataManager.accessToken
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { walletBalanceState.value = Resource.success(it.walletBalanceModel) },
                    {
                        handleError(if (it is RetrofitException) it else null)
                        walletBalanceState.value =
                            Resource.error(NetworkErrorWrapper(if (it is RetrofitException) it else null))
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every Rx request in flight, and cancelling the job stops the polling
        // loop at its next suspension point.
        compositeDisposable.clear()
        viewModelJob.cancel() // Cancel all coroutines when ViewModel is cleared
    }
    /**
     * Polls the order status every 10 s for at most 120 s; with quick responses that means
     * requests at 0, 10, ..., 110 s, twelve in all. The first status other than PENDING posts
     * success and stops. A failed response, a null body or any exception posts an exception and
     * stops.
     */
    fun startOrderStatusPolling(orderId: String) {
        orderStatusState.postValue(Resource.loading())
        val timeoutDuration = 120000L
        val pollInterval = 10000L
        coroutineScope.launch {
            val startTime = System.currentTimeMillis()
            var responseModel: WalletOrderStatus? = null
            var shouldContinue = true

            while (System.currentTimeMillis() - startTime < timeoutDuration && shouldContinue) {
                try {
                    val response = withContext(Dispatchers.IO) { // Run network call on IO thread
                        dataManager.getOrderStatus(dataManager.accessToken, orderId)
                    }

                    if (response.isSuccessful && response.body() != null) {
                        responseModel = response.body()?.data

                        // A successful body with null data also differs from PENDING here, so it
                        // ends polling with success(null).
                        if (responseModel?.status != AppConstants.OrderStatus.PENDING.value) {
                            orderStatusState.postValue(Resource.success(responseModel)) // Post result
                            shouldContinue = false
                        } else {
                            // While the order is still pending, only the progress percentage
                            // moves, and orderStatusState keeps its loading value.
                            updateProgress(startTime, timeoutDuration)
                        }
                    } else {
                        orderStatusState.postValue(Resource.exception(Exception("Error Occurred")))
                        shouldContinue = false
                    }
                } catch (e: Exception) {
                    orderStatusState.postValue(Resource.exception(Exception("Error Occurred")))
                    shouldContinue = false
                }

                // After a final result the delay is skipped, so the loop exits at once.
                if (shouldContinue) {
                    delay(pollInterval) // Non-blocking delay
                }
            }

            // Still true only on a timeout while pending, so success carries the last model, whose
            // status is PENDING.
            if (shouldContinue) {
                orderStatusState.postValue(Resource.success(responseModel))
            }
        }
    }

    fun requestWalletPayment(amount: Long, unitsRecharged: Long, channel: Int) {
        // Both outcomes use postValue, and a failure posts Resource.error(null) without calling
        // handleError.
        paymentState.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.createWalletPayment(
                dataManager.accessToken,
                buildWalletPaymentParams(amount, unitsRecharged, channel)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { paymentState.postValue(Resource.success(it)) },
                    { paymentState.postValue(Resource.error(null)) }
                )
        )
    }

    private fun updateProgress(startTime: Long, timeoutDuration: Long) {
        // With 30000 ms of 120000 gone this gives 0.25 × 100 = 25, and coerceIn keeps the value in
        // 0 to 100.
        val progress = (((System.currentTimeMillis() - startTime).toFloat() / timeoutDuration) * 100).toInt()
        progressState.value = progress.coerceIn(0, 100)
    }

    /**
     * These three overrides forward straight to base, the same object the class delegation uses.
     */
    override fun onAuthRefreshed(data: Bundle?, tag: String?) {
        base.onAuthRefreshed(data, tag)
    }

    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(error, bundle, tag)
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    // The transaction history's date filter (TransactionFilterBottomSheet) and its pages.
    fun getSelectedDateFilter(): AppConstants.DateFilter = selectedDateFilter

    /**
     * Changing the filter fetches nothing; the next fetchTransactions call uses the new value.
     */
    fun setSelectedDateFilter(dateFilter: AppConstants.DateFilter) {
        selectedDateFilter = dateFilter
    }

    val transactionsLiveData: LiveData<Resource<co.valmera.app.data.model.wallet.WalletTransactionsResponseModel>>
        get() = transactionsState

    /** A page of transactions within the selected filter's dates (yyyy-MM-dd, both days included). */
    fun fetchTransactions(offset: Int) {
        // Gives the days to go back from the end date: 0 for TODAY and YESTERDAY, so both cover a
        // single day.
        val days = when (selectedDateFilter) {
            AppConstants.DateFilter.TODAY, AppConstants.DateFilter.YESTERDAY -> 0
            AppConstants.DateFilter.WEEK -> 7
            AppConstants.DateFilter.FIFTEEN_DAYS -> 15
            AppConstants.DateFilter.MONTH -> 30
            AppConstants.DateFilter.THREE_MONTHS -> 90
        }
        val format = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
        val end = java.util.Calendar.getInstance()
        // For YESTERDAY the end moves back a day. start is a copy of end moved back by days, so
        // WEEK on day D asks for D-7 to D.
        if (selectedDateFilter == AppConstants.DateFilter.YESTERDAY) end.add(java.util.Calendar.DAY_OF_YEAR, -1)
        val start = (end.clone() as java.util.Calendar).apply { add(java.util.Calendar.DAY_OF_YEAR, -days) }
        // set at once (not posted), so that the list's scroll listener sees this page on its way and asks for it no second time
        transactionsState.value = Resource.loading()
        // Each request asks for 20 rows starting at offset.
        compositeDisposable.add(
            dataManager.getWalletTransactions(dataManager.accessToken, 20, offset, format.format(start.time), format.format(end.time))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { transactionsState.value = Resource.success(it) },
                    {
                        handleError(if (it is RetrofitException) it else null)
                        // As in the other calls, an error that is not a RetrofitException reaches
                        // handleError and the wrapper as null.
                        transactionsState.value = Resource.error(NetworkErrorWrapper(if (it is RetrofitException) it else null))
                    }
                )
        )
    }
}
