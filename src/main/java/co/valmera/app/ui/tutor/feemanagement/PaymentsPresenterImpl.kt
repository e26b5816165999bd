package co.valmera.app.ui.tutor.feemanagement

import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import payments.PaymentsPresenter
import payments.PaymentsView
import scheduler.SchedulerProvider
import javax.inject.Inject

/** [PaymentsPresenter] on the profile's tab data endpoint; a failure shows its message. */
class PaymentsPresenterImpl<V : PaymentsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PaymentsPresenter<V> {

    override fun fetchPayments(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfilePayments(userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached) view.showPayments(it.data?.responseData)
                }) {
                    if (isViewAttached) handleError(it as? RetrofitException, null, null)
                }
        )
    }
}
