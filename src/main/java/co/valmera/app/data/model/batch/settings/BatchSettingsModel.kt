package co.valmera.app.data.model.batch.settings

import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import com.google.gson.annotations.SerializedName

/** A batch's settings under data: its co-owners, each with what they may do, and the owner's archived batches. */
class BatchSettingsModel(
    @SerializedName("data") var data: BatchSettings? = null
) {

    class BatchSettings(
        @SerializedName("batchCode") var batchCode: String? = null,
        @SerializedName("coOwners") var coOwners: ArrayList<Coowner>? = null,
        @SerializedName("archivedBatches") var archivedBatches: ArrayList<co.valmera.app.data.model.batchV2.ArchiveBatchesResponse.ArchiveData>? = null
    )

    /** A co-owner of the batch and the permissions the owner gave them. */
    class Coowner(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("permissions") var permissions: BatchCoownerSettings? = null
    )
}
