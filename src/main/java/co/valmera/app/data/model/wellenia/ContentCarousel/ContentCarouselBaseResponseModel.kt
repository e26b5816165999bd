package co.valmera.app.data.model.wellenia.ContentCarousel

import com.google.gson.annotations.SerializedName

/**
 * Reply of the content (banner) carousel card's graph query. A null data removes the card from the list.
 */
data class ContentCarouselBaseResponseModel(
    @SerializedName("data") var data: ContentCarouselDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
