package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/** The report sheet's contents (v2/chats/report/meta/get): header, description and reasons. */
data class ReportConversationModel(
    @SerializedName("data") var data: ReportChatModel? = null
)
