package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** A video the tutor made from a template. */
data class MyVideoTemplateModel(
    @SerializedName("videoId") var videoId: String? = null,
    @SerializedName("categoryType") var categoryType: String? = null,
    @SerializedName("videoName") var videoName: String? = null,
    @SerializedName("videoUrl") var videoUrl: String? = null
)
