package leaderboard

import app.mvp.MvpPresenter
import java.util.HashSet

/** The leaderboard's presenter contract: paged test and course leaderboards and their sharing text. */
interface BasePresenter<V : LeaderBoardView> : MvpPresenter<V> {
    fun isLoading(): Boolean

    fun setLoading(loading: Boolean)

    fun isPaginationEnabled(): Boolean

    fun canLoadMoreTests(): Boolean

    fun canLoadMoreCourseItems(): Boolean

    fun fetchTestLeaderboard(fetchFromServer: Boolean, testId: Int, batchTestId: Int, batchIds: HashSet<Int>, limit: Int)

    fun fetchCourseLeaderboard(fetchFromServer: Boolean, courseId: Int, contentId: Int)

    fun getSharingInfo(): String?
}
