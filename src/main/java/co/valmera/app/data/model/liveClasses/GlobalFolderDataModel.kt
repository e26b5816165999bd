/*
 * Holds one page of global folders and folderCount; both stay null when absent.
 */
package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

data class GlobalFolderDataModel(
    @SerializedName("folderDetailsResult") var folderDetailsResult: ArrayList<FolderDetailsResult>? = null,
    @SerializedName("folderCount") var folderCount: Int? = null
)
