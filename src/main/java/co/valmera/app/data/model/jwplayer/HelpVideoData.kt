package co.valmera.app.data.model.jwplayer

import com.google.gson.annotations.SerializedName

/**
 * A help video offered on a screen: the placement type it belongs to and the label of the button
 * that opens it. Cached as JSON in the preferences.
 */
data class HelpVideoData(
    @SerializedName("type") var type: String? = null,
    @SerializedName("buttonText") var buttonText: String? = null
)
