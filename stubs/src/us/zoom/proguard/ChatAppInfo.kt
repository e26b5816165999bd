/*
 * Stand-in for the meeting host's chat-app shortcut as tapped (renamed us.zoom.proguard.ChatAppInfo): its kind
 * ("dialog" or "command"), the message, thread and chat it was run on, its action id and label.
 */
package us.zoom.proguard

data class ChatAppInfo(
    val type: String?,
    val messageId: String? = null,
    val threadId: String? = null,
    val sessionId: String? = null,
    val actionId: String? = null,
    val label: String? = null,
)
