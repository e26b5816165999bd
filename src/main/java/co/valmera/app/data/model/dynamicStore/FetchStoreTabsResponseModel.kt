package co.valmera.app.data.model.dynamicStore

import com.google.gson.annotations.SerializedName

/** Reply of the dynamic store's tabs query: data holds the tabs (or the maintenance mode the store is in). */
class FetchStoreTabsResponseModel(
    @SerializedName("data") var data: FetchStoreTabsDataModel? = null
)

/** The store's tabs, each with the card query it shows; maintenanceMode (AppConstants.MaintenanceMode) when the store is down. */
class FetchStoreTabsDataModel(
    @SerializedName("tabs") var tabs: ArrayList<DynamicStoreTabsModel>? = null,
    @SerializedName("maintenanceMode") var maintenanceMode: String? = null
)
