/*
 * Stand-in for the messenger core's template messages (com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate):
 * which template messages only the signed-in user sees.
 */
package com.belrozo.videobox.ptapp.mm

class ZoomMessageTemplate {
    val onlyVisibleToYou = mutableSetOf<Pair<String?, String?>>()
    fun isOnlyVisibleToYou(sessionId: String?, messageId: String?): Boolean = (sessionId to messageId) in onlyVisibleToYou
    // Chat-app commands: shortcut and button commands sent to chat apps, and the webhook callback.
    val sentCommands = mutableListOf<List<Any?>>()
    var webhookCallbackId: String? = null
    fun clearWebhookCallbackID() { webhookCallbackId = null }
    fun sendShortcutCommand(sessionId: String?, robotJid: String?, actionId: String?, commandText: String?, context: Any?,
        messageId: String?, threadId: String?, messageServerTime: Long, threadServerTime: Long): Boolean =
        sentCommands.add(listOf("shortcut", sessionId, robotJid, actionId, commandText, messageId, threadId))
    fun sendButtonCommand(sessionId: String?, robotJid: String?, messageId: String?, actionId: String?, buttonValue: String?, eventId: String?): Boolean =
        sentCommands.add(listOf("button", sessionId, robotJid, messageId, actionId, buttonValue, eventId))
}
