package co.valmera.app.data.model.cms.question

import com.google.gson.annotations.SerializedName

/**
 * A cms question as the option adapter reads it: its solution text and whether more than one
 * option may be picked (Java callers use isHasMultipleAnswer()); the question's text and options
 * for the screen that shows it.
 */
data class SingleQuestion(
    @SerializedName("solution") var solution: String? = null,
    @SerializedName("hasMultipleAnswer") var isHasMultipleAnswer: Boolean = false,
    @SerializedName("question") var question: String? = null,
    @SerializedName("options") var options: ArrayList<QuestionOption>? = null
)
