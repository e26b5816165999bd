package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** A video template's form: the texts (variables) the tutor fills in, and its scenes. */
data class TemplateForm(
    @SerializedName("templateId") var templateId: String? = null,
    @SerializedName("templateName") var templateName: String? = null,
    @SerializedName("variables") var variables: ArrayList<Variable>? = null,
    @SerializedName("scenes") var scenes: ArrayList<Scene>? = null
)
