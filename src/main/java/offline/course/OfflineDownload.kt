package offline.course

/**
 * One content kept for offline use: its id, name, kind (contentType: video 1, document 2), address
 * and course, the download's state and progress, and for a document its file name and whether it
 * may leave the app or is encrypted. Built from course content (utils.DownloadMapper) and stored in
 * the device's offline store. The course overview also stores the video's limits and, for a document,
 * its parent id; progress fields hold -1 (or "-1") until a download fills them in.
 */
data class OfflineDownload(
    var id: String = "",
    var name: String? = null,
    var description: String? = null,
    var status: Int = -1,
    var contentType: String = "1",
    var url: String? = null,
    /** The row's position in the content list it was kept from. */
    var position: Int = -1,
    var vidKey: String? = null,
    var duration: Long = 0L,
    var courseName: String? = null,
    var expiryDate: String? = null,
    var downloadStatus: Int = 0,
    var size: Long = 0L,
    var originalCourseId: Int? = null
) {
    /** The course it belongs to: the offline store files it there. */
    var courseId: Int = -1
    var fileName: String? = null
    var allowOutSideAppPdfDownload: Int? = null
    var pdfEncrypted: Int? = null
    var lastSeek: Long? = null
    var progress: Int = -1
    var downloadId: String = "-1"
    var createdTimestamp: Long = 0L
    var updatedTimestamp: Long = 0L
    var host: String? = null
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
    /** The server's, the device's and the file's ids of a kept content, "-1" until a download fills them in. */
    var remoteId: String = "-1"
    var localId: String = "-1"
    var fileId: String = "-1"
}
