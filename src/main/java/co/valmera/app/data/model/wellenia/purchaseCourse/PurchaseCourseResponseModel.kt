package co.valmera.app.data.model.wellenia.purchaseCourse

import com.google.gson.annotations.SerializedName

/**
 * Reply of the purchase course card's graph query. A null data removes the card from the list.
 */
data class PurchaseCourseResponseModel(
    @SerializedName("data") var data: PurchaseCourseDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
