/*
 * Keeps paging counters for two leaderboards, test and course, and runs both through one shared
 * loader. Each fetch packs its arguments into a Bundle tagged with an API name. On a
 * RetrofitException both go to handleError, and onAuthRefreshed later rebuilds the same call from
 * that pair. Counters advance only on success, so a repeated call asks again for the same offset.
 * Each response tells the view the batches, the rows, whether the page was empty, and when loading
 * ends.
 */
package leaderboard

import android.os.Bundle
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject

/**
 * Loads a test's leaderboard (narrowed to a batch test or to the chosen batches) or a course
 * content's leaderboard, page by page. A fixed limit shows only the top rows (no paging); else
 * pages of [PAGE_SIZE] follow while rows remain.
 */
class LeaderBoardPresenter<V : LeaderBoardView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : co.valmera.app.ui.base.BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BasePresenter<V> {

    /**
     * Set while a call is out and cleared on either outcome before the attached-view check, so a
     * response that arrives after the view detaches cannot leave it stuck true.
     */
    private var loading = false
    /**
     * Only fetchTestLeaderboard changes this, so a course fetch keeps the value from the last test
     * fetch.
     */
    private var paging = true
    /**
     * Rows received so far, which is also the offset of the next request; the totals come from
     * each response's totalCount.
     */
    private var testItemsLoaded = 0
    private var testItemsTotal = 0
    private var courseItemsLoaded = 0
    private var courseItemsTotal = 0
    private var sharingInfo: String? = null

    override fun isLoading() = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun isPaginationEnabled() = paging

    /**
     * Example: with totalCount 45 and pages of 20, 20 and 5, loaded goes 20, 40, 45, and the third
     * page makes this false.
     */
    override fun canLoadMoreTests() = testItemsLoaded < testItemsTotal

    override fun canLoadMoreCourseItems() = courseItemsLoaded < courseItemsTotal

    override fun getSharingInfo() = sharingInfo

    override fun fetchTestLeaderboard(fetchFromServer: Boolean, testId: Int, batchTestId: Int, batchIds: HashSet<Int>, limit: Int) {
        // A server fetch starts over from offset 0; otherwise the request continues after the rows
        // already loaded.
        if (fetchFromServer) testItemsLoaded = 0
        // A positive limit means a fixed top-N list, so paging is turned off.
        paging = limit <= 0
        val args = Bundle().apply {
            putBoolean(ARG_FROM_SERVER, fetchFromServer); putInt(ARG_TEST_ID, testId); putInt(ARG_BATCH_TEST_ID, batchTestId)
            putIntegerArrayList(ARG_BATCH_IDS, ArrayList(batchIds)); putInt(ARG_LIMIT, limit)
        }
        // With a positive limit the server is asked for that many rows, else PAGE_SIZE. The batch
        // test id is sent only when positive. The batches go as a sorted comma list, so {12, 3, 7}
        // becomes "3,7,12", or null when none are chosen.
        load(fetchFromServer, args, API_TEST_LEADERBOARD, dataManager.getTestLeaderboard(dataManager.accessToken ?: "", testId,
            if (limit > 0) limit else PAGE_SIZE, testItemsLoaded, if (batchTestId > 0) batchTestId.toString() else null,
            if (batchIds.isEmpty()) null else batchIds.sorted().joinToString(","))) {
            // Runs only on success and before the view is told, so canLoadMoreTests is already
            // current when the rows arrive.
            testItemsTotal = it.totalCount
            testItemsLoaded += it.leaderboard?.size ?: 0
        }
    }

    override fun fetchCourseLeaderboard(fetchFromServer: Boolean, courseId: Int, contentId: Int) {
        if (fetchFromServer) courseItemsLoaded = 0
        val args = Bundle().apply { putBoolean(ARG_FROM_SERVER, fetchFromServer); putInt(ARG_COURSE_ID, courseId); putInt(ARG_CONTENT_ID, contentId) }
        load(fetchFromServer, args, API_COURSE_LEADERBOARD,
            dataManager.getContentLeaderboard(dataManager.accessToken ?: "", contentId, PAGE_SIZE, courseItemsLoaded, courseId)) {
            courseItemsTotal = it.totalCount
            courseItemsLoaded += it.leaderboard?.size ?: 0
        }
    }

    /**
     * Shared by both leaderboards: count updates the caller's own counters, while the view calls
     * are the same for each.
     */
    private fun load(fetchFromServer: Boolean, args: Bundle, api: String, call: Observable<LeaderboardResponse>, count: (LeaderboardResponse) -> Unit) {
        loading = true
        mvpView.showLoading()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
            loading = false
            if (!isViewAttached) return@subscribe
            mvpView.hideLoading()
            count(it)
            // Replaced on every response, so it can become null again.
            sharingInfo = it.sharingInfo
            mvpView.onBatchesLoaded(it.batches ?: arrayListOf())
            val rows = it.leaderboard ?: arrayListOf()
            // An empty page is still passed to onLeaderboardLoaded, so the view hears about it
            // both ways.
            if (rows.isEmpty()) mvpView.onEmptyResult()
            mvpView.onLeaderboardLoaded(fetchFromServer, rows)
            mvpView.notifyDataChanged(false)
        }, {
            loading = false
            if (!isViewAttached) return@subscribe
            mvpView.hideLoading()
            // A non-Retrofit error shows its message, or an empty string when it has none.
            if (it is RetrofitException) handleError(it, args, api) else mvpView.onError(it.message ?: "")
        }))
    }

    /** Repeats the leaderboard call that was refused for an expired sign-in. */
    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        // Without the saved arguments there is nothing to repeat.
        val a = action ?: return
        when (bundle) {
            API_TEST_LEADERBOARD -> fetchTestLeaderboard(a.getBoolean(ARG_FROM_SERVER), a.getInt(ARG_TEST_ID), a.getInt(ARG_BATCH_TEST_ID),
                HashSet(a.getIntegerArrayList(ARG_BATCH_IDS).orEmpty()), a.getInt(ARG_LIMIT))
            API_COURSE_LEADERBOARD -> fetchCourseLeaderboard(a.getBoolean(ARG_FROM_SERVER), a.getInt(ARG_COURSE_ID), a.getInt(ARG_CONTENT_ID))
        }
    }

    companion object {
        /**
         * Also the page size of the course leaderboard, which has no fixed limit.
         */
        const val PAGE_SIZE = 20
        private const val API_TEST_LEADERBOARD = "API_TEST_LEADERBOARD"
        private const val API_COURSE_LEADERBOARD = "API_COURSE_LEADERBOARD"
        private const val ARG_FROM_SERVER = "fetchFromServer"
        private const val ARG_TEST_ID = "testId"
        private const val ARG_BATCH_TEST_ID = "batchTestId"
        private const val ARG_BATCH_IDS = "batchIds"
        private const val ARG_LIMIT = "limit"
        private const val ARG_COURSE_ID = "courseId"
        private const val ARG_CONTENT_ID = "contentId"
    }
}
