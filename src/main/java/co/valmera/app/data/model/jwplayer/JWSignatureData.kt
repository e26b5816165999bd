package co.valmera.app.data.model.jwplayer

import com.google.gson.annotations.SerializedName

/**
 * Reply of the signed-url endpoint: either an error message, DRM urls, or a plain signed url.
 */
data class JWSignatureData(
    @SerializedName("url") var url: String? = null,
    @SerializedName("drmUrls") var drmUrls: DrmUrls? = null,
    @SerializedName("error") var error: String? = null
)
