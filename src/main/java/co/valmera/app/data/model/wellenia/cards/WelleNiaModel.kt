package co.valmera.app.data.model.wellenia.cards

import co.valmera.app.data.model.wellenia.CardDataModel
import com.google.gson.annotations.SerializedName

/**
 * One card of the home-cards reply: its type (AppConstants.CardType), the graph query that loads
 * its data and the cache key sent with it. [data] is the loaded reply (null until it arrives),
 * [order] the place the server asked the card to take, and [responseStatus] the user's answer on
 * an accept / reject carousel (0 none, 1 accepted, 2 rejected).
 */
data class WelleNiaModel(
    @SerializedName("type") var type: String? = null,
    @SerializedName("query") var query: String? = null,
    @SerializedName("cacheKey") var cacheKey: String? = null,
    @Transient var data: CardDataModel? = null,
    @Transient var order: Int = 0,
    @Transient var responseStatus: Int = 0
)
