/*
 * Stand-in for the meeting host's chat-app shortcut command (renamed us.zoom.proguard.CommandMessageData): the message
 * or thread it was run on, the chat, where it was run (on a message or from the compose box), the app's action, app
 * and text.
 */
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.repository.bos.webhook.ShortcutActionType
import java.lang.ref.WeakReference

class CommandMessageData(
    val messageId: String?,
    val threadId: String?,
    serverTime: Long?,
    val sessionId: String,
    val actionType: ShortcutActionType?,
    val actionId: String,
    val robotJid: String,
    val commandText: String?,
    context: Context?,
) {
    val contextRef = WeakReference(context)
    val messageServerTime: Long = serverTime ?: 0L
    val threadServerTime: Long = 0L
}
