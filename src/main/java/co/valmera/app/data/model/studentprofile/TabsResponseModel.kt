package co.valmera.app.data.model.studentprofile

import com.google.gson.annotations.SerializedName

/** Reply of /v2/profiles/users/tabs. */
data class TabsResponseModel(
    @SerializedName("data") var data: TabsResponse = TabsResponse()
) {
    /** Whose profile it is, its header (name, picture, active 1 / 0) and its tabs in order. */
    class TabsResponse(
        @SerializedName("metaData") var metaData: MetaData? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("imageUrl") var imageUrl: String? = null,
        @SerializedName("isActive") var isActive: Int = -1,
        @SerializedName("tabs") var tabs: ArrayList<Tab> = arrayListOf()
    )
}
