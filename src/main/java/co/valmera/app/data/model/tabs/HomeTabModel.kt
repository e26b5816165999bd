package co.valmera.app.data.model.tabs

import com.google.gson.annotations.SerializedName

/** One tab of the home screen: its key (which screen it shows, e.g. BATCHES) and its title. */
data class HomeTabModel(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("key") var key: String? = null,
    @SerializedName("name") var name: String? = null,
    /** The graph query of the tab's server-driven cards (the tab keyed HOME). */
    @SerializedName("query") var query: String? = null
)
