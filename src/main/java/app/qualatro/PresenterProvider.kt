package app.qualatro

import app.mvp.MvpPresenter

/** The SMS-credits screen's presenter contract (QualaTroPresenter). */
interface PresenterProvider<V : QualaTroView> : MvpPresenter<V> {
    fun fetchSmsDetails()

    /** Redeems coins for SMS credits by the organisation's coin ratio. */
    fun redeemCoins(coins: Int)
}
