package co.valmera.app.data.model.wellenia.kycVideos

import com.google.gson.annotations.SerializedName

/**
 * Reply of the KYC / listing videos card's graph query. A null data removes the card from the list.
 */
data class KycVideoCardResposeModel(
    @SerializedName("data") var data: KycVideoCardDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
