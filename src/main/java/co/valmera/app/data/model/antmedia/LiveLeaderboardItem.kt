package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/** A student's place on the live room's poll leaderboard: the correct answers of the polls that have ended. */
data class LiveLeaderboardItem(
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("score") var score: Int = 0,
    @SerializedName("rank") var rank: Int = 0
)
