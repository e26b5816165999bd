/*
 * Gson reads the store tab list; tabsData defaults to an empty wrapper when data is missing, which
 * leaves tabs null.
 */
package co.valmera.app.data.model.videostore.storetabs

import com.google.gson.annotations.SerializedName

/** The store's course tabs (GET v2/course/coursesTabList). */
data class TabsListModel(
    @SerializedName("data") var tabsData: TabsData = TabsData()
) {
    data class TabsData(
        @SerializedName("tabs") var tabs: ArrayList<TabModel>? = null
    )
}
