/*
 * Runs OfflineCourseDao on SQLite through three helpers. list runs a query and maps each cursor
 * row, downloads wraps a SELECT on offline_downloads in a Flowable, and update binds the
 * parameters of a write statement and returns the number of rows it changed. The database comes
 * from a function called on each operation, not from a held reference. Reads of downloads are
 * deferred until someone subscribes; writes run at once on the calling thread. deleteCourse and
 * clearAll remove rows from both tables, one statement after another.
 */
package offline.course

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import io.reactivex.Flowable

/** [OfflineCourseDao] on the offline store (app.db.OfflineDatabase); every value goes in as a parameter. */
class OfflineCourseDaoImpl(private val db: () -> SupportSQLiteDatabase) : OfflineCourseDao {

    /**
     * The arguments are bound as query parameters, and use closes the cursor even if row throws.
     * generateSequence stops at the first null, so row must return a non-null value for every row.
     */
    private fun <T> list(sql: String, vararg args: Any?, row: (Cursor) -> T): List<T> =
        db().query(sql, arrayOf(*args)).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }

    /**
     * fromCallable runs the query only on subscription and emits one list, then completes; later
     * table changes are not emitted. Rows are ordered by position, then by createdTimestamp.
     */
    private fun downloads(where: String, vararg args: Any?): Flowable<List<OfflineDownload>> =
        Flowable.fromCallable { list("SELECT * FROM offline_downloads $where ORDER BY position, createdTimestamp", *args) { download(it) } }

    /**
     * Statement placeholders count from 1, hence i + 1; the result comes from executeUpdateDelete.
     */
    private fun update(sql: String, vararg args: Any?): Int = db().compileStatement(sql).use { s ->
        args.forEachIndexed { i, a ->
            when (a) {
                // Long and Int bind as integers and null as NULL; anything else binds as its
                // toString text.
                null -> s.bindNull(i + 1)
                is Long -> s.bindLong(i + 1, a)
                is Int -> s.bindLong(i + 1, a.toLong())
                else -> s.bindString(i + 1, a.toString())
            }
        }
        s.executeUpdateDelete()
    }

    /**
     * A missing column (index -1) and an SQL NULL both read as null, so each caller supplies its
     * own default.
     */
    private fun Cursor.str(column: String) = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getString(it) }
    private fun Cursor.long(column: String) = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getLong(it) }

    /**
     * status is always -1 here, since it is not a stored column; other missing values take the
     * class defaults, e.g. position -1 and contentType "1".
     */
    private fun download(c: Cursor) = OfflineDownload(
        c.str("id") ?: "", c.str("name"), c.str("description"), -1, c.str("contentType") ?: "1", c.str("url"),
        c.long("position")?.toInt() ?: -1, c.str("vidKey"), c.long("duration") ?: 0L, c.str("courseName"),
        c.str("expiryDate"), c.long("downloadStatus")?.toInt() ?: 0, c.long("size") ?: 0L
    ).apply {
        // courseId is kept as text; text that is not a number becomes -1.
        courseId = c.str("courseId")?.toIntOrNull() ?: -1
        fileName = c.str("fileName")
        allowOutSideAppPdfDownload = c.long("allowOutSideAppPdfDownload")?.toInt()
        pdfEncrypted = c.long("pdfEncrypted")?.toInt()
        lastSeek = c.long("lastSeek")
        progress = c.long("progress")?.toInt() ?: -1
        // downloadId is read back from an integer column as text; a missing value becomes "-1".
        downloadId = c.long("downloadId")?.toString() ?: "-1"
        createdTimestamp = c.long("createdTimestamp") ?: 0L
        updatedTimestamp = c.long("updatedTimestamp") ?: 0L
    }

    /**
     * Newest course first by timeStamp; a courseId that is not numeric becomes -1.
     */
    override fun loadAllItems(): Flowable<List<OfflineCourseItem>> = Flowable.fromCallable {
        list("SELECT courseId, courseItemCount, courseName FROM offline_courses ORDER BY timeStamp DESC") {
            OfflineCourseItem(it.long("courseItemCount")?.toInt() ?: 0, it.str("courseId")?.toIntOrNull() ?: -1, it.str("courseName"))
        }
    }

    /**
     * status is parsed as a number (0 when it is not numeric), and extra is written to fileName.
     */
    override fun updateItemStatus(courseId: String, itemId: String, status: String, extra: String): Int =
        update("UPDATE offline_downloads SET downloadStatus = ?, fileName = ? WHERE courseId = ? AND id = ?", status.toIntOrNull() ?: 0, extra, courseId, itemId)

    override fun loadDownloads(): Flowable<List<OfflineDownload>> = downloads("")

    /**
     * Writes every stored field; with CONFLICT_REPLACE a row that clashes on a unique key is
     * deleted and replaced.
     */
    override fun saveDownload(offlineDownload: OfflineDownload) {
        val d = offlineDownload
        val now = System.currentTimeMillis()
        db().insert("offline_downloads", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("id", d.id); put("courseId", d.courseId.toString()); put("position", d.position); put("name", d.name); put("description", d.description)
            put("url", d.url); put("vidKey", d.vidKey); put("contentType", d.contentType); put("duration", d.duration)
            put("courseName", d.courseName); put("expiryDate", d.expiryDate); put("downloadStatus", d.downloadStatus)
            // An existing createdTimestamp (> 0) is kept, otherwise it becomes now;
            // updatedTimestamp is always now. downloadId "-1" is stored as -1, and non-numeric
            // text is stored as NULL.
            put("downloadId", d.downloadId.toLongOrNull()); put("createdTimestamp", if (d.createdTimestamp > 0) d.createdTimestamp else now)
            put("updatedTimestamp", now); put("size", d.size); put("progress", d.progress); put("lastSeek", d.lastSeek)
            put("fileName", d.fileName); put("allowOutSideAppPdfDownload", d.allowOutSideAppPdfDownload); put("pdfEncrypted", d.pdfEncrypted)
        })
    }

    /**
     * insert returns the new row id, or -1 on failure, which maps to 1 or 0.
     */
    override fun insertItem(courseId: String, itemId: Int, downloadStatus: Int, downloadId: Long, createdTimestamp: Long, updatedTimestamp: Long,
                            type: Int, position: Int, name: String, size: Long, url: String, state: Int): Int =
        if (db().insert("offline_downloads", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                put("courseId", courseId); put("id", itemId.toString()); put("downloadStatus", downloadStatus); put("downloadId", downloadId)
                put("createdTimestamp", createdTimestamp); put("updatedTimestamp", updatedTimestamp); put("type", type); put("position", position)
                put("name", name); put("size", size); put("url", url); put("state", state)
            }) >= 0) 1 else 0

    /**
     * A clash on a unique key replaces the old course row; the result is 1 when written and 0 when
     * insert returns -1.
     */
    override fun updateCourse(courseId: String, courseItemCount: Int, courseName: String, timeStamp: Long): Int =
        if (db().insert("offline_courses", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                put("courseId", courseId); put("courseItemCount", courseItemCount); put("courseName", courseName); put("timeStamp", timeStamp)
            }) >= 0) 1 else 0

    /**
     * The startTime value is what gets stored in the progress column.
     */
    override fun updateProgress(courseId: String, itemId: String, startTime: Long): Int =
        update("UPDATE offline_downloads SET progress = ? WHERE courseId = ? AND id = ?", startTime, courseId, itemId)

    /**
     * Only the course row goes; its downloads stay in offline_downloads.
     */
    override fun deleteCourseItem(courseId: Int) {
        update("DELETE FROM offline_courses WHERE courseId = ?", courseId.toString())
    }

    /**
     * Two separate statements with no transaction, downloads first, then courses.
     */
    override fun clearAll() {
        update("DELETE FROM offline_downloads")
        update("DELETE FROM offline_courses")
    }

    /**
     * Only these five columns are written, so a row replaced on conflict loses its other columns
     * to their defaults.
     */
    override fun insertItemWithSize(courseId: String, itemId: String, downloadId: Long, createdTimestamp: Long, downloadStatus: Long): Int =
        if (db().insert("offline_downloads", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                put("courseId", courseId); put("id", itemId); put("downloadId", downloadId); put("createdTimestamp", createdTimestamp)
                put("downloadStatus", downloadStatus)
            }) >= 0) 1 else 0

    override fun updateDownloadInfo(courseId: String, itemId: String, downloadId: Long, createdTimestamp: Long): Int =
        update("UPDATE offline_downloads SET downloadId = ?, createdTimestamp = ? WHERE courseId = ? AND id = ?", downloadId, createdTimestamp, courseId, itemId)

    override fun loadDownloadsByCourse(packageId: String, type: Int): Flowable<List<OfflineDownload>> =
        downloads("WHERE courseId = ? AND downloadStatus = ?", packageId, type)

    override fun deleteCourse(courseId: String) {
        update("DELETE FROM offline_downloads WHERE courseId = ?", courseId)
        update("DELETE FROM offline_courses WHERE courseId = ?", courseId)
    }

    /**
     * COUNT(*) always yields one row, so first() cannot fail; an unknown course counts 0.
     */
    override fun countItems(courseId: String): Int =
        list("SELECT COUNT(*) FROM offline_downloads WHERE courseId = ?", courseId) { it.getInt(0) }.first()

    override fun loadByStatus(status: Int): Flowable<List<OfflineDownload>> = downloads("WHERE downloadStatus = ?", status)

    override fun loadByCourseId(courseId: String): Flowable<List<OfflineDownload>> = downloads("WHERE courseId = ?", courseId)

    /**
     * Also stamps updatedTimestamp with the current time.
     */
    override fun updateStatus(courseId: String, itemId: String, downloadStatus: Int): Int =
        update("UPDATE offline_downloads SET downloadStatus = ?, updatedTimestamp = ? WHERE courseId = ? AND id = ?",
            downloadStatus, System.currentTimeMillis(), courseId, itemId)

    /**
     * progress is set to 100 whatever it was before.
     */
    override fun markCompleted(courseId: String, itemId: String, downloadStatus: Int): Int =
        update("UPDATE offline_downloads SET downloadStatus = ?, progress = 100 WHERE courseId = ? AND id = ?", downloadStatus, courseId, itemId)

    /** The download of a content, looked up by the content's id. */
    override fun findDownload(courseId: String): OfflineDownload =
        list("SELECT * FROM offline_downloads WHERE id = ? LIMIT 1", courseId) { download(it) }.firstOrNull()
            ?: throw NoSuchElementException("No download $courseId")

    /**
     * Sets courseItemCount to the number of the course's downloads in downloadStatus, e.g. 4 rows
     * of which 3 match give 3; courseId is bound twice, once for the subquery and once for the
     * outer WHERE.
     */
    override fun updateCourseSize(courseId: String, downloadStatus: Int): Int =
        update("UPDATE offline_courses SET courseItemCount = (SELECT COUNT(*) FROM offline_downloads WHERE courseId = ? AND downloadStatus = ?) WHERE courseId = ?",
            courseId, downloadStatus, courseId)
}
