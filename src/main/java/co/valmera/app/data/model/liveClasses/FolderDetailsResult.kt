package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

/**
 * A folder of the global folder structure. hasSubFolders is 1 when it holds subfolders.
 */
data class FolderDetailsResult(
    @SerializedName("folderId") var folderId: Int? = null,
    @SerializedName("folderName") var folderName: String? = null,
    @SerializedName("hasSubFolders") var hasSubFolders: Int? = null
)
