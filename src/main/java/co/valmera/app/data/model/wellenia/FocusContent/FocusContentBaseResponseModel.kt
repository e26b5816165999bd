package co.valmera.app.data.model.wellenia.FocusContent

import com.google.gson.annotations.SerializedName

/**
 * Reply of the focus content card's graph query. A null data removes the card from the list.
 */
data class FocusContentBaseResponseModel(
    @SerializedName("data") var data: FocusContentDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
