/*
 * Stand-in for the meeting host's file store of the messenger core (com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr, native in the host).
 */
package com.belrozo.videobox.ptapp.mm

class ZoomFileContentMgr {
    val files = linkedMapOf<String, ZoomFile>()
    fun getFileWithWebFileID(webFileId: String?): ZoomFile? = files[webFileId]
    fun destroyFileObject(file: ZoomFile) {}

    // Files browser: deleting a file of a chat, sharing one to another chat (the messenger listeners are told), previews.
    val deleted = mutableListOf<String>()
    val previewsRequested = mutableListOf<String>()
    private var nextReq = 0
    fun deleteFile(file: com.belrozo.videobox.view.mm.MMZoomFile?, sessionId: String?): String? {
        val id = file?.webID ?: return null
        files.remove(id) ?: return null
        deleted.add(id)
        return "delete-" + (++nextReq)
    }
    fun shareFile(webFileId: String?, sessionId: String): String? {
        val file = files[webFileId] ?: return null
        file.shareTimes[sessionId] = System.currentTimeMillis()
        val reqId = "share-" + (++nextReq)
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            us.zoom.proguard.ChatMessengerInst.getInstance().messengerUIListenerMgr.notify {
                it.Indicate_FileShared(reqId, file.webFileId, sessionId, sessionId, "", 0)
            }
        }
        return reqId
    }
    fun downloadImgPreview(webFileId: String?) { webFileId?.let { previewsRequested.add(it) } }
    fun downloadPreviewAttachment(webFileId: String?) { webFileId?.let { previewsRequested.add(it) } }
    fun syncFileInfoByFileID(webFileId: String?) {}
}
