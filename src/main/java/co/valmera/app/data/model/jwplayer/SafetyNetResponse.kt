package co.valmera.app.data.model.jwplayer

import com.google.gson.annotations.SerializedName

/** The device-integrity check's settings: its key and nonce, and whether Play Integrity (of projectId) replaces SafetyNet. */
data class SafetyNetResponse(
    @SerializedName("apiKey") var apiKey: String? = null,
    @SerializedName("nonce") var nonce: String? = null,
    @SerializedName("isPlayIntegrityOn") var isPlayIntegrityOn: Boolean? = null,
    @SerializedName("projectId") var projectId: String? = null
)
