/*
 * Stand-in for the meeting host's file store of the messenger core (com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr, native in the host).
 */
package com.belrozo.videobox.ptapp.mm

class ZoomFileContentMgr {
    val files = linkedMapOf<String, ZoomFile>()
    fun getFileWithWebFileID(webFileId: String?): ZoomFile? = files[webFileId]
    fun destroyFileObject(file: ZoomFile) {}
}
