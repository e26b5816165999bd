package co.valmera.app.data.model.wellenia.ActionCarousel

import com.google.gson.annotations.SerializedName

/**
 * Reply of the action carousel card's graph query. A null data removes the card from the list.
 */
data class ActionCarouselBaseResponseModel(
    @SerializedName("data") var data: ActionCarouselDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
