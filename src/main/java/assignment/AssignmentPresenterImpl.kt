/*
 * Loads a user's assignments tab: the plain list through refreshData, a narrowed list through
 * fetchAssignments, and the batch and course choices for the filter sheet. Both list loads share
 * load, which shows the refresh state, runs the request on the io scheduler and answers on the ui
 * scheduler with either the rows or the empty state. Every subscription is added to
 * compositeDisposable. Each response and each error first checks that the view is still attached,
 * because it can arrive after the screen has gone.
 */
package assignment

import android.os.Bundle
import assignments.AssignmentView
import assignments.Presenter
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The profile's assignments tab: the user's assignments (all, or narrowed by the filter sheet's
 * batches, courses, date range and test types) and the sheet's batches and courses.
 */
class AssignmentPresenterImpl<V : AssignmentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V> {

    override fun isParent(): Boolean = dataManager.isParent()

    override fun refreshData(userId: Int, tabCategory: Int) =
        load(dataManager.getProfileAssignments(token(), userId, tabCategory), false)

    /**
     * Each id set goes through joined, so a set of 3 and 7 is sent as a comma-joined string such
     * as 3,7 and an empty set is sent as null; the dates pass through as given.
     */
    override fun fetchAssignments(
        userId: Int, tabCategory: Int, batchIds: Set<Int>, courseIds: Set<Int>,
        startDate: String?, endDate: String?, testTypes: Set<Int>
    ) = load(
        dataManager.getProfileAssignmentsFiltered(
            token(), userId, tabCategory, joined(batchIds), joined(courseIds), startDate, endDate, joined(testTypes)
        ), true
    )

    private fun load(call: Observable<TabListResponseDataModel<AssignmentModel>>, filtered: Boolean) {
        // With no view attached, no request is made at all.
        if (!isViewAttached) return
        view.showRefreshing()
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
                if (!isViewAttached) return@subscribe
                view.hideRefreshing()
                val rows = it.data.responseData
                // An empty list counts as a failure whatever filtered is, so the empty state shows
                // without the error path's handleError call.
                when {
                    rows.isEmpty() -> view.onLoadFailed()
                    filtered -> view.showAssignments(rows)
                    else -> view.displayAssignments(rows)
                }
            }, {
                if (!isViewAttached) return@subscribe
                view.hideRefreshing()
                view.onLoadFailed()
                // it as? RetrofitException yields null for any other throwable; API_ASSIGNMENTS
                // tags which call failed.
                handleError(it as? RetrofitException, Bundle(), API_ASSIGNMENTS)
            })
        )
    }

    override fun fetchBatches(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfileBatchProgress(token(), userId, tabCategory)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) view.showBatchFilters(it.data.responseData) }, {
                    if (isViewAttached) handleError(it as? RetrofitException, Bundle(), API_BATCHES)
                })
        )
    }

    /**
     * A null data or responseData gives the sheet an empty course list instead of skipping the
     * call to showCourseFilters.
     */
    override fun fetchCourses(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfileCourses(token(), userId, tabCategory)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) view.showCourseFilters(it.data?.responseData?.courses ?: arrayListOf()) }, {
                    if (isViewAttached) handleError(it as? RetrofitException, Bundle(), API_COURSES)
                })
        )
    }

    /**
     * With no stored token, the request still goes out, with an empty string as the token.
     */
    private fun token(): String = dataManager.getAccessToken() ?: ""

    /** Ids as the server takes them: comma separated; none: not sent. */
    private fun joined(ids: Set<Int>): String? = if (ids.isEmpty()) null else ids.joinToString(",")

    /**
     * Tags passed to handleError that name which of the three calls failed.
     */
    companion object {
        const val API_ASSIGNMENTS = "API_ASSIGNMENTS"
        const val API_BATCHES = "API_BATCHES"
        const val API_COURSES = "API_COURSES"
    }
}
