package co.valmera.app.data.model.studentprofile

import com.google.gson.annotations.SerializedName

/**
 * A profile tab. Passed to its fragment as Gson JSON. `tabCategory` is also read through
 * getTabCategory() by some screens.
 */
data class Tab(
    @SerializedName("tabCategory") @get:JvmName("tabCategoryValue") var tabCategory: Int = 0,
    @SerializedName("filters") var filters: ArrayList<SubTabFilter>? = null,
    @SerializedName("subTabs") var subTabs: ArrayList<SubTabs>? = null,
    @SerializedName("key") var key: String? = null,
    @SerializedName("name") var name: String? = null
) {
    fun getTabCategory(): Int = tabCategory
}
