/*
 * Stand-in for the meeting host's file of a message (com.belrozo.videobox.view.mm.MMZoomFile).
 */
package com.belrozo.videobox.view.mm

import com.belrozo.videobox.ptapp.mm.ZoomFile
import com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr
import us.zoom.proguard.BaseMessengerInst

class MMZoomFile(val webFileId: String?, val fileName: String?, val localPath: String?, val fileIndex: Long = 0L) {
    val isImage: Boolean get() = fileName?.lowercase()?.let { it.endsWith(".png") || it.endsWith(".jpg") || it.endsWith(".gif") } == true
    companion object {
        @JvmStatic fun initWithZoomFile(file: ZoomFile, mgr: ZoomFileContentMgr, inst: BaseMessengerInst): MMZoomFile =
            MMZoomFile(file.webFileId, file.fileName, file.localPath)
    }
}
