package co.valmera.app.data.model.freeresources

import com.google.gson.annotations.SerializedName

/** Reply of v2/attachments/{folderId}; the presenter hands `folderDetail` to the view. */
data class FolderDetailModel(
    @SerializedName("folderDetail") var folderDetail: FolderDetail = FolderDetail()
) {
    /** One folder of the study material: its id, name and files. */
    data class FolderDetail(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("attachments") var attachments: ArrayList<co.valmera.app.data.model.notices.history.Attachment>? = null
    )
}
