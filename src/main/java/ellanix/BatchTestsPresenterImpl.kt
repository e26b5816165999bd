/*
 * Loads the student dashboard and a batch's tests through DataManager and hands the results to the
 * attached view. Each load runs its request on the io scheduler, delivers on the ui scheduler and
 * adds the subscription to the shared CompositeDisposable. A RetrofitException goes to handleError
 * with an API name and, for batch tests, the batch code; onAuthRefreshed maps that name back to
 * the matching load.
 */
package ellanix

import android.os.Bundle
import app.ui.view.DateConstants
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.nick.ttqov.R
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import scheduler.SchedulerProvider
import javax.inject.Inject

class BatchTestsPresenterImpl<V : BatchTestsView> @Inject constructor(
        dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchTestsMvpPresenter<V> {

    /**
     * Parses the same string twice with one input pattern, once into a date and once into a time,
     * then joins the two with the resource format.
     */
    override fun formatDateTime(dateTimeString: String?): String {
        val formattedDate = DateConstants.formatDate(dateTimeString,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.dateFormat)
        val formattedTime = DateConstants.formatDate(dateTimeString,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.timeFormat)

        return String.format(ValmeraApplication.S.getString(R.string.comma_separated_full_date_time),
                formattedDate, formattedTime)
    }

    /**
     * Names must match those given to handleError, and any other name is ignored; a null bundle
     * repeats the batch load with a null batch code.
     */
    override fun onAuthRefreshed(bundle: Bundle?, apiName: String?) {
        when (apiName) {
            API_DASHBOARD_DETAILS -> loadDashboard()
            API_BATCH_TESTS -> loadBatchTests(bundle?.getString(PARAM_BATCH_CODE))
        }
    }

    override fun loadBatchTests(batchCode: String?) {
        mvpView.hideProgress()
        compositeDisposable.add(dataManager
                .getBatchTests(dataManager.accessToken, batchCode, if (dataManager.selectedCourseId == -1) null
                else dataManager.selectedCourseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The view may have detached while the request ran, so results are dropped
                    // when no view is attached.
                    if (!isViewAttached) return@subscribe
                    mvpView.clearInput()
                    mvpView.showBatchTests(it.testsList)
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.clearInput()
                    val extras = Bundle().apply {
                        putString(PARAM_BATCH_CODE, batchCode)
                    }
                    // Errors that are not a RetrofitException only clear the input.
                    if (it is RetrofitException) {
                        handleError(it, extras, API_BATCH_TESTS)
                    }
                }))
    }

    override fun loadDashboard() {
        mvpView.hideProgress()
        compositeDisposable.add(dataManager
                .getDashboard(dataManager.accessToken, if (dataManager.selectedCourseId == -1) null
                else dataManager.selectedCourseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.clearInput()
                    mvpView.showDashboard(it.studentDashboard)
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.clearInput()
                    if (it is RetrofitException) {
                        handleError(it, null, API_DASHBOARD_DETAILS)
                    }
                }))
    }

    companion object {
        private const val API_DASHBOARD_DETAILS = "API_DASHBOARD_DETAILS"
        private const val API_BATCH_TESTS = "API_BATCH_TESTS"
        /**
         * The key is shared by the error bundle in loadBatchTests and the lookup in
         * onAuthRefreshed.
         */
        private const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
    }
}
