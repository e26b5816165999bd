package co.valmera.app.data.model.wellenia.StatsCard

import com.google.gson.annotations.SerializedName

/**
 * Reply of the stats card's graph query. A null data removes the card from the list.
 */
data class StatsCardBaseResponseModel(
    @SerializedName("data") var data: StatsCardDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
