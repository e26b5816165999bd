package co.valmera.app.data.model.wellenia.liveClasses

import com.google.gson.annotations.SerializedName

/**
 * Reply of the upcoming live classes card's graph query. A null data removes the card from the list.
 */
data class LiveClassesNewResponseModel(
    @SerializedName("data") var data: LiveClassesNewDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
