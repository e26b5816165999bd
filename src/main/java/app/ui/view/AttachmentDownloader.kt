package app.ui.view

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where downloaded files live on the device, and a note of which app version was last fetched.
 *
 * Downloads go to the app's own external Downloads folder (no storage permission needed); when
 * external storage is not mounted the internal files folder is used instead.
 */
class AttachmentDownloader private constructor() {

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
