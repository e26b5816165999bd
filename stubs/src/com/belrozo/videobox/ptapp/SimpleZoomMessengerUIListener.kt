/*
 * Stand-in for the meeting host's messenger UI listener base (com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener): every notice ignored unless overridden.
 */
package com.belrozo.videobox.ptapp

import android.os.Bundle
import com.belrozo.videobox.ptapp.mm.GroupAction
import us.zoom.proguard.MessengerInst

open class SimpleZoomMessengerUIListener : IZoomMessengerUIListener {
    override fun Indicate_DownloadGIFFromGiphyResultIml(respCode: Int, requestID: String?, fileid: String?, filePath: String?, sessionId: String?, msgId: String?) {}
    override fun Indicate_EditMessageResultIml(reqId: String?, sessionId: String?, messageId: String?, newServerTime: Long, sendTime: Long, success: Boolean, messengerInst: MessengerInst) {}
    override fun Indicate_RevokeMessageResult(reqId: String?, sessionId: String?, messageId: String?, messageXmppId: String?, newServerTime: Long, sendTime: Long,
        success: Boolean, destThreadIds: MutableList<String>?, extras: Bundle, messengerInst: MessengerInst) {}
    override fun Notify_CloseReminder(reminder: IMProtos.ReminderInfo, success: Boolean) {}
    override fun Notify_FetchHistoryMessagesByIDExpress(reqId: String?, sessionId: String?, guids: MutableList<String>?) {}
    override fun Notify_ReminderExpire(reminder: IMProtos.ReminderInfo) {}
    override fun Notify_ReminderUpdateUnread(count: Int) {}
    override fun Notify_SetReminder(reminder: IMProtos.ReminderInfo, eventType: Int, success: Boolean) {}
    override fun Notify_SyncReminderMessages(sessionId: String?) {}
    override fun indicate_BuddyBlockedByIB(blockedList: MutableList<String>?) {}
    override fun notify_StarMessageDataUpdate() {}
    override fun onConfirmFileDownloaded(sessionId: String?, fileId: String?, msgId: Long, responseCode: Int) {}
    override fun onConfirmPreviewPicFileDownloaded(sessionId: String?, fileId: String?, msgId: Long, responseCode: Int) {}
    override fun onGroupAction(errorCode: Int, groupAction: GroupAction?, groupId: String?, messengerInst: MessengerInst) {}
    override fun onIndicateInfoUpdatedWithJID(jid: String?) {}
    override fun onNotify_ChatSessionUpdate(sessionId: String?) {}
}
