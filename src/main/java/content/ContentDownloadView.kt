/*
 * Callbacks for a screen that shows content downloads: it receives finished downloads, progress,
 * offline-flag changes and errors, and answers queries about the current download and whether
 * offline or PDF downloads are allowed.
 */
package content

import co.valmera.app.data.model.videostore.content.ContentBaseModel

interface ContentDownloadView {

    fun onContentDownloaded(
        position: Int,
        contentBaseModel: ContentBaseModel?,
        downloadId: Long,
        filePath: String?
    )

    fun onDownloadProgress(position: Int, progress: Long, status: Int, filePath: String?)
    fun setOfflineFlag(contentId: String, isDeleted: Boolean)
    fun showOfflineDialog()
    fun hideOfflineDialog()
    fun getDownloadId(): Long?
    fun updateDownloadState(downloadId: String, status: Boolean)
    fun isDownloading(): Boolean
    fun showDownloadError()
    fun isOfflineAvailable(): Boolean
    fun isPdfDownloadAllowed(): Boolean
}
