package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.annotations.SerializedName

/** A folder of the multilevel study-material tree with its sub-folders and attachments. */
data class MultilevelFolderResponse(
    @SerializedName("multilevelFolder") var multilevelFolder: MultilevelFolder = MultilevelFolder()
) {
    data class MultilevelFolder(
        @SerializedName("foldersCount") var foldersCount: Int = 0,
        @SerializedName("attachmentsCount") var attachmentsCount: Int = 0,
        @SerializedName("folders") var folders: ArrayList<Folder>? = null,
        @SerializedName("attachments") var attachments: ArrayList<Attachment>? = null
    )

    /** A sub-folder: its id, name, tag ids and how many files it holds. */
    data class Folder(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("tags") var tags: ArrayList<Int>? = null,
        @SerializedName("attachmentsCount") var attachmentsCount: Int = 0
    )
}
