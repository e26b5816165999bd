package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * A poll pushed to the session. optionList is the list of answer options the poll shows.
 */
data class CreatedPollData(
    @SerializedName("pollId") var pollId: String? = null,
    @SerializedName("question") var question: String? = null,
    @SerializedName("kind") var kind: String? = null,
    @SerializedName("correctAnswer") var correctAnswer: Int? = null,
    @SerializedName("optionList") var optionList: ArrayList<OptionData>? = null
)
