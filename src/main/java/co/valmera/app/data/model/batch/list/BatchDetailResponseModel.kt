package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

/** A batch's details; the payload (a BatchList) arrives under "data". */
data class BatchDetailResponseModel<T>(
    @SerializedName("data") var data: T? = null
)
