/*
 * Stand-in for the meeting host's share check (renamed us.zoom.proguard.ShareFileChecker): a file the messenger core knows may be shared.
 */
package us.zoom.proguard

import android.content.Context

class ShareFileChecker private constructor() {
    fun canShare(context: Context?, webFileId: String?): Boolean =
        ZoomAppContext.getInstance().zoomFileContentMgr?.getFileWithWebFileID(webFileId) != null

    companion object {
        private val instance = ShareFileChecker()
        @JvmStatic fun get(): ShareFileChecker = instance
    }
}
