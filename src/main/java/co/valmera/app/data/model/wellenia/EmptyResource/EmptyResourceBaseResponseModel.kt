package co.valmera.app.data.model.wellenia.EmptyResource

import com.google.gson.annotations.SerializedName

/**
 * Reply of the empty resource card's graph query. A null data removes the card from the list.
 */
data class EmptyResourceBaseResponseModel(
    @SerializedName("data") var data: EmptyResourceDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
