/*
 * Stand-in for the file download library under its renamed name (xi.*), which no registry serves
 * under these names: download(url, directory, fileName).build().start(callback) fetches the URL
 * into the file on a worker thread and answers on the main thread.
 */
package xi

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

interface DownloadCallback {
    fun onSuccess()
    fun onFailure(error: DownloadError)
}

class DownloadError(val message: String?)

object FileDownloader {
    fun download(url: String, directory: File, fileName: String): Request = Request(url, File(directory, fileName))

    class Request(private val url: String, private val file: File) {
        fun build(): Request = this

        fun start(callback: DownloadCallback) {
            val main = Handler(Looper.getMainLooper())
            Thread {
                val error = try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    try {
                        if (connection.responseCode / 100 != 2) "HTTP ${connection.responseCode}"
                        else {
                            file.parentFile?.mkdirs()
                            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                            null
                        }
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: Exception) {
                    e.message ?: e.toString()
                }
                main.post { if (error == null) callback.onSuccess() else callback.onFailure(DownloadError(error)) }
            }.start()
        }
    }
}
