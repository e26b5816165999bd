package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the URL in its input data to a file, reporting progress (0-100) as it goes.
 *
 * Input: [KEY_URL], [KEY_FILE_NAME] and [KEY_PARENT_DIR]. The bytes are written to a ".part" file
 * beside the target and renamed only once complete, so a half-finished download is never taken
 * for the real file. On success the output holds the file's path under [KEY_FILE_PATH].
 */
class FileDownloadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        const val KEY_URL = "url"
        const val KEY_FILE_NAME = "file_name"
        const val KEY_PARENT_DIR = "parent_dir"
        const val KEY_PROGRESS = "progress"
        const val KEY_FILE_PATH = "file_path"

        private const val CONNECT_TIMEOUT_MS = 15_000
        private const val READ_TIMEOUT_MS = 30_000
        private const val BUFFER_SIZE = 8 * 1024

        /**
         * Queues a download of [url] to [fileName] inside [parentDir] (the app's files folder when
         * null), to run once a network is available. Returns the WorkManager and the request, so
         * the caller can watch the request's WorkInfo by its id.
         */
        @JvmStatic
        fun enqueueDownload(
            context: Context,
            url: String?,
            fileName: String,
            parentDir: String?
        ): Pair<WorkManager, OneTimeWorkRequest> {
            val request = OneTimeWorkRequestBuilder<FileDownloadWorker>()
                .setInputData(
                    workDataOf(
                        KEY_URL to url,
                        KEY_FILE_NAME to fileName,
                        KEY_PARENT_DIR to parentDir
                    )
                )
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .build()
            val workManager = WorkManager.getInstance(context.applicationContext)
            workManager.enqueue(request)
            return Pair(workManager, request)
        }
    }

    override suspend fun doWork(): Result {
        val url = inputData.getString(KEY_URL)
        val fileName = inputData.getString(KEY_FILE_NAME)
        if (url.isNullOrEmpty() || fileName.isNullOrEmpty()) return Result.failure()
        val parentDir = inputData.getString(KEY_PARENT_DIR)?.let { File(it) }
            ?: applicationContext.filesDir

        return try {
            val target = download(url, parentDir, fileName)
            Result.success(workDataOf(KEY_FILE_PATH to target.absolutePath))
        } catch (e: IOException) {
            Result.failure()
        }
    }

    private suspend fun download(url: String, parentDir: File, fileName: String): File {
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            throw IOException("Cannot create $parentDir")
        }
        val target = File(parentDir, fileName)
        val partial = File(parentDir, "$fileName.part")
        val connection = withContext(Dispatchers.IO) {
            (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = READ_TIMEOUT_MS
                connect()
            }
        }
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            val total = connection.contentLengthLong
            setProgress(workDataOf(KEY_PROGRESS to 0))
            withContext(Dispatchers.IO) {
                connection.inputStream.use { input ->
                    partial.outputStream().use { output ->
                        val buffer = ByteArray(BUFFER_SIZE)
                        var written = 0L
                        var lastPercent = 0
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            written += read
                            // Progress is only known when the server sends a length; it is
                            // reported once per whole percent.
                            if (total > 0) {
                                val percent = (written * 100 / total).toInt()
                                if (percent > lastPercent) {
                                    lastPercent = percent
                                    setProgress(workDataOf(KEY_PROGRESS to percent))
                                }
                            }
                        }
                    }
                }
            }
            if (target.exists()) target.delete()
            if (!partial.renameTo(target)) throw IOException("Cannot move download to $target")
            setProgress(workDataOf(KEY_PROGRESS to 100))
            return target
        } catch (e: IOException) {
            partial.delete()
            throw e
        } finally {
            connection.disconnect()
        }
    }
}
