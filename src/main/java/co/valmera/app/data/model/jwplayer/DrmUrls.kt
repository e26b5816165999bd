package co.valmera.app.data.model.jwplayer

import com.google.gson.annotations.SerializedName

/**
 * DRM playback addresses of a video: the manifest and the licence server. assetId is filled in by
 * the app once the licence has been stored for offline playback.
 */
data class DrmUrls(
    @SerializedName("manifestUrl") var manifestUrl: String? = null,
    @SerializedName("licenseUrl") var licenseUrl: String? = null,
    @SerializedName("assetId") var assetId: String? = null
)
