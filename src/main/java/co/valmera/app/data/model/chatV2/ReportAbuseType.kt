package co.valmera.app.data.model.chatV2

import com.google.gson.annotations.SerializedName

/** A reason to report a conversation, as the report sheet lists it. */
data class ReportAbuseType(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("text") var text: String? = null
)
