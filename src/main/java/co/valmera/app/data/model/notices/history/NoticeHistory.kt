package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

/**
 * An announcement summary: who sent it and when (UTC ISO-8601 time).
 */
data class NoticeHistory(
    @SerializedName("tutorName") var tutorName: String? = null,
    @SerializedName("time") var time: String? = null,
    // batchdetail: the announcement's text
    @SerializedName("message") var message: String? = null
)
