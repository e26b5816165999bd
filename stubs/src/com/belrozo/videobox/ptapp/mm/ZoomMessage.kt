/*
 * Stand-in for the messenger core's message (com.belrozo.videobox.ptapp.mm.ZoomMessage, native in
 * the host): a message of a session held in memory; a file message keeps its content until
 * ZoomChatSession.downloadFileForMessage writes it to its local path.
 */
package com.belrozo.videobox.ptapp.mm

import com.belrozo.videobox.VideoBoxApplication
import java.io.File

class ZoomMessage(
    val messageID: String,
    val sessionId: String,
    val serverTime: Long,
    var body: String? = null,
    val messageType: Int = 0,
    /** The file's content on the server side, for a file or voice message. */
    var fileContent: ByteArray? = null,
) {
    var messageXMPPGuid: String = messageID
    /** The sender's jid. */
    var senderID: String? = null
    /** The thread a comment belongs to (null for a thread's own message). */
    var threadID: String? = null
    var isPlayed = false
        private set

    fun setAsPlayed(played: Boolean): Boolean {
        isPlayed = played
        return true
    }

    /** Where the file is kept on the device once downloaded (null for a message without a file). */
    fun getLocalFilePath(fileIndex: Long): String? {
        if (fileContent == null) return null
        val dir = File(VideoBoxApplication.getNonNullInstance().cacheDir, "zm_files/$sessionId")
        return File(dir, "$messageID-$fileIndex").path
    }

    internal fun download(fileIndex: Long): Boolean {
        val content = fileContent ?: return false
        val file = File(getLocalFilePath(fileIndex)!!)
        file.parentFile?.mkdirs()
        file.writeBytes(content)
        return true
    }

    // Channel links: the sender and the parts a link preview shows.
    var senderJid: String? = null
    var senderName: String? = null
    var isDeletedThread = false
    var scheduleMeetingInfo: com.belrozo.videobox.ptapp.IMProtos.ScheduleMeetingInfo? = null
    var giphyID: String? = null
    val files = mutableListOf<com.belrozo.videobox.view.mm.MMZoomFile>()
    val groupID: String get() = sessionId
    val serverSideTime: Long get() = serverTime
    fun IsDeletedThread(): Boolean = isDeletedThread
    fun getAllMMZoomFiles(): List<com.belrozo.videobox.view.mm.MMZoomFile> = files
    fun couldReallySupport(): Boolean = true
    fun getPMCUnsupportMessageType(): Int = 0
    fun getPicturePreviewPath(fileIndex: Int): String? = files.getOrNull(fileIndex)?.localPath
}
