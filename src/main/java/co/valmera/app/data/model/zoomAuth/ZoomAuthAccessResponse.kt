package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.SerializedName

/**
 * Result of the zoom OAuth token exchange.
 */
data class ZoomAuthAccessResponse(
    @SerializedName("accessToken") var accessToken: String? = null,
    @SerializedName("refreshToken") var refreshToken: String? = null
)
