/*
 * Gson reads one store tab as its tabName and tabCategory strings, each null when missing.
 */
package co.valmera.app.data.model.videostore.storetabs

import com.google.gson.annotations.SerializedName

data class TabModel(
    @SerializedName("tabName") var tabName: String? = null,
    @SerializedName("tabCategory") var tabCategory: String? = null
)
