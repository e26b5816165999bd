package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** A text input of a video template form, with its length limits and the current text. */
data class Variable(
    @SerializedName("fieldTitle") var fieldTitle: String? = null,
    @SerializedName("minCharacters") var minCharacters: Int = 0,
    @SerializedName("maxCharacters") var maxCharacters: Int = 0,
    @SerializedName("preFilledText") var preFilledText: String? = null
)
