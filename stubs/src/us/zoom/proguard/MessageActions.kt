/*
 * Stand-in for the meeting host's message actions (renamed us.zoom.proguard): links open through a VIEW intent, files through the messenger core.
 */
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.view.mm.MMZoomFile

/**
 * Save, share, delete and preview have empty bodies; links and local files go to UrlUtils.openUrl,
 * and canOpenFile is always true.
 */
class MessageActions {
    fun handleLink(fragment: Fragment, url: String?): Boolean { UrlUtils.openUrl(fragment.context, url); return true }
    fun saveImage(fragment: Fragment, item: MMMessageItem, fileIndex: Long) {}
    fun openIntegrationLink(item: MMMessageItem, context: Context?) { UrlUtils.openUrl(context, item.integrationLink) }
    fun openInOtherApp(activity: Activity?, item: MMMessageItem) { UrlUtils.openUrl(activity, item.localFilePath?.let { "file://" + it }) }
    fun openFilePreview(fragment: Fragment, item: MMMessageItem, file: MMZoomFile, items: List<MMMessageItem>) {}
    fun shareFile(fragment: Fragment, item: MMMessageItem, fileIndex: Int) {}
    fun openFileWithOtherApp(activity: Activity?, item: MMMessageItem, fileIndex: Int) = openInOtherApp(activity, item)
    fun deleteFile(context: Context?, item: MMMessageItem, fileIndex: Int) {}
    fun canOpenUnsentFile(activity: Activity, item: MMMessageItem): Boolean = FileUtils.exists(item.localFilePath)
    fun canOpenFile(activity: Activity, item: MMMessageItem, inst: BaseMessengerInst): Boolean = true
}
