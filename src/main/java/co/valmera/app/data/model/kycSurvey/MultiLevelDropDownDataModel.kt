package co.valmera.app.data.model.kycSurvey

import com.google.gson.annotations.SerializedName

/** The data object of the multi-level dropdown reply. */
data class MultiLevelDropDownDataModel(
    @SerializedName("options") var options: ArrayList<SurveyQuestionOptions> = arrayListOf()
)
