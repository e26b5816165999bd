package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * The poll answers of the current session, stored as JSON in the preferences.
 */
data class StudentPollResultsModel(
    @SerializedName("pollOptionsList") var pollOptionsList: ArrayList<SelectedPollOption>? = null
)
