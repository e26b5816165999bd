package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** Reply of v3/marketingVideoCollateral/video/create: the video made from the template. */
data class CreateVideoTemplateResponseModel(
    @SerializedName("status") var status: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("video") var video: MyVideoTemplateModel? = null
)
