/*
 * Has no fields of its own; its nested ArchiveData is the item type of BatchSettingsModel's
 * archivedBatches list.
 */
package co.valmera.app.data.model.batchV2

import com.google.gson.annotations.SerializedName

class ArchiveBatchesResponse {

    /** An archived batch. */
    class ArchiveData(
        @SerializedName("batchId") var batchId: Int? = null,
        @SerializedName("batchCode") var batchCode: String? = null,
        @SerializedName("name") var name: String? = null
    )
}
