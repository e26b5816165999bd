package co.valmera.app.data.model.wellenia.safetynet

import com.google.gson.annotations.SerializedName

/**
 * Reply of the safety-net card's graph query. The card has no list position; a null data shows nothing.
 */
data class SafetyNetBaseResponseModel(
    @SerializedName("data") var data: SafetyNetDataModel? = null
)
