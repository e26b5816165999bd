package co.valmera.app.data.model.studentprofile

import com.google.gson.annotations.SerializedName

/** Reply of /v2/profiles/users/tabs. */
data class TabsResponseModel(
    @SerializedName("data") var data: TabsResponse = TabsResponse()
) {
    class TabsResponse
}
