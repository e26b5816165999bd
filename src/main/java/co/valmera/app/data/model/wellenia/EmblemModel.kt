package co.valmera.app.data.model.wellenia

import com.google.gson.annotations.SerializedName

/**
 * A small label on a dynamic card (price, discount, coupon tag or button text) with its colours,
 * optional icon and whether the text is shown struck through.
 */
data class EmblemModel(
    @SerializedName("text") var text: String? = null,
    @SerializedName("icon") var icon: String? = null,
    @SerializedName("color") var color: String? = null,
    @SerializedName("bgColor") var bgColor: String? = null,
    @SerializedName("isTextStrike") var isTextStrike: Boolean? = null
)
