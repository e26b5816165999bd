/*
 * Gson reads a subscribe-cart reply; subscribeCartDataModel pairs a showMessage flag with
 * messageText, and each field is null when its key is absent.
 */
package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

data class SubscribeCartResponseModel(
    @SerializedName("subscribeCartDataModel") var subscribeCartDataModel: SubscribeCartDataModel? = null
) {
    data class SubscribeCartDataModel(
        @SerializedName("showMessage") var showMessage: Boolean? = null,
        @SerializedName("messageText") var messageText: String? = null
    )
}
