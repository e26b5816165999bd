package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

import com.google.gson.annotations.SerializedName

/**
 * Reply of the featured carousel (course image carousel with description) card's graph query. A null data removes the card from the list.
 */
data class CarouselFeaturedCardBaseResponseModel(
    @SerializedName("data") var data: CarouselFeaturedCardDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
