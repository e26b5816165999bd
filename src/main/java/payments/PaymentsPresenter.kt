package payments

import app.mvp.MvpPresenter

/** Loads a user's payments (the profile's payments tab, tabCategory) for a [PaymentsView]. */
interface PaymentsPresenter<V : PaymentsView> : MvpPresenter<V> {
    fun fetchPayments(userId: Int, tabCategory: Int)
}
