/*
 * Stand-in for the meeting host's messenger UI listener (com.belrozo.videobox.ptapp.IZoomMessengerUIListener): the notices of the messenger core.
 */
package com.belrozo.videobox.ptapp

import android.os.Bundle
import com.belrozo.videobox.ptapp.mm.GroupAction
import us.zoom.proguard.MessengerInst

interface IZoomMessengerUIListener {
    fun Indicate_DownloadGIFFromGiphyResultIml(respCode: Int, requestID: String?, fileid: String?, filePath: String?, sessionId: String?, msgId: String?)
    fun Indicate_EditMessageResultIml(reqId: String?, sessionId: String?, messageId: String?, newServerTime: Long, sendTime: Long, success: Boolean, messengerInst: MessengerInst)
    fun Indicate_RevokeMessageResult(reqId: String?, sessionId: String?, messageId: String?, messageXmppId: String?, newServerTime: Long, sendTime: Long,
        success: Boolean, destThreadIds: MutableList<String>?, extras: Bundle, messengerInst: MessengerInst)
    fun Notify_CloseReminder(reminder: IMProtos.ReminderInfo, success: Boolean)
    fun Notify_FetchHistoryMessagesByIDExpress(reqId: String?, sessionId: String?, guids: MutableList<String>?)
    fun Notify_ReminderExpire(reminder: IMProtos.ReminderInfo)
    fun Notify_ReminderUpdateUnread(count: Int)
    fun Notify_SetReminder(reminder: IMProtos.ReminderInfo, eventType: Int, success: Boolean)
    fun Notify_SyncReminderMessages(sessionId: String?)
    fun indicate_BuddyBlockedByIB(blockedList: MutableList<String>?)
    fun notify_StarMessageDataUpdate()
    fun onConfirmFileDownloaded(sessionId: String?, fileId: String?, msgId: Long, responseCode: Int)
    fun onConfirmPreviewPicFileDownloaded(sessionId: String?, fileId: String?, msgId: Long, responseCode: Int)
    fun onGroupAction(errorCode: Int, groupAction: GroupAction?, groupId: String?, messengerInst: MessengerInst)
    fun onIndicateInfoUpdatedWithJID(jid: String?)
    fun onNotify_ChatSessionUpdate(sessionId: String?)
    // Compose shortcuts: the core stored the shortcuts of this update request.
    fun Indicate_ChatAppsCustomizedComposeShortcutsResult(requestId: String) {}
    // Files browser: the core's file notices (ignored unless overridden).
    fun FT_DownloadByFileID_OnProgress(reqId: String, fileId: String?, contentByteSize: Int, percent: Int, completedSize: Int) {}
    fun Indicate_FileActionStatus(actionType: Int, fileId: String?, reqId: String?, fromJid: String?, session: String?, extra: String?) {}
    fun Indicate_FileAttachInfoUpdate(reqID: String, fileId: String?, errorCode: Int) {}
    fun Indicate_FileDeleted(reqID: String, fileId: String?, errorCode: Int) {}
    fun Indicate_FileDownloaded(reqID: String, fileId: String?, errorCode: Int) {}
    fun Indicate_FileShared(reqID: String, fileId: String?, sharee: String, newSession: String, newMsgXmppID: String, errorCode: Int) {}
    fun Indicate_FileUnshared(reqId: String, fileId: String?, errorCode: Int) {}
    fun Indicate_NewFileSharedByOthers(fileId: String?) {}
    fun Indicate_PreviewDownloaded(reqId: String, fileId: String?, errorCode: Int) {}
    fun Indicate_QuerySessionFilesResponse(reqId: String, session: String, errorCode: Int, fileIds: List<String>?, fromTime: Long, toTime: Long) {}
    fun Indicate_RenameFileResponse(errorCode: Int, reqId: String, fileId: String?, newName: String) {}
    fun Indicate_ThirdPartyFileStorageEvent(resp: IMProtos.FileEventInfoRsp) {}
    fun NotifyOutdatedHistoryRemoved(sessionIds: MutableList<String>?, eraseTime: Long) {}
}
