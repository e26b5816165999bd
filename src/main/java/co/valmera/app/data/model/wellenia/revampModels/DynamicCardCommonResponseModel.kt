package co.valmera.app.data.model.wellenia.revampModels

import com.google.gson.annotations.SerializedName

/**
 * Reply of the common dynamic card's graph query. A null data removes the card from the list.
 */
data class DynamicCardCommonResponseModel(
    @SerializedName("data") var data: DynamicCardCommonDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
