package co.valmera.app.data.model.wellenia.PaymentCarousel

import com.google.gson.annotations.SerializedName

/**
 * Reply of the payment carousel card's graph query. A null data removes the card from the list.
 */
data class PaymentCarouselBaseResponseModel(
    @SerializedName("data") var data: PaymentCarouselDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
