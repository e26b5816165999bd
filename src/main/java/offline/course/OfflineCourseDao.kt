/*
 * Declares the storage operations for offline course downloads: per-course summary rows, per-item
 * download records with status, progress and download ids, and bulk deletes. Reads come back as
 * RxJava Flowable streams of lists, while writes and counts return an Int or nothing.
 */
package offline.course

import io.reactivex.Flowable

interface OfflineCourseDao {

    fun loadAllItems(): Flowable<List<OfflineCourseItem>>

    /**
     * Takes the status and the last argument as strings, unlike the Int statuses of updateStatus
     * and markCompleted.
     */
    fun updateItemStatus(courseId: String, itemId: String, status: String, extra: String): Int

    fun loadDownloads(): Flowable<List<OfflineDownload>>

    fun saveDownload(offlineDownload: OfflineDownload)

    /**
     * Takes itemId as an Int, while every other method with an itemId takes a String.
     */
    fun insertItem(
        courseId: String,
        itemId: Int,
        downloadStatus: Int,
        downloadId: Long,
        createdTimestamp: Long,
        updatedTimestamp: Long,
        type: Int,
        position: Int,
        name: String,
        size: Long,
        url: String,
        state: Int
    ): Int

    fun updateCourse(courseId: String, courseItemCount: Int, courseName: String, timeStamp: Long): Int

    fun updateProgress(courseId: String, itemId: String, startTime: Long): Int

    fun deleteCourseItem(courseId: Int)

    fun clearAll()

    /**
     * Takes downloadStatus as a Long, not the Int used by the other methods.
     */
    fun insertItemWithSize(
        courseId: String,
        itemId: String,
        downloadId: Long,
        createdTimestamp: Long,
        downloadStatus: Long
    ): Int

    fun updateDownloadInfo(courseId: String, itemId: String, downloadId: Long, createdTimestamp: Long): Int

    fun loadDownloadsByCourse(packageId: String, type: Int): Flowable<List<OfflineDownload>>

    fun deleteCourse(courseId: String)

    fun countItems(courseId: String): Int

    fun loadByStatus(status: Int): Flowable<List<OfflineDownload>>

    fun loadByCourseId(courseId: String): Flowable<List<OfflineDownload>>

    fun updateStatus(courseId: String, itemId: String, downloadStatus: Int): Int

    fun markCompleted(courseId: String, itemId: String, downloadStatus: Int): Int

    /**
     * Returns one non-null OfflineDownload directly rather than a stream.
     */
    fun findDownload(courseId: String): OfflineDownload

    fun updateCourseSize(courseId: String, downloadStatus: Int): Int

}
