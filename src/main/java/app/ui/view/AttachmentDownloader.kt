package app.ui.view

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import app.download.DownloadCallback
import co.valmera.app.data.model.notices.history.Attachment
import java.io.File
import java.net.URL

/**
 * Where downloaded files live on the device, and a note of which app version was last fetched.
 *
 * Downloads go to the app's own external Downloads folder (no storage permission needed); when
 * external storage is not mounted the internal files folder is used instead.
 */
class AttachmentDownloader private constructor() {

    // homework
    /** Where [attachment] is (or would be) saved: its name in the download folder, under the preview url's folder when given. */
    fun getLocalFile(context: Context, attachment: Attachment, previewUrl: String?): File? {
        val name = attachment.fileName?.takeIf { it.isNotBlank() } ?: attachment.url?.substringAfterLast('/') ?: return null
        return getFile(context, if (previewUrl.isNullOrEmpty()) name else previewUrl.hashCode().toString() + "_" + name)
    }

    fun isDownloaded(context: Context, attachment: Attachment, previewUrl: String?): Boolean =
        getLocalFile(context, attachment, previewUrl)?.exists() == true

    /** Fetches [attachment]'s url into its local file on a background thread; [callback] hears on the main thread. */
    fun download(context: Context, attachment: Attachment, previewUrl: String?, callback: DownloadCallback) {
        val main = Handler(Looper.getMainLooper())
        val target = getLocalFile(context, attachment, previewUrl)
        Thread {
            try {
                if (target == null) throw java.io.IOException("No download folder")
                URL(attachment.url).openStream().use { input -> target.outputStream().use { input.copyTo(it) } }
                main.post { callback.onSuccess(target.absolutePath) }
            } catch (e: Exception) {
                target?.delete()
                main.post { callback.onFailure(e.message ?: e.toString()) }
            }
        }.start()
    }

    companion object {
        private const val PREFS_NAME = "attachment_downloads"
        private const val KEY_DOWNLOAD_VERSION = "download_version"

        /** The one instance, for Java callers. */
        @JvmField
        val instance = AttachmentDownloader()

        /** The download folder, created if missing; null only when it cannot be created. */
        @JvmStatic
        fun getDirectory(context: Context): File? {
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
            return if (dir.exists() || dir.mkdirs()) dir else null
        }

        /**
         * The file [fileName] inside the download folder, whether or not it exists yet; null when
         * there is no download folder.
         */
        @JvmStatic
        fun getFile(context: Context, fileName: String): File? =
            getDirectory(context)?.let { File(it, fileName) }

        /**
         * Path of the folder that a download of [url] is saved in. Every URL shares the one
         * download folder; null when there is none.
         */
        @JvmStatic
        fun getDownloadDirPath(context: Context, url: String?): String? =
            getDirectory(context)?.absolutePath

        /** Remembers [version] as the app version whose package was last downloaded. */
        @JvmStatic
        fun saveDownloadVersion(context: Context, version: String?) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_DOWNLOAD_VERSION, version)
                .apply()
        }
    }
}
