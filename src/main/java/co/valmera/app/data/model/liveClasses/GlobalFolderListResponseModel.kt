/*
 * Wraps the page of global folders under the reply's data key.
 */
package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

data class GlobalFolderListResponseModel(
    @SerializedName("data") var data: GlobalFolderDataModel? = null
)
