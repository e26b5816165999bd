/*
 * Stand-in for the meeting host's voice-message downloader (renamed us.zoom.proguard.AudioFileDownloader):
 * it asks the messenger core's stand-in to download the message's file and answers with its
 * local path.
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMMessageItem

open class AudioFileDownloader(private val inst: BaseMessengerInst) {
    open fun download(item: MMMessageItem, callback: AudioDownloadCallback) {
        val session = inst.zoomMessenger?.getSessionById(item.sessionId)
        if (session == null || !session.downloadFileForMessage(item.messageId, 0L, false, true)) {
            callback.onDownloadFailed("download failed", item)
            return
        }
        item.localFilePath = session.getMessageById(item.messageId)?.getLocalFilePath(0L)
        callback.onDownloadSuccess(item)
    }
}
