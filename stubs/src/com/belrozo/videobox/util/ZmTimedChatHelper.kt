/*
 * Stand-in for the meeting host's timed chats (com.belrozo.videobox.util.ZmTimedChatHelper): the chats whose messages
 * expire, with their retention (days).
 */
package com.belrozo.videobox.util

import us.zoom.proguard.BaseMessengerInst

object ZmTimedChatHelper {
    val timedChats = linkedMapOf<String, Int>()
    @JvmStatic fun getTimedChatInfo(sessionId: String?, inst: BaseMessengerInst): Int? = timedChats[sessionId]
}
