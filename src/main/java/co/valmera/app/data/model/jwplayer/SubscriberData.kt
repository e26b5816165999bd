package co.valmera.app.data.model.jwplayer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A content-activity record sent to the subscriber-activity endpoint: which course content was
 * watched, the activity type ("count" records carry no duration or seek position) and where the
 * play started from. Serializable so it can be saved in a bundle for a retry.
 */
data class SubscriberData(
    @SerializedName("courseId") var courseId: Int? = null,
    @SerializedName("contentId") var contentId: Int? = null,
    @SerializedName("contentType") var contentType: Int? = null,
    @SerializedName("activityType") var activityType: String? = null,
    @SerializedName("sourceType") var sourceType: String? = null,
    @SerializedName("duration") var duration: Long? = null,
    @SerializedName("lastSeek") var lastSeek: Long? = null
) : Serializable
