package co.valmera.app.data.model.wellenia.inlineVideo

import com.google.gson.annotations.SerializedName

/**
 * Reply of the inline video list card's graph query. A null data removes the card from the list.
 */
data class InlineVideoResponseModel(
    @SerializedName("data") var data: InlineVideoDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
