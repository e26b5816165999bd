package co.valmera.app.data.model.studentprofile.info

import com.google.gson.annotations.SerializedName

/** Reply of the profile info tab: its sections in display order. */
data class InfoResponseModel(
    @SerializedName("data") var data: Data = Data()
) {
    data class Data(
        @SerializedName("responseData") var responseData: ArrayList<InfoAdapterModel> = arrayListOf()
    )
}
