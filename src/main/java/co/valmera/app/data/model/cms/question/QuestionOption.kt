package co.valmera.app.data.model.cms.question

import com.google.gson.annotations.SerializedName

/**
 * One answer option of a cms question. `selected` is the local pick state the option adapter
 * toggles; options are matched by `_id`.
 */
data class QuestionOption(
    @SerializedName("_id") var _id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("correct") var correct: Boolean = false,
    @SerializedName("selected") var selected: Boolean = false
)
