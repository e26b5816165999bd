package co.valmera.app.data.model.resources

import com.google.gson.annotations.SerializedName

/** A YouTube video's details as the link check returns them. */
data class YoutubeItem(
    @SerializedName("snippet") var snippet: Snippet? = null,
    @SerializedName("contentDetails") var contentDetails: ContentDetails = ContentDetails()
) {
    data class Snippet(
        @SerializedName("title") var title: String? = null,
        @SerializedName("thumbnails") var thumbnails: Thumbnails? = null,
        @SerializedName("liveBroadcastContent") var liveBroadcastContent: String? = null
    )

    data class Thumbnails(
        @SerializedName("medium") var mediumVal: Thumbnail? = null
    )

    data class Thumbnail(
        @SerializedName("url") var url: String? = null
    )

    /** `duration` is rewritten in place once converted for display. */
    data class ContentDetails(
        @SerializedName("duration") var duration: String = ""
    )

    /** Values of snippet.liveBroadcastContent. */
    enum class LIVE_VIDEO_OPTIONS(val value: String) {
        LIVE("live")
    }
}
