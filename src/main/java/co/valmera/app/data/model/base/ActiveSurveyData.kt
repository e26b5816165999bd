package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** The organisation's active survey for this user: its id (what the survey screen opens) and title. */
data class ActiveSurveyData(
    @SerializedName("_id") var id: String? = null,
    @SerializedName("title") var title: String? = null
)
