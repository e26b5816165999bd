package co.valmera.app.data.model.hms

import com.google.gson.annotations.SerializedName

/**
 * An entry of the live class options menu: its title, icon resource and option number.
 */
data class LiveClassOptionsMenu(
    @SerializedName("title") var title: String? = null,
    @SerializedName("icon") var icon: Int = 0,
    @SerializedName("type") var type: Int = 0
)
