/*
 * Presents the same offline course operations as a store. Eighteen of its methods repeat
 * OfflineCourseDao's names and parameter types. It adds clearCache and countDownloads, which the
 * DAO lacks, and leaves out the DAO's clearAll and updateCourseSize.
 */
package offline.course

import io.reactivex.Flowable

interface OfflineCourseStore {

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

    fun deleteCourseItem(courseId: Int)

    fun countItems(courseId: String): Int

    fun updateCourse(courseId: String, courseItemCount: Int, courseName: String, timeStamp: Long): Int

    fun loadAllItems(): Flowable<List<OfflineCourseItem>>

    fun loadByStatus(status: Int): Flowable<List<OfflineDownload>>

    fun loadByCourseId(courseId: String): Flowable<List<OfflineDownload>>

    /**
     * The third argument is named progress here but startTime in the DAO. Both are Longs.
     */
    fun updateProgress(courseId: String, itemId: String, progress: Long): Int

    fun updateStatus(courseId: String, itemId: String, downloadStatus: Int): Int

    fun markCompleted(courseId: String, itemId: String, downloadStatus: Int): Int

    fun findDownload(courseId: String): OfflineDownload

    fun clearCache()

    /**
     * Matches the DAO method's types, but its two strings are named offlineStatus and downPath
     * here.
     */
    fun updateItemStatus(courseId: String, itemId: String, offlineStatus: String, downPath: String): Int

    fun deleteCourse(courseId: String)

    /**
     * Takes a course id and an Int status and returns an Int. The DAO declares no method with this
     * name.
     */
    fun countDownloads(courseId: String, downloadStatus: Int): Int

    fun loadDownloads(): Flowable<List<OfflineDownload>>

    fun insertItemWithSize(
        courseId: String,
        itemId: String,
        downloadId: Long,
        createdTimestamp: Long,
        downloadStatus: Long
    ): Int

    fun updateDownloadInfo(courseId: String, itemId: String, downloadId: Long, createdTimestamp: Long): Int

    fun saveDownload(offlineDownload: OfflineDownload)

    fun loadDownloadsByCourse(packageId: String, type: Int): Flowable<List<OfflineDownload>>
}
