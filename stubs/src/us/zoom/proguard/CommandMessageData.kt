/*
 * Stand-in for the meeting host's chat-app shortcut command (renamed us.zoom.proguard.CommandMessageData): the chat,
 * app, action, text and the message or thread it was run on.
 */
package us.zoom.proguard

import android.content.Context
import java.lang.ref.WeakReference

class CommandMessageData(
    val sessionId: String,
    val robotJid: String,
    val actionId: String,
    val commandText: String?,
    val contextRef: WeakReference<Context>,
    val messageId: String? = null,
    val threadId: String? = null,
    val messageServerTime: Long = 0L,
    val threadServerTime: Long = 0L,
)
