package co.valmera.app.data.model.wellenia.cards

import com.google.gson.annotations.SerializedName

/**
 * The data object of the home-cards reply. fromRenderedData marks cards served from already
 * rendered (cached) data rather than a fresh query.
 */
data class FetchCardsDataModel(
    @SerializedName("withAuth") var withAuth: FetchCardsWithAuthModel? = null,
    @SerializedName("isFromRenderedData") var fromRenderedData: Boolean? = null
) {
    /** True only when the server flagged the cards as rendered data; a missing flag is false. */
    fun isFromRenderedData(): Boolean = fromRenderedData == true
}
