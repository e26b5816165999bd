package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** Response of /survey/active; the active survey arrives under "data". */
data class ActiveSurveysResponseModel(
    @SerializedName("data") var data: ActiveSurveyData? = null
)
