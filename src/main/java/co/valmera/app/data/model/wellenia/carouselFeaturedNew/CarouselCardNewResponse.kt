package co.valmera.app.data.model.wellenia.carouselFeaturedNew

import com.google.gson.annotations.SerializedName

/**
 * Reply of the new course image carousel card's graph query. A null data removes the card from the list.
 */
data class CarouselCardNewResponse(
    @SerializedName("data") var data: CarouselCardNewDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
