package co.valmera.app.data.model.batch.list

import co.valmera.app.data.model.base.BatchBaseModel
import com.google.gson.annotations.SerializedName

/** The tutor's batches in their short form, under "data". */
data class BatchBaseListModel(
    @SerializedName("data") var data: ArrayList<BatchBaseModel> = arrayListOf()
)
