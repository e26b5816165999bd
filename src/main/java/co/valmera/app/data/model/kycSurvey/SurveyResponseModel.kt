package co.valmera.app.data.model.kycSurvey

import com.google.gson.annotations.SerializedName

/** Reply of the survey start endpoint. */
data class SurveyResponseModel(
    @SerializedName("data") var data: SurveyResponseData? = null
)
