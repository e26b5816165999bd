package co.valmera.app.data.model.wellenia.ListingWithoutFilter

import com.google.gson.annotations.SerializedName

/**
 * Reply of the listing without filter card's graph query. A null data removes the card from the list.
 */
data class ListingWithoutFilterBaseResponseModel(
    @SerializedName("data") var data: ListingWithoutFilterDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
