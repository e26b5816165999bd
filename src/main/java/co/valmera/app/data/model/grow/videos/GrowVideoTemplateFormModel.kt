package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** Reply of the template form endpoints; only status "success" counts as a loaded form. */
data class GrowVideoTemplateFormModel(
    @SerializedName("status") var status: String? = null,
    @SerializedName("videoTemplateFormModel") var videoTemplateFormModel: TemplateForm? = null
)
