/*
 * Stand-in for the messenger core's chat session (com.belrozo.videobox.ptapp.mm.ZoomChatSession,
 * native in the host): the session's messages in memory, in the order added.
 */
package com.belrozo.videobox.ptapp.mm

class ZoomChatSession(val sessionId: String, private val messenger: ZoomMessenger) {
    val messages = mutableListOf<ZoomMessage>()
    /** A channel or group chat (its id names a conference) rather than a one-to-one chat. */
    val isGroup: Boolean get() = sessionId.contains("@conference")

    fun getMessageById(messageId: String?): ZoomMessage? = messages.firstOrNull { it.messageID == messageId }

    fun getMessageByXMPPGuid(guid: String?): ZoomMessage? = messages.firstOrNull { it.messageXMPPGuid == guid }

    fun getMessageByServerTime(serverTime: Long, exact: Boolean): ZoomMessage? =
        messages.firstOrNull { it.serverTime == serverTime }

    fun downloadFileForMessage(messageId: String?, fileIndex: Long, rebuildConnection: Boolean, userAction: Boolean): Boolean =
        getMessageById(messageId)?.download(fileIndex) ?: false

    fun checkAutoDownloadForMessage(messageId: String?): Boolean = downloadFileForMessage(messageId, 0L, false, false)

    fun downloadPreviewAttachmentForMessage(messageId: String?): Boolean = getMessageById(messageId) != null

    fun starMessage(serverTime: Long): Boolean = messenger.starred.add(sessionId to serverTime)

    fun discardStarMessageForStarred(serverTime: Long): Boolean = messenger.starred.remove(sessionId to serverTime)

    // Channel links
    fun deleteLocalMessage(messageId: String?): Boolean = messages.removeAll { it.messageID == messageId }

    // Message rows: the messages marked unread, the session's group.
    val markedUnread = mutableSetOf<String>()
    fun isMessageMarkUnread(guid: String?): Boolean = guid in markedUnread
    fun getSessionGroup(): ZoomGroup? = messenger.getGroupById(sessionId)
    // Compose shortcuts: chat-app commands sent in this chat (robot jid, command).
    val addonCommands = mutableListOf<Pair<String, String>>()
    fun sendAddonCommand(robotJid: String?, command: String?): Boolean =
        if (robotJid.isNullOrEmpty() || command.isNullOrEmpty()) false else addonCommands.add(robotJid to command)
}
