/*
 * Stand-in for the meeting host's message file helpers (renamed us.zoom.proguard.MessageFileUtils).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMMessageItem

object MessageFileUtils {
    @JvmStatic fun isEncryptedFileDownloadFailed(item: MMMessageItem): Boolean = false
    @JvmStatic fun getWebFileId(item: MMMessageItem, fileIndex: Long): String? = item.webFileId
}
