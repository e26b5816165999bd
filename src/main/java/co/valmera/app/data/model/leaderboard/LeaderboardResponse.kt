package co.valmera.app.data.model.leaderboard

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/**
 * A page of a leaderboard: its rows, how many rows there are in all, the batches that hold the
 * test (the batch filter) and the text to share.
 */
class LeaderboardResponse {
    @SerializedName("leaderboard") var leaderboard: ArrayList<Leaderboard>? = null
    @SerializedName("totalCount") var totalCount: Int = 0
    @SerializedName("batches") var batches: ArrayList<NameId>? = null
    @SerializedName("sharingInfo") var sharingInfo: String? = null
}
