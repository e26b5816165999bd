package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** A marketing video template of a category (its type). */
data class VideoTemplate(
    @SerializedName("templateId") var templateId: String? = null,
    @SerializedName("templateName") var templateName: String? = null,
    @SerializedName("type") var type: String? = null
)
