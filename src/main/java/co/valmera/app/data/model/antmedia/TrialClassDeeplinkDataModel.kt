package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * Trial class session data. courseId is filled in by the app from the trial class it was opened
 * for.
 */
data class TrialClassDeeplinkDataModel(
    @SerializedName("courseId") var courseId: String? = null
)
