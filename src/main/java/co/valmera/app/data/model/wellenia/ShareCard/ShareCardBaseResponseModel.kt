package co.valmera.app.data.model.wellenia.ShareCard

import com.google.gson.annotations.SerializedName

/**
 * Reply of the share / share-app / simple CTA heading card's graph query. A null data removes the card from the list.
 */
data class ShareCardBaseResponseModel(
    @SerializedName("data") var data: ShareCardDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
