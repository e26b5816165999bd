package co.valmera.app.data.model.wellenia.TextList

import com.google.gson.annotations.SerializedName

/**
 * Reply of the text list card's graph query. A null data removes the card from the list.
 */
data class TextListBaseResponseModel(
    @SerializedName("data") var data: TextListDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
