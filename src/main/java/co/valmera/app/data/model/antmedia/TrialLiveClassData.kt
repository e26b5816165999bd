package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * A trial live class to open: its session id (numeric text) and course id.
 */
data class TrialLiveClassData(
    @SerializedName("sessionId") var sessionId: String? = null,
    @SerializedName("courseId") var courseId: String? = null
)
