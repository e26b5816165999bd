package co.valmera.app.data.model.kycSurvey

import com.google.gson.annotations.SerializedName

/**
 * One survey question: its type ("single_select", "multi_select" (AppConstants.QuestionType),
 * "multi_dropdown" whose chosen option brings the next options, or "text") and its options.
 */
data class SurveyQuestion(
    @SerializedName("_id") var id: String? = null,
    @SerializedName("question") var question: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("options") var options: ArrayList<SurveyQuestionOptions> = arrayListOf()
)
