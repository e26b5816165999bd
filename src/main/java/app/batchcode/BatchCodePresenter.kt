/*
 * Sends a batch code to the server through the data manager, with the stored access token. The
 * call runs on the io scheduler and its result is handled on the ui scheduler, and the request is
 * held in the shared composite disposable. Both outcomes hide progress and clear the input, then
 * report to the view through showErrorMessage, which gets null on success.
 */
package app.batchcode

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import scheduler.SchedulerProvider
import javax.inject.Inject

class BatchCodePresenter<V : BatchCodeMvpView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchCodeMvpPresenter<V> {

    override fun verifyBatchCode(batchCode: String) {
        mvpView.showProgress()
        compositeDisposable.add(dataManager.verifyBatchCode(dataManager.accessToken, batchCode)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ batchCodeResponse -> onBatchCodeSuccess(batchCodeResponse) }, { throwable ->
                onBatchCodeError(
                    throwable
                )
            }))
    }

    private fun onBatchCodeSuccess(response: BaseResponseModel) {
        // A result that arrives after the view has detached is dropped, so the view is never
        // touched.
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.clearInput()
        mvpView.showErrorMessage(null)
    }

    private fun onBatchCodeError(throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.hideProgress()

        mvpView.clearInput()
        // A throwable that is not a RetrofitException, or one with no errorMessage, falls back to
        // the fixed text "Some error occurred".
        val retrofitException = throwable as? RetrofitException
        val errorMsg = if (retrofitException?.errorMessage == null) "Some error occurred" else retrofitException?.errorMessage
        mvpView.showErrorMessage(errorMsg)

    }
}
