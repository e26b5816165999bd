/*
 * Stand-in for the meeting host's chat screens (shared by the chat stand-ins): a session's messages, one text each.
 */
package com.belrozo.videobox

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import us.zoom.proguard.ChatMessengerInst

object ChatTranscript {
    fun view(context: Context, sessionId: String?): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = sessionId ?: "" })
        ChatMessengerInst.getInstance().zoomMessenger?.getSessionById(sessionId)?.messages?.forEach { m ->
            addView(TextView(context).apply { text = m.body ?: "" })
        }
    }
}
