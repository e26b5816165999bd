/*
 * Gson reads a like reply: a message that is empty when missing, and data.status, null when
 * absent.
 */
package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

data class LikeResponseModel(
    @SerializedName("message") var message: String = "",
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("status") var status: Int? = null
    )
}
