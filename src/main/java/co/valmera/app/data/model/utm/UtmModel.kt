package co.valmera.app.data.model.utm

import com.google.gson.annotations.SerializedName

/** Install attribution (UTM) parameters, stored as JSON and sent once to the server. */
data class UtmModel(
    @SerializedName("utm_source") var utm_source: String? = null,
    @SerializedName("utm_medium") var utm_medium: String? = null,
    @SerializedName("utm_campaign") var utm_campaign: String? = null
)
