package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/** A report of a conversation: the reasons picked and the remarks. */
data class ReportAbusiveChat(
    @SerializedName("_conversationId") var conversationId: String? = null,
    @SerializedName("reportIds") var reportIds: ArrayList<Int> = arrayListOf(),
    @SerializedName("remarks") var remarks: String? = null
)
