/*
 * Each request runs on the io scheduler, delivers on the ui scheduler, and is held in this
 * presenter's own disposables, which detachView clears. A failure goes to handleError with a tag
 * and a Bundle. onAuthRefreshed uses that tag to make the same call again, taking the coin count
 * back from the Bundle. A successful redeem fetches the details again so the shown balances follow
 * it.
 */
package app.qualatro

import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Loads the SMS credits and coins held and redeems coins for SMS credits; a refused call shows
 * the server's message, and an expired sign-in retries it.
 */
class QualaTroPresenter<V : QualaTroView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    private val disposables: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, CompositeDisposable()), PresenterProvider<V> {

    /**
     * Details reach the view only while it is attached and the response carries data; null data
     * shows nothing.
     */
    override fun fetchSmsDetails() {
        disposables.add(
            dataManager.getSmsDetails(dataManager.getOrgId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    if (isViewAttached) model.smsDetailsData?.let { mvpView.showSmsDetails(it) }
                }, { handleError(it as? RetrofitException, Bundle(), API_SMS_DETAILS) })
        )
    }

    override fun redeemCoins(coins: Int) {
        val body = JsonObject().apply { addProperty("coins", coins) }
        disposables.add(
            dataManager.redeemCoinsForSmsRecharge(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    mvpView.onCoinsRedeemed(response.message)
                    // Refetched after the message so the shown credits and coins reflect the
                    // redeem.
                    fetchSmsDetails()
                }, {
                    // The count rides in the Bundle under PARAM_COINS so a retry redeems the same
                    // amount.
                    handleError(it as? RetrofitException, Bundle().apply { putInt(PARAM_COINS, coins) }, API_REDEEM_COINS)
                })
        )
    }

    override fun onAuthRefreshed(extras: Bundle?, tag: String?) {
        // Any other tag, or null, does nothing.
        when (tag) {
            API_SMS_DETAILS -> fetchSmsDetails()
            // Missing extras redeem 0 coins.
            API_REDEEM_COINS -> redeemCoins(extras?.getInt(PARAM_COINS) ?: 0)
        }
    }

    override fun detachView() {
        // Cleared before the base detach so no pending callback reaches a view that is going away.
        disposables.clear()
        super.detachView()
    }

    companion object {
        const val PARAM_COINS = "param_coins"
        const val API_SMS_DETAILS = "API_SMS_DETAILS"
        const val API_REDEEM_COINS = "API_REDEEM_COINS"
    }
}
