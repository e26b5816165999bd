package co.valmera.app.data.model.freeresources

import com.google.gson.annotations.SerializedName

/** One page of free tests and test folders. */
data class FreeTestResponseModel(
    @SerializedName("responseData") var responseData: ResponseData? = null
)
