package co.valmera.app.data.model.wellenia.Fixed

import com.google.gson.annotations.SerializedName

/**
 * Reply of the fixed card's graph query. A null data removes the card from the list.
 */
data class FixedBaseResponseModel(
    @SerializedName("data") var data: FixedDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
