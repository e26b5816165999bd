package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * Trial class session data: the live session to join (its id and stack, isAgora 2 for a 100ms
 * session). courseId is filled in by the app from the trial class it was opened for.
 */
data class TrialClassDeeplinkDataModel(
    @SerializedName("courseId") var courseId: String? = null,
    @SerializedName("sessionId") var sessionId: Int? = null,
    @SerializedName("isAgora") var isAgora: Int? = null
)
