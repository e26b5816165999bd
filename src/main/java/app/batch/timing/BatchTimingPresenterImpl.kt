/*
 * Presents a batch's class timings and handles class deletion. Each request shows progress, runs a
 * DataManager call on the io scheduler, and handles the result on the ui scheduler through a
 * private success or error callback. Every subscription goes into the shared compositeDisposable.
 * Error callbacks store the request arguments in a Bundle under a tag constant and pass it to
 * handleError, and onAuthRefreshed reads the same keys back to repeat that request. The last
 * non-empty timing list is kept in timings, which the view reads through getTimings.
 */
package app.batch.timing

import android.os.Bundle
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import app.ui.view.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import co.valmera.app.ui.base.isViewAttached
import javax.inject.Inject

class BatchTimingPresenterImpl<V : BatchTimingView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchTimingPresenter<V> {

    /**
     * The tags name each request for handleError and onAuthRefreshed, and the PARAM keys are the
     * Bundle keys for that request's arguments.
     */
    companion object {
        const val DELETE_CLASS_API = "DELETE_CLASS_API"
        const val PARAM_CLASS_ID = "PARAM_CLASS_ID"

        const val FETCH_CLASS_TIMING = "FETCH_CLASS_TIMING"
        const val PARAM_DAY = "PARAM_DAY"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
    }

    /**
     * Replaced only by a non-empty server list, so after an empty or failed load it still holds
     * the previous timings.
     */
    private var timings = ArrayList<Timing>()

    override fun getTimings(): ArrayList<Timing> = timings

    /**
     * The logged-in user id is sent along with class_id. The view gets onDeleteFinished on both
     * the success path and the error path.
     */
    override fun deleteClass(class_id: Int) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager
                .deleteClass(
                    dataManager.getLoggedInUserId(),
                    class_id
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onDeleteSuccess(it)
                }, {
                    onDeleteError(class_id, it)
                })
        )
    }

    private fun onDeleteError(class_id: Int, e: Throwable) {
        if (!isViewAttached()) {
            return
        }

        val extras = Bundle()
        extras.putInt(PARAM_CLASS_ID, class_id)

        // Errors other than RetrofitException reach handleError as null. The class id is kept in
        // extras so the delete can be repeated.
        val exception = if (e is RetrofitException) e else null
        handleError(exception, extras, DELETE_CLASS_API)

        mvpView.onDeleteFinished()
    }

    private fun onDeleteSuccess(it: BaseResponseModel) {
        if (!isViewAttached()) {
            return
        }
        mvpView.onDeleteFinished()
        mvpView.showDeleteSuccess()
    }

    /**
     * Each branch reads the keys its error handler stored. A missing key yields -1, and a null
     * bundle yields AppConstants.Status.INVALID.value.
     */
    override fun onAuthRefreshed(extras: Bundle?, tag: String?) {

        when (tag) {
            FETCH_CLASS_TIMING -> {
                fetchTimings(
                    extras?.getInt(PARAM_DAY, -1) ?: AppConstants.Status.INVALID.value,
                    extras?.getInt(PARAM_BATCH_ID, -1) ?: AppConstants.Status.INVALID.value
                )
            }
            DELETE_CLASS_API -> {
                deleteClass(
                    extras?.getInt(PARAM_CLASS_ID, -1)
                        ?: AppConstants.Status.INVALID.value
                )
            }

        }

    }

    /**
     * True only when batchId equals the id DataManager reports as the current batch.
     */
    override fun isCurrentBatch(batchId: Int) = batchId == dataManager.getCurrentBatchId()

    override fun fetchTimings(day: Int, batchId: Int) {
        // Returns before showing progress when ViewUtils.isInvalid rejects either argument, so no
        // request is made for such values.
        if (ViewUtils.isInvalid(day) || ViewUtils.isInvalid(batchId)) return

        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.getBatchTimings(
                dataManager.getLoggedInUserId(),
                batchId, day
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onTimingsLoaded(it)
                }, {
                    onTimingsError(day, batchId, it)
                })
        )

    }

    private fun onTimingsError(day: Int, batchId: Int, e: Throwable) {
        if (!isViewAttached()) return

        // The empty state is shown before error handling, and clearInput runs last, as on the
        // success path.
        mvpView.showEmptyState()
        val extras = Bundle()
        extras.putInt(PARAM_DAY, day)
        extras.putInt(PARAM_BATCH_ID, batchId)


        val exception: RetrofitException? =
            if (e is RetrofitException) e else null
        handleError(exception, extras, FETCH_CLASS_TIMING)

        mvpView.clearInput()
    }

    private fun onTimingsLoaded(model: BatchTimingModel) {
        if (!isViewAttached()) {
            return
        }
        // A null model, null data, a null list and an empty list all take the empty-state branch.
        if (model?.data?.timings.isNullOrEmpty()) {
            mvpView.showEmptyState()
        } else {
            timings = model?.data?.timings ?: ArrayList()
            mvpView.showTimings()
        }
        mvpView.clearInput()
    }

}
