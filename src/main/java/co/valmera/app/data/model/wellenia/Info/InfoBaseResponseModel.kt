package co.valmera.app.data.model.wellenia.Info

import com.google.gson.annotations.SerializedName

/**
 * Reply of the info card's graph query. A null data removes the card from the list.
 */
data class InfoBaseResponseModel(
    @SerializedName("data") var data: InfoDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
