package co.valmera.app.data.model.batchV2

import co.valmera.app.data.model.base.StudentBaseModel
import com.google.gson.annotations.SerializedName

/** A page of the tutor's batches, with the total count. */
data class BatchesListingModel(
    // A val, so callers that checked it for null can use it without another check.
    @SerializedName("totalBatches") val totalBatches: TotalBatchesNew? = null
) {
    data class TotalBatchesNew(
        @SerializedName("batchList") var batchList: ArrayList<BatchNew>? = null,
        @SerializedName("totalBatchesCount") var totalBatchesCount: Int? = null
    )

    /** One batch of the list, with a few of its students for the avatars. */
    data class BatchNew(
        @SerializedName("batchId") var batchId: Int? = null,
        @SerializedName("batchCode") var batchCode: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("labelDesc") var labelDesc: String? = null,
        @SerializedName("ownerName") var ownerName: String? = null,
        @SerializedName("tutorImageUrl") var tutorImageUrl: String? = null,
        @SerializedName("students") var students: ArrayList<StudentBaseModel>? = null,
        @SerializedName("currentStudentsCount") var currentStudentsCount: Int? = null,
        @SerializedName("requestedStudentsCount") var requestedStudentsCount: Int? = null
    )
}
