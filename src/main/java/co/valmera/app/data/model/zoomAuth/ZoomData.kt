package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.SerializedName

/**
 * A created zoom session: its id (numeric text) and the zoom tokens. zoomUserName and zoomUserId
 * are filled in by the app before the meeting is opened.
 */
data class ZoomData(
    @SerializedName("sessionId") var sessionId: String? = null,
    @SerializedName("zAccessToken") var zAccessToken: String? = null,
    @SerializedName("zRefreshToken") var zRefreshToken: String? = null,
    @SerializedName("zoomUserName") var zoomUserName: String? = null,
    @SerializedName("zoomUserId") var zoomUserId: String? = null
)
