package co.valmera.app.data.model.resources

import com.google.gson.annotations.SerializedName

/** Reply of v2/youtubeCheck: the details of the checked link; only the first item is used. */
data class YoutubeItemModel(
    @SerializedName("items") val items: Items? = null
) {
    data class Items(
        @SerializedName("youtubeItems") val youtubeItems: ArrayList<YoutubeItem>? = null
    )
}
