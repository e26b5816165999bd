/*
 * Gson reads a publish or unpublish reply: a message that defaults to empty, and
 * publishUnpublishModel, whose integer isOpenModal may be null.
 */
package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

data class PublishUnpublishResponseModel(
    @SerializedName("message") var message: String = "",
    @SerializedName("publishUnpublishModel") var publishUnpublishModel: PublishUnpublishModel? = null
) {
    data class PublishUnpublishModel(
        @SerializedName("isOpenModal") var isOpenModal: Int? = null
    )
}
