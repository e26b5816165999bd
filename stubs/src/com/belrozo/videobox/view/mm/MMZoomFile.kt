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
            MMZoomFile(file.webFileId, file.fileName, file.localPath).apply {
                fileType = file.fileType
                ownerJid = file.ownerJid
                shareTimes.putAll(file.shareTimes)
                whiteboardLink = file.whiteboardLink
            }
    }

    // Channel links: the file's kind (1, 4, 5: images) and its preview.
    var fileType: Int = 0
    val webID: String get() = webFileId ?: ""
    val attachmentPreviewPath: String? get() = localPath

    // Files browser: who shared the file, where and when (ms, by session), and what kind it is.
    var ownerJid: String? = null
    val shareTimes = linkedMapOf<String, Long>()
    /** 0: the chat's own files; other values: a third-party storage's file, opened by its link. */
    var fileStorageSource: Int = 0
    var locationLink: String? = null
    var fileIntegrationUrl: String? = null
    var fileIntegrationType: Int = 0
    var fileIntegrationThirdFileStorage: Boolean = false
    val isIntegrationType: Boolean get() = fileIntegrationType != 0
    var whiteboardLink: String? = null
    val isWhiteboardPreview: Boolean get() = !whiteboardLink.isNullOrEmpty()
    var isPending: Boolean = false
    var reqId: String? = null
    var isDeletePending: Boolean = false
    var picturePreviewPath: String? = null
    val isPlayableVideo: Boolean get() = fileName?.lowercase()?.endsWith(".mp4") == true
    /** A share of the file to a chat (sharee: the chat's id). */
    class ShareAction(val sharee: String?)
    val shareAction: List<ShareAction> get() = shareTimes.keys.map { ShareAction(it) }
    fun getLastedShareTime(sessionId: String?): Long = shareTimes[sessionId] ?: 0L
}