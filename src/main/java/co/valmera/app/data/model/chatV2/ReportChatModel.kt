package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/**
 * Texts and reasons of the report conversation sheet.
 */
data class ReportChatModel(
    @SerializedName("headerText") var headerText: String? = null,
    @SerializedName("headerDescription") var headerDescription: String? = null,
    @SerializedName("options") var options: ArrayList<ReportAbuseType>? = null
)
