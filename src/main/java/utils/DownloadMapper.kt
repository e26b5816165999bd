package utils

import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import offline.course.OfflineDownload

/** Turns course content into an offline download to keep, and downloads into the rows the offline screens list. */
object DownloadMapper {

    /** A course video to keep offline, not yet downloaded (status 0). */
    fun fromContent(content: ContentBaseModel): OfflineDownload = OfflineDownload(
        content.id.toString(), content.name, content.description, content.status ?: -1,
        AppConstants.ContentType.VIDEO.value.toString(), content.url, -1, content.vidKey,
        content.durationInMiliSecond, content.courseName, content.expiryDate, 0, 0L, content.originalCourseId
    ).apply { lastSeek = content.lastSeek; courseId = content.courseId ?: -1 }

    /** A download the manager holds: its state (Media3's) and progress in percent. */
    fun fromDownload(download: Download): JsonObject = JsonObject().apply {
        addProperty("id", download.request.id)
        addProperty("url", download.request.uri.toString())
        addProperty("state", download.state)
        addProperty("contentType", AppConstants.ContentType.VIDEO.value.toString())
        addProperty("progress", download.percentDownloaded.coerceAtLeast(0f).toDouble())
    }

    /** A download still waiting for its turn. */
    fun fromQueueItem(item: Triple<String, Uri, String?>): JsonObject = JsonObject().apply {
        addProperty("id", item.first)
        addProperty("url", item.second.toString())
        addProperty("state", Download.STATE_QUEUED)
        addProperty("contentType", AppConstants.ContentType.VIDEO.value.toString())
        addProperty("progress", 0.0)
        item.third?.let { addProperty("name", it) }
    }
}
