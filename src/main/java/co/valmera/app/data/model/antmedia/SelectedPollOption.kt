package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * The answer a student gave to one poll: the selected option index, the poll id and whether it was
 * correct (1 yes, 0 no, -1 not attempted).
 */
data class SelectedPollOption(
    @SerializedName("selection") var selection: Int? = null,
    @SerializedName("pollId") var pollId: String? = null,
    @SerializedName("isCorrect") var isCorrect: Int? = null
)
