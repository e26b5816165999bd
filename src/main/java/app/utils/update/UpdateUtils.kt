/*
 * Handles in-app APK updates. handleUpdateUrl installs an already downloaded APK if one exists;
 * otherwise returnFinalUrl probes a density-specific URL with a HEAD request and falls back to the
 * primary URL. downloadApk then enqueues a WorkManager download and watches it, installing the
 * file on success. getApkFileName(url) names both the cached-file lookup and the download, which
 * is how a later call finds the file. The object also builds the update bottom sheet and compares
 * dotted version strings.
 */
package app.utils.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkInfo

import co.valmera.app.ValmeraApplication
import co.valmera.app.utils.AppConstants.ApiValue
import co.valmera.app.ui.common.videostore.batchdetail.FileDownloadWorker
import co.valmera.app.ui.updateApk.ApkUpdateBottomSheetFragment
import co.valmera.app.ui.updateApk.ApkUpdateListener
import app.ui.view.AttachmentDownloader
import co.nick.ttqov.R

import extensions.isNotNullAndNotEmpty
import extensions.isUpdateRequired

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import kotlin.math.max

object UpdateUtils {

    /**
     * Check if a URL exists by sending a HEAD request
     * @param url The URL to check
     * @return true if URL exists (returns 200 status code), false otherwise
     */
    suspend fun checkURLExists(url: String): Boolean = withContext(Dispatchers.IO) {
        // Declared outside try so finally can disconnect even when opening or reading throws; any
        // exception, such as a malformed URL or a timeout, yields false.
        var connection: HttpURLConnection? = null
        try {
            val urlObj = URL(url)
            connection = urlObj.openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 2000
            
            // Check if we get a 200 response code (OK)
            val responseCode = connection.responseCode
            // Only status 200 counts; any other code, e.g. 204 or 404, gives false.
            responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            false
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Bytes come from downloadUrl but the file is named from url and placed in parentDir, so
     * getDownloadedApkFile can later find it by url alone; the observer is bound to lifecycleOwner
     * and stops when that owner is destroyed.
     */
    fun downloadApk(
        context: Context,
        downloadUrl: String?,
        url: String?,
        lifecycleOwner: LifecycleOwner,
        parentDir: String?,
        fragment: ApkUpdateBottomSheetFragment?,
    ) {
        val response = FileDownloadWorker.enqueueDownload(
            context, downloadUrl, getApkFileName(url), parentDir
        )
        val workManager = response.first
        val workInfo = response.second
        CoroutineScope(Dispatchers.Main).launch {
            // On each WorkInfo update, FAILED re-enables the buttons that handleUpdateUrl
            // disabled, and SUCCEEDED reads the saved path from the worker's output data and
            // starts the installer.
            workManager.getWorkInfoByIdLiveData(workInfo.id).observe(lifecycleOwner) { workInfo ->
                if (workInfo?.state == WorkInfo.State.FAILED && workInfo.state.isFinished) {
                    fragment?.setButtonsEnabled(true)
                }
                // the downloaded package goes to the installer
                if (workInfo?.state == WorkInfo.State.SUCCEEDED) {
                    installApk(File(workInfo.outputData.getString(FileDownloadWorker.KEY_FILE_PATH)!!), context)
                }
            }
        }
        // Runs right after enqueuing, without waiting for the download to finish.
        AttachmentDownloader.saveDownloadVersion(
            ValmeraApplication.getValmeraApplicationContext(), "1.4.91.2"
        )
    }

    /**
     * Does nothing unless both url and primaryUrl are non-empty; otherwise it passes the expected
     * file's parent directory on, so the download lands where getDownloadedApkFile looks.
     */
    fun handleUpdateUrl(
        url: String?,
        primaryUrl: String?,
        fragment: ApkUpdateBottomSheetFragment?,
        lifecycleOwner: LifecycleOwner,
        context: Context
    ) {
        if (url.isNotNullAndNotEmpty() && primaryUrl.isNotNullAndNotEmpty()) {
            val fileInfo = getDownloadedApkFile(url ?: "", context)
            if (fileInfo.first) installApk(fileInfo.second, context)
            else {
                Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show()
                fragment?.setButtonsEnabled(false)
                returnFinalUrl(primaryUrl, context, lifecycleOwner, fragment, url, fileInfo.second.parent)
            }
        }
    }

    fun returnFinalUrl(
        primaryUrl: String?,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragment: ApkUpdateBottomSheetFragment?,
        url: String?,
        parentDir: String?,
    ) {
        val baseName = primaryUrl?.substringBeforeLast('.')
        val screenDensity = getDensitySuffix(context)
        val densityTargetedUrl = "$baseName-$screenDensity"

        // Launched on Main because checkURLExists switches to IO itself and downloadApk observes
        // LiveData, which must happen on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            if (checkURLExists(densityTargetedUrl)) {
                downloadApk(
                    context, densityTargetedUrl, url, lifecycleOwner, parentDir, fragment
                )
            } else {
                downloadApk(
                    context, primaryUrl, url, lifecycleOwner, parentDir, fragment
                )
            }
        }
    }

    /**
     * The File is returned even when it is missing, so callers can use its parent directory as the
     * download target.
     */
    fun getDownloadedApkFile(
        url: String, context: Context
    ): Pair<Boolean, File> {
        val apkDir = AttachmentDownloader.getDownloadDirPath(context, url)

        val fileName = getApkFileName(url)
        val apkFile = File(apkDir, fileName)

        return Pair(apkFile.exists(), apkFile)
    }

    /**
     * Drives which steps text and animation createUpdateFragment shows; on API 26 and later it
     * reflects whether this app may request package installs.
     */
    fun canInstallUnknownSources(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val packageManager: PackageManager = ValmeraApplication.appContext.packageManager
            packageManager.canRequestPackageInstalls()
        } else {
            true // Before Android 8.0, unknown sources can always be installed
        }
    }

    /**
     * Takes the text between the first '-' and the first '.', e.g. "a/b-xyz.apk": startIndex 2,
     * '-' at 3, '.' at 7, giving "xyz"; a '-' that is absent or at or before startIndex yields
     * "Universal".
     */
    fun extractBuildFlavor(url: String?): String {
        return url?.let {
            val startIndex =
                it.indexOf('/') + 1 // Find the '/' and move past it

            if (it.indexOf('-') <= startIndex) {
                return "Universal"
            } else {
                val endIndex = it.indexOf('.')  // Find the '.' after the flavor
                return it.substring(
                    it.indexOf('-') + 1, endIndex
                )
            }
        } ?: "Universal"  // Default flavor when the link is null
    }

    /**
     * Buckets densityDpi as below 480, below 640, or higher; returnFinalUrl appends the result
     * after a '-'.
     */
    fun getDensitySuffix(context: Context): String {
        val densityDpi = context.resources.displayMetrics.densityDpi
        return when {
            densityDpi < 480 -> ""
            densityDpi < 640 -> ""
            else -> ""
        }
    }

    /**
     * Joins package name, url and ".apk" with no separator, e.g. com.x and v2 give com.xv2.apk.
     */
    fun getApkFileName(url: String?): String {
        return ValmeraApplication.appContext.packageName + url + ".apk"
    }

    /**
     * isUpdateRequired picks app_update_req with ApiValue.NO or app_update_available with
     * ApiValue.YES; steps text and animation depend only on canInstallUnknownSources, while
     * message and forceUpdate pass through unchanged.
     */
    fun createUpdateFragment(
        updateType: Int,
        context: Context,
        callback: ApkUpdateListener,
        forceUpdate: Boolean = false
    ): ApkUpdateBottomSheetFragment {
        val message = context.getString(R.string.please_update_the_app_to_use_latest_features)
        val steps =
            if (!canInstallUnknownSources()) context.getString(R.string.app_update_available_steps)
            else context.getString(R.string.app_update_steps_with_setting_permission)

        val lottieFileSource =
            if (!canInstallUnknownSources()) R.raw.full_apk_d
            else R.raw.apk_install_only

        return if (updateType.isUpdateRequired()) {
            ApkUpdateBottomSheetFragment.newInstance(
                context.getString(R.string.app_update_req),
                message,
                steps,
                lottieFileSource,
                callback,
                ApiValue.NO.value,
                forceUpdate
            )
        } else ApkUpdateBottomSheetFragment.newInstance(
                context.getString(R.string.app_update_available),
                message,
                steps,
                lottieFileSource,
                callback,
                ApiValue.YES.value,
                forceUpdate
            )
    }

    /**
     * The file must lie under a path this app's FileProvider authority exposes, since
     * getUriForFile throws otherwise and that call sits outside the try.
     */
    fun installApk(filePath: File, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Needed because the installer is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)

        val uri = FileProvider.getUriForFile(
            context,
            context.getString(R.string.valmera_provider_authority),
            filePath
        )

        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // Lets the installer, a separate app, read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            ContextCompat.startActivity(ValmeraApplication.appContext, intent, null)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                ValmeraApplication.appContext,
                ValmeraApplication.appContext.getString(R.string.make_sure_to_give_permission),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            Toast.makeText(
                ValmeraApplication.appContext,
                ValmeraApplication.appContext.getString(R.string.make_sure_to_give_permission),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun isApkFile(fileName: String): Boolean {
        return fileName.endsWith(".apk", ignoreCase = true)
    }

    fun compareVersions(version1: String?, version2: String?): Int {
        if (version1 == null || version1.isEmpty() || version2 == null || version2.isEmpty()) {
            return 0 // Invalid input
        }

        val parts1 =
            version1.split('.').toTypedArray()
        val parts2 =
            version2.split('.').toTypedArray()

        val maxLength = max(parts1.size, parts2.size)
        for (i in 0 until maxLength) {
            val num1: Int =
                if (i < parts1.size) parts1[i].toIntOrNull() ?: 0
            else 0
            val num2: Int =
                if (i < parts2.size) parts2[i].toIntOrNull() ?: 0
            else 0

            if (num1 != num2) {
                return if (num1 > num2) 1 else 2
            }
        }

        return 0 // Versions are equal
    }
}
