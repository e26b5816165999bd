package co.valmera.app.data.model.kycSurvey

import com.google.gson.annotations.SerializedName

/** Reply of the multi-level dropdown endpoint: the options that follow a chosen option. */
data class MultiLevelDropDownModel(
    @SerializedName("data") var data: MultiLevelDropDownDataModel = MultiLevelDropDownDataModel()
)
