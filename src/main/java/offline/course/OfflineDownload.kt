package offline.course

/**
 * One content item saved for offline use (a video, or a document when it has a parent id): what
 * the course overview stores for a download and its limits. Progress fields hold -1 (or "-1")
 * until a download fills them in.
 */
class OfflineDownload(
    var id: String,
    var name: String?,
    var description: String?,
    var status: Int,
    var contentType: String,
    var url: String?,
    var courseId: Int,
    var vidKey: String?,
    var duration: Long,
    var courseName: String?,
    var expiryDate: String?,
    var downloadStatus: Int,
    var downloadId: Long,
    var originalCourseId: Int?
) {
    var host: String? = null
    var lastSeek: Long? = null
    var videoCountAvailable: Int = -1
    var videoDurationAvailable: Long? = null
    var videoMaxDuration: Long? = null
    var videoMaxCount: Int? = null
    var videoMaxCountEnabled: Int = 1
    var videoMaxDurationEnabled: Int = 1
    var securedDownloads: Int? = null
    var watchPercentage: Int = -1
    var downloadedSize: Long = -1L
    var videoProgress: String = "-1"
    var audioProgress: String = "-1"
    var playbackPosition: String = "-1"
    var downloadSpeed: String = "-1"
    var parentId: String? = null
    var isAllowOutsidePdfDownload: Int? = null
}
