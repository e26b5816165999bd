/*
 * Stand-in for the meeting host's reminder row model (renamed us.zoom.proguard.ReminderPresentationModel): the reminder with its message loaded from the messenger core.
 */
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.view.mm.MMMessageItem

class ReminderPresentationModel(
    val reminderInfo: IMProtos.ReminderInfo,
    private val messengerInst: MessengerInst,
    private val navContext: NavContext,
) : ReminderMessageItem {
    var messageItem: MMMessageItem? = null
    var highlightTime = 0L
    var timeText: String = ""
    var needsRefresh = false

    /** Loads the reminder's message; false when the core no longer holds it. */
    fun loadMessage(context: Context): Boolean {
        val message = messengerInst.zoomMessenger?.getSessionById(reminderInfo.session)?.getMessageById(reminderInfo.msgId) ?: return false
        messageItem = MMMessageItem().apply {
            sessionId = message.sessionId
            messageId = message.messageID
            messageGuid = message.messageXMPPGuid
            serverSideTime = message.serverTime
            messageType = message.messageType
            messageState = 2
            this.message = message.body
            localFilePath = message.getLocalFilePath(0L)
            isPlayed = message.isPlayed
            isSentByMe = true
        }
        return true
    }

    fun isValid(): Boolean = messageItem != null

    override fun toMessageItem(): MMMessageItem? = messageItem
}
