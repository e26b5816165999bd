package co.valmera.app.data.model.wellenia.CarouselCardsWithText

import com.google.gson.annotations.SerializedName

/**
 * Reply of the carousel-cards-with-text card's graph query. A null data removes the card from the list.
 */
data class CarouselCardsWithTextBaseResponseModel(
    @SerializedName("data") var data: CarouselCardsWithTextDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
