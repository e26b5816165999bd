/*
 * Stand-in for the meeting host's message lookup under its renamed name
 * (com.belrozo.videobox.util.AnalyticsTracker.getMessage): a session's message from the messenger
 * core.
 */
package com.belrozo.videobox.util

import com.belrozo.videobox.ptapp.mm.ZoomMessage
import us.zoom.proguard.ChatMessengerInst

object AnalyticsTracker {
    @JvmStatic
    fun getMessage(sessionId: String?, messageId: String?, isComment: Boolean): ZoomMessage? =
        ChatMessengerInst.getInstance().zoomMessenger?.getSessionById(sessionId)?.getMessageById(messageId)
}
