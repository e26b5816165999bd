/*
 * Loads the performance tab's data for a PerformanceView. Unfiltered and filtered test loads both
 * go through load, which shows the loading state, runs the call on the io scheduler, delivers the
 * result on the ui scheduler and checks attachment before touching the view. Batches follow a
 * round trip: onBatchesLoaded hands the raw list to the view, which passes it back to
 * processBatches to get the sheet's rows. Every subscription is added to the shared
 * CompositeDisposable.
 */
package performance

import android.os.Bundle
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The profile's performance tab: a user's tests of a page (all, or narrowed by the filter sheet's
 * batches, courses, date range and test types) and the sheet's batches and courses.
 */
class PerformancePresenterImpl<V : PerformanceView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), MvpPresenter<V> {

    override fun isParent(): Boolean = dataManager.isParent()

    /**
     * A null userId, tabCategory or subTabId is sent as 0.
     */
    override fun fetchPerformance(userId: Int?, tabCategory: Int?, subTabId: Int?) =
        load(dataManager.getProfilePerformance(token(), userId ?: 0, tabCategory ?: 0, subTabId ?: 0))

    /**
     * Each id set is sent comma separated, and an empty set is sent as null.
     */
    override fun fetchFilteredPerformance(
        userId: Int, tabCategory: Int, subTabId: Int, batchIds: Set<Int>, courseIds: Set<Int>,
        startDate: String?, endDate: String?, testTypes: Set<Int>
    ) = load(
        dataManager.getProfilePerformanceFiltered(
            token(), userId, tabCategory, subTabId, joined(batchIds), joined(courseIds), startDate, endDate, joined(testTypes)
        )
    )

    /**
     * Returns without a request when no view is attached, so no loading state is left showing.
     */
    private fun load(call: Observable<PerformanceResponseModel>) {
        if (!isViewAttached) return
        view.showLoading()
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                // The view may detach while the request runs, so attachment is checked again
                // before the result is shown.
                if (!isViewAttached) return@subscribe
                view.hideLoading()
                view.showPerformance(it)
            }, {
                if (!isViewAttached) return@subscribe
                view.hideLoading()
                // The empty state is shown before handleError, which is tagged API_PERFORMANCE. A
                // failure that is not a RetrofitException reaches handleError as null.
                view.showEmptyState()
                handleError(it as? RetrofitException, Bundle(), API_PERFORMANCE)
            })
        )
    }

    /**
     * No loading state is shown here, and the result goes to onBatchesLoaded rather than straight
     * to the filter sheet.
     */
    override fun fetchBatches(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfileBatchProgress(token(), userId, tabCategory)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) view.onBatchesLoaded(it.data.responseData) }, {
                    if (isViewAttached) handleError(it as? RetrofitException, Bundle(), API_BATCHES)
                })
        )
    }

    override fun fetchCourses(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfileCourses(token(), userId, tabCategory)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) view.showCourses(it.data?.responseData?.courses ?: arrayListOf()) }, {
                    if (isViewAttached) handleError(it as? RetrofitException, Bundle(), API_COURSES)
                })
        )
    }

    override fun processBatches(batches: ArrayList<BatchProgressModel>) {
        // A batch without a name shows its batchCode instead. Each row's third argument is the
        // batch id, which the sheet reports back.
        if (isViewAttached) view.onBatchListLoaded(batches.map { MyBottomSheetDTO(it.name ?: it.batchCode, null, it.batchId) })
    }

    /**
     * A missing access token is sent as an empty string.
     */
    private fun token(): String = dataManager.getAccessToken() ?: ""

    /** Ids as the server takes them: comma separated; none: not sent. */
    private fun joined(ids: Set<Int>): String? = if (ids.isEmpty()) null else ids.joinToString(",")

    /**
     * These tags tell handleError which request failed.
     */
    companion object {
        const val API_PERFORMANCE = "API_PERFORMANCE"
        const val API_BATCHES = "API_BATCHES"
        const val API_COURSES = "API_COURSES"
    }
}
