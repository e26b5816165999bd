package co.valmera.app.data.model.freeresources

import com.google.gson.annotations.SerializedName

/** Reply of v2/attachments/{folderId}; the presenter hands `folderDetail` to the view. */
data class FolderDetailModel(
    @SerializedName("folderDetail") var folderDetail: FolderDetail = FolderDetail()
) {
    class FolderDetail
}
