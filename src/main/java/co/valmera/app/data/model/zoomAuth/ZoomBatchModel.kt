package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.SerializedName

/**
 * A batch row of the zoom batch picker. isSelected is 1 when checked, 0 otherwise.
 */
data class ZoomBatchModel(
    @SerializedName("batchId") var batchId: Int = 0,
    @SerializedName("batchName") var batchName: String? = null,
    @SerializedName("isSelected") var isSelected: Int? = null
)
