package co.valmera.app.data.model.kycSurvey

import com.google.gson.annotations.SerializedName

/** A survey as its start endpoint sends it: id, title and questions. */
data class SurveyResponseData(
    @SerializedName("_id") var id: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("questions") var questions: ArrayList<SurveyQuestion> = arrayListOf()
)
