package co.valmera.app.data.model.wellenia.coursefeedback

import com.google.gson.annotations.SerializedName

/**
 * Reply of the content-rating feedback card's graph query. A null data removes the card from the list.
 */
data class CourseFeedbackBaseResponseModel(
    @SerializedName("data") var data: CourseFeedbackDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
