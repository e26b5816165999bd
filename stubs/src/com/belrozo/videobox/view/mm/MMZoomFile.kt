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

    // Z1c channel links: the file's kind (1, 4, 5: images) and its preview.
    var fileType: Int = 0
    val webID: String? get() = webFileId
    val attachmentPreviewPath: String? get() = localPath
}
