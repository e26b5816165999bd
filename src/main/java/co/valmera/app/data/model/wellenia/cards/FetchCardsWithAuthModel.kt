package co.valmera.app.data.model.wellenia.cards

import com.google.gson.annotations.SerializedName

/** The withAuth object of the home-cards reply, holding the card list. */
data class FetchCardsWithAuthModel(
    @SerializedName("cards") var cards: ArrayList<WelleNiaModel>? = null
)
