/*
 * Wraps one ZoomBatchListModel under the JSON key zoomBatchListModel, read by Gson.
 */
package co.valmera.app.data.model.zoomAuth

import com.google.gson.annotations.SerializedName

data class ZoomLiveBatchesModel(
    @SerializedName("zoomBatchListModel") var zoomBatchListModel: ZoomBatchListModel? = null
)
