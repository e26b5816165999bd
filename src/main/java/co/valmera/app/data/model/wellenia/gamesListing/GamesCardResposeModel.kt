package co.valmera.app.data.model.wellenia.gamesListing

import com.google.gson.annotations.SerializedName

/**
 * Reply of the games listing card's graph query. A null data removes the card from the list.
 */
data class GamesCardResposeModel(
    @SerializedName("data") var data: GamesCardDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
