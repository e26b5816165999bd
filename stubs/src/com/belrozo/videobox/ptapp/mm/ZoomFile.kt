/*
 * Stand-in for the meeting host's file of the messenger core (com.belrozo.videobox.ptapp.mm.ZoomFile, native in the host).
 */
package com.belrozo.videobox.ptapp.mm

class ZoomFile(val webFileId: String, val fileName: String?, val fileSize: Long, var localPath: String? = null) {
    // Files browser: the sharer, the kind (1 image, 7 whiteboard, 6 not listed) and the share times by chat (ms).
    var ownerJid: String? = null
    var fileType: Int = 0
    val shareTimes = linkedMapOf<String, Long>()
    var whiteboardLink: String? = null
}
