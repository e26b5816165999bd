package co.valmera.app.data.model.wellenia.cards

import com.google.gson.annotations.SerializedName

/**
 * Reply of the home-cards graph query: data.withAuth.cards lists the cards to render. Cached as
 * JSON in the preferences, so it must round-trip through Gson.
 */
data class FetchCardsResponseModel(
    @SerializedName("data") var data: FetchCardsDataModel? = null
)
