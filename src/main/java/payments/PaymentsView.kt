package payments

import app.mvp.MvpView
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel

/** A user's payments as [PaymentsPresenter] loads them: the instalments by state. */
interface PaymentsView : MvpView {
    fun showPayments(data: PaymentsResponseModel.Data.ResponseData?)

    // the profile's payments tab
    /** Loads the payments (the tab, when it is shown). */
    fun onPaymentsLoaded() {}

    /** The user has no payments to show. */
    fun showEmptyState() {}
}
