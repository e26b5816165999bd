/*
 * Implements OfflineCourseStore by passing each call straight to the injected OfflineCourseDao,
 * with the same arguments and results, so callers depend on the store and not on the DAO.
 * clearCache maps to the DAO's clearAll. countDownloads does its own work: it waits on the calling
 * thread for the first list from loadByCourseId and counts the rows whose downloadStatus matches
 * in memory, e.g. 5 rows of which 3 are in that state give 3.
 */
package offline.course

import javax.inject.Inject

/** The offline store as the app uses it: [OfflineCourseStore] on its DAO. */
class OfflineCourseContentHelper @Inject constructor(private val dao: OfflineCourseDao) : OfflineCourseStore {

    /**
     * With OfflineCourseDaoImpl the result is 1 when the row was written and 0 when the insert
     * failed.
     */
    override fun insertItem(courseId: String, itemId: Int, downloadStatus: Int, downloadId: Long, createdTimestamp: Long, updatedTimestamp: Long,
                            type: Int, position: Int, name: String, size: Long, url: String, state: Int): Int =
        dao.insertItem(courseId, itemId, downloadStatus, downloadId, createdTimestamp, updatedTimestamp, type, position, name, size, url, state)

    override fun deleteCourseItem(courseId: Int) = dao.deleteCourseItem(courseId)
    override fun countItems(courseId: String): Int = dao.countItems(courseId)
    override fun updateCourse(courseId: String, courseItemCount: Int, courseName: String, timeStamp: Long): Int =
        dao.updateCourse(courseId, courseItemCount, courseName, timeStamp)
    override fun loadAllItems() = dao.loadAllItems()
    override fun loadByStatus(status: Int) = dao.loadByStatus(status)
    override fun loadByCourseId(courseId: String) = dao.loadByCourseId(courseId)
    override fun updateProgress(courseId: String, itemId: String, progress: Long): Int = dao.updateProgress(courseId, itemId, progress)
    override fun updateStatus(courseId: String, itemId: String, downloadStatus: Int): Int = dao.updateStatus(courseId, itemId, downloadStatus)
    override fun markCompleted(courseId: String, itemId: String, downloadStatus: Int): Int = dao.markCompleted(courseId, itemId, downloadStatus)
    /**
     * With OfflineCourseDaoImpl this throws NoSuchElementException when no row matches, so callers
     * get no null.
     */
    override fun findDownload(courseId: String): OfflineDownload = dao.findDownload(courseId)
    /**
     * With OfflineCourseDaoImpl this empties both offline_downloads and offline_courses.
     */
    override fun clearCache() = dao.clearAll()
    /**
     * With OfflineCourseDaoImpl, offlineStatus is parsed as a number (0 when it is not numeric)
     * and downPath is stored as the file name.
     */
    override fun updateItemStatus(courseId: String, itemId: String, offlineStatus: String, downPath: String): Int =
        dao.updateItemStatus(courseId, itemId, offlineStatus, downPath)
    override fun deleteCourse(courseId: String) = dao.deleteCourse(courseId)

    /** A course's downloads in one state. */
    override fun countDownloads(courseId: String, downloadStatus: Int): Int =
        dao.loadByCourseId(courseId).blockingFirst().count { it.downloadStatus == downloadStatus }

    override fun loadDownloads() = dao.loadDownloads()
    /**
     * downloadStatus is a Long here but an Int in insertItem; both end up in the same column.
     */
    override fun insertItemWithSize(courseId: String, itemId: String, downloadId: Long, createdTimestamp: Long, downloadStatus: Long): Int =
        dao.insertItemWithSize(courseId, itemId, downloadId, createdTimestamp, downloadStatus)
    override fun updateDownloadInfo(courseId: String, itemId: String, downloadId: Long, createdTimestamp: Long): Int =
        dao.updateDownloadInfo(courseId, itemId, downloadId, createdTimestamp)
    override fun saveDownload(offlineDownload: OfflineDownload) = dao.saveDownload(offlineDownload)
    /**
     * The DAO matches packageId against courseId and type against downloadStatus.
     */
    override fun loadDownloadsByCourse(packageId: String, type: Int) = dao.loadDownloadsByCourse(packageId, type)
}
