package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

/**
 * One answer option of a poll. isSelected is local selection state kept on the item.
 */
data class OptionData(
    @SerializedName("index") var index: Int? = null,
    @SerializedName("isSelected") var isSelected: Boolean? = null
)
