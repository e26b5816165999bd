package co.valmera.app.data.model.wellenia.CourseListingCard

import com.google.gson.annotations.SerializedName

/**
 * Reply of the course listing card's graph query. A null data removes the card from the list.
 */
data class CourseListingCardBaseResponseModel(
    @SerializedName("data") var data: CourseListingCardDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
