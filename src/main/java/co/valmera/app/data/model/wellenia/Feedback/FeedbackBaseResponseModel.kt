package co.valmera.app.data.model.wellenia.Feedback

import com.google.gson.annotations.SerializedName

/**
 * Reply of the star feedback card's graph query. A null data removes the card from the list.
 */
data class FeedbackBaseResponseModel(
    @SerializedName("data") var data: FeedbackDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
