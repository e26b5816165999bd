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

    class Folder

    class Video
}
