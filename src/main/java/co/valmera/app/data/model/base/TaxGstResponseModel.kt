package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** Course tax configuration (v2/course/config/get): the GST options under data.gstOptionValue. */
data class TaxGstResponseModel(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("gstOptionValue") var gstOptionValue: ArrayList<TaxGstModel>? = null
    )
}
