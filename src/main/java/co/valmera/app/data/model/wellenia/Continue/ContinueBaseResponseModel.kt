package co.valmera.app.data.model.wellenia.Continue

import com.google.gson.annotations.SerializedName

/**
 * Reply of the continue-learning card's graph query. A null data removes the card from the list.
 */
data class ContinueBaseResponseModel(
    @SerializedName("data") var data: ContinueDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
