package co.valmera.app.data.model.notices.history

import com.google.gson.annotations.SerializedName

/**
 * A notice of the history list. isHeader marks a date header row the app inserts before each
 * day's notices; such rows carry only the time.
 */
data class NoticeHistoryItem(
    @SerializedName("time") var time: String? = null,
    @SerializedName("isHeader") var isHeader: Boolean = false,
    @SerializedName("status") var status: Int? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("attachments") var attachments: ArrayList<Attachment> = arrayListOf(),
    // notices: the announcement's id (to accept or reject it) and who sent it
    @SerializedName("id") var id: Int? = null,
    @SerializedName("tutorName") var tutorName: String? = null
)
