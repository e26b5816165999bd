package app.fees.payment

import app.mvp.MvpView

/**
 * View callbacks driven by the [FeePaymentPresenter].
 *
 */
interface FeePaymentView : MvpView {
    /**
     * Called after a successful registration, right after the input is cleared.
     */
    fun closeScreen()
    /**
     * Called when registering the payment fails.
     */
    fun showApiError()
}
