package co.valmera.app.data.model.kycSurvey

import com.google.gson.annotations.SerializedName

/**
 * An option of a survey question. isSelected is toggled in place while the user answers; the ids
 * of selected options are what the survey submits.
 */
data class SurveyQuestionOptions(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("isSelected") var isSelected: Boolean = false
)
