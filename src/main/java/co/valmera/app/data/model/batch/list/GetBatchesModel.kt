package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

/** The batches a tutor can write to. */
class GetBatchesModel {
    @SerializedName("batches") var batches: ArrayList<BatchList> = arrayListOf()
}
