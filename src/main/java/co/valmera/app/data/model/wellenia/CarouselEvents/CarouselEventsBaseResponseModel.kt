package co.valmera.app.data.model.wellenia.CarouselEvents

import com.google.gson.annotations.SerializedName

/**
 * Reply of the carousel events card's graph query. A null data removes the card from the list.
 */
data class CarouselEventsBaseResponseModel(
    @SerializedName("data") var data: CarouselEventsDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
