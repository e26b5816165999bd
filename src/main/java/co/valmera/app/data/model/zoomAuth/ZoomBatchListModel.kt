/*
 * Gson-read holder of a batch count and a list of ZoomBatchModel rows.
 */
package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.SerializedName

data class ZoomBatchListModel(
    @SerializedName("count") var count: Int? = null,
    @SerializedName("zoomBatchModel") var zoomBatchModel: ArrayList<ZoomBatchModel>? = null
)
