package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** A text of a scene, with its length limits and the current text. */
data class SceneElement(
    @SerializedName("elementId") var elementId: String? = null,
    @SerializedName("fieldTitle") var fieldTitle: String? = null,
    @SerializedName("minCharacters") var minCharacters: Int = 0,
    @SerializedName("maxCharacters") var maxCharacters: Int = 0,
    @SerializedName("text") var text: String? = null
)
