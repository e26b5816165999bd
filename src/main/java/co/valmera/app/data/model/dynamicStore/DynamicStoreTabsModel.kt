package co.valmera.app.data.model.dynamicStore

import com.google.gson.annotations.SerializedName

/**
 * One tab of the dynamic store: its title, the card query the tab loads, whether the tab shows a
 * search bar and the category id used to preselect it. Cached as JSON in the preferences.
 */
data class DynamicStoreTabsModel(
    @SerializedName("name") var name: String? = null,
    @SerializedName("query") var query: String? = null,
    @SerializedName("showSearch") var showSearch: Boolean = false,
    @SerializedName("tabCategoryId") var tabCategoryId: String? = null
)
