/*
 * The leaderboard screen as its presenter drives it: pages arrive with whether they came from a
 * fresh server fetch, together with the batches to filter by and the loading signals.
 */
package leaderboard

import app.mvp.MvpView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.leaderboard.Leaderboard
import java.util.ArrayList

/** The leaderboard screen as its presenter sees it. */
interface LeaderBoardView : MvpView {
    fun onLeaderboardLoaded(fetchFromServer: Boolean, leaderboardItems: ArrayList<Leaderboard>)

    fun onEmptyResult()

    fun onBatchesLoaded(batches: ArrayList<NameId>)

    fun showLoading()

    override fun hideLoading()

    fun notifyDataChanged(isSelectAllFilterChanged: Boolean)
}
