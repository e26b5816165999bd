package co.valmera.app.data.model.grow.common

import com.google.gson.annotations.SerializedName

/**
 * A category chip of the marketing screens (posters, video templates). `isSelected` is the local
 * chip state; `selected` is the same flag under the other name the screens use.
 */
data class MarketingFilterTag(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("displayName") var displayName: String? = null,
    @SerializedName("isSelected") var isSelected: Boolean = false
) {
    var selected: Boolean
        get() = isSelected
        @JvmName("setSelectedFlag")
        set(value) {
            isSelected = value
        }
}
