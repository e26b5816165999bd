package co.valmera.app.data.model.leaderboard

import com.google.gson.annotations.SerializedName

/** One row of a test's or course content's leaderboard: a student's rank, marks and batch. */
data class Leaderboard(
    @SerializedName("rank") var rank: Int = 0,
    @SerializedName("studentId") var studentId: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("batchName") var batchName: String? = null,
    @SerializedName("marks") var marks: Double? = null,
    @SerializedName("maxMarks") var maxMarks: Double? = null
)
