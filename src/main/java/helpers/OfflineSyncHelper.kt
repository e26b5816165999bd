package helpers

import co.valmera.app.data.model.offline.OfflineSyncResponse
import co.valmera.app.ui.common.offline.manager.DownloadTracker
import data.DataManager

/** Brings the device's offline contents in line with what the server still allows. */
object OfflineSyncHelper {

    /**
     * Drops every kept content the server no longer lists (all of them when [clearAll]) from the
     * download manager and the offline store, and tells [onDone] how many were dropped.
     */
    fun sync(dataManager: DataManager, downloadTracker: DownloadTracker, response: OfflineSyncResponse, clearAll: Boolean, onDone: ((Int) -> Unit)?) {
        val allowed = response.data.map { "${it.courseId}:${it.contentId}" }.toSet()
        val store = dataManager.getOfflineStore()
        var dropped = 0
        for (d in store.loadDownloads().blockingFirst()) {
            if (d.downloadStatus == 0 || (!clearAll && "${d.courseId}:${d.id}" in allowed)) continue
            downloadTracker.remove(d.id)
            store.updateItemStatus(d.courseId.toString(), d.id, "0", "")
            store.updateCourseSize(d.courseId.toString())
            dropped++
        }
        onDone?.invoke(dropped)
    }

    private fun offline.course.OfflineCourseStore.updateCourseSize(courseId: String) =
        updateCourse(courseId, countDownloads(courseId, co.valmera.app.utils.AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState()),
            loadAllItems().blockingFirst().firstOrNull { it.courseId.toString() == courseId }?.courseName ?: "", System.currentTimeMillis())
}
