package co.valmera.app.data.model.tabs

import com.google.gson.annotations.SerializedName

/** Reply of the home bottom-tabs endpoint. */
data class BottomTabsResponse(
    @SerializedName("data") var data: BottomTabsDataModel? = null
)
