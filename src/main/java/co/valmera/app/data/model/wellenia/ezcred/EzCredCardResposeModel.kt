package co.valmera.app.data.model.wellenia.ezcred

import com.google.gson.annotations.SerializedName

/**
 * Reply of the credit (EMI) offer card's graph query. A null data removes the card from the list.
 */
data class EzCredCardResposeModel(
    @SerializedName("data") var data: EzCredCardDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
