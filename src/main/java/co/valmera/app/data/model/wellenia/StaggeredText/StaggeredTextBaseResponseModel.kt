package co.valmera.app.data.model.wellenia.StaggeredText

import com.google.gson.annotations.SerializedName

/**
 * Reply of the staggered text card's graph query. A null data removes the card from the list.
 */
data class StaggeredTextBaseResponseModel(
    @SerializedName("data") var data: StaggeredTextDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
