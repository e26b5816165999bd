package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

/**
 * An info row: title, text and an icon URL.
 */
data class LiveInfo(
    @SerializedName("title") var title: String? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("icon") var icon: String? = null
)
