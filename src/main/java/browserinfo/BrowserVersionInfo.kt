/*
 * Reports the device's SDK level and the installed version names of the Chrome and Android System
 * WebView packages. Each version lookup returns an empty string when the package is missing or has
 * no version name.
 */
package browserinfo

import android.content.Context
import android.os.Build

object BrowserVersionInfo {

    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    fun getChromeVersion(context: Context): String {
        return try {
            // getPackageInfo throws when the package is not installed; the catch below prints the
            // stack trace and returns an empty string.
            val pInfo = context.packageManager.getPackageInfo("com.android.chrome", 0)
            pInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getWebViewVersion(context: Context): String {
        return try {
            val pInfo = context.packageManager.getPackageInfo("com.google.android.webview", 0)
            pInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
