/*
 * Parses the reply to posting the chosen categories; the message and the nested deeplink are each
 * nullable, so either may be absent.
 */
package co.valmera.app.data.model.chatV2

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

data class CategoryPostResponseModel(
    @SerializedName("message") var message: String? = null,
    @SerializedName("categoryResponse") var categoryResponse: CategoryPostResponse? = null
) {

    /**
     * Where to go after the categories were saved.
     */
    data class CategoryPostResponse(
        @SerializedName("deeplink") var deeplink: DeeplinkModel? = null
    )
}
