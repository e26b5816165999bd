package co.valmera.app.data.model.wellenia.statsTilesCards

import com.google.gson.annotations.SerializedName

/**
 * Reply of the stats tiles card's graph query. A null data removes the card from the list.
 */
data class StatsTilesResponseModel(
    @SerializedName("data") var data: StatsTilesDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
