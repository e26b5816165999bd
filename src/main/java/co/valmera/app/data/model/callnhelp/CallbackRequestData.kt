package co.valmera.app.data.model.callnhelp

import com.google.gson.annotations.SerializedName

/**
 * Texts and icon shown after a callback request went through.
 */
data class CallbackRequestData(
    @SerializedName("headingText") var headingText: String? = null,
    @SerializedName("subHeadingText") var subHeadingText: String? = null,
    @SerializedName("messageIcon") var messageIcon: String? = null
)
