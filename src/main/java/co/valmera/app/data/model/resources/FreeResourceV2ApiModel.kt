package co.valmera.app.data.model.resources

import co.valmera.app.data.model.login_signup_otp.AppSharingData
import com.google.gson.annotations.SerializedName

/** One page of a resource folder: its sub-folders and videos, plus the share prompt. */
data class FreeResourceV2ApiModel(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("shareabilityDialogData") var shareabilityDialogData: AppSharingData? = null,
        @SerializedName("folders") var folders: ArrayList<Folder>? = null,
        @SerializedName("videos") var videos: ArrayList<Video>? = null
    )

    /** A sub-folder: its id, name and tag ids. */
    data class Folder(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("tags") var tags: ArrayList<Int>? = null
    )

    /** A video (a YouTube link): its id, title, link, duration, who added it and whether students see it (isHidden 1 = hidden). */
    data class Video(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("title") var title: String? = null,
        @SerializedName("url") var url: String? = null,
        @SerializedName("duration") var duration: String? = null,
        @SerializedName("createdBy") var createdBy: Int = -1,
        @SerializedName("isHidden") var isHidden: Int = 0
    )
}
