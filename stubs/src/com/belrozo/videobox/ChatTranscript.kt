/*
 * Stand-in for the meeting host's chat screens (shared by the chat stand-ins): a session's messages, one text each
 * (a channel's join requests as their rows).
 */
package com.belrozo.videobox

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.view.mm.message.MessageDeepLinkJoinRequestView
import com.belrozo.videobox.view.mm.message.MessageDeepLinkJoinRequestView.DeepLinkRequestType
import us.zoom.proguard.ChatMessengerInst

object ChatTranscript {
    fun view(context: Context, sessionId: String?): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = sessionId ?: "" })
        ChatMessengerInst.getInstance().zoomMessenger?.getSessionById(sessionId)?.messages?.forEach { m ->
            addView(joinRequestRow(context, m) ?: TextView(context).apply { text = m.body ?: "" })
        }
    }

    /** A channel's join-request message (types 29 to 32: asked, approved, declined, added) shows as its row. */
    private fun joinRequestRow(context: Context, m: ZoomMessage): View? {
        val type = when (m.messageType) {
            29 -> DeepLinkRequestType.REQUEST; 30 -> DeepLinkRequestType.APPROVED
            31 -> DeepLinkRequestType.DECLINED; 32 -> DeepLinkRequestType.ADDED; else -> return null
        }
        val item = MMMessageItem().apply {
            sessionId = m.sessionId; messageId = m.messageID; fromJid = m.senderJid; serverSideTime = m.serverTime
            messageType = m.messageType; screenName = m.senderName ?: m.senderJid
            buddyMetaInfo = ZmBuddyMetaInfo(m.senderJid, m.senderName)
        }
        return MessageDeepLinkJoinRequestView(context).apply { setDeepLinkRequestType(type); setMessageItem(item) }
    }
}
