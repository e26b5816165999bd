/*
 * Stand-in for the meeting host's in-meeting chat panel (com.belrozo.videobox.fragment.MeetingChatFragment): the
 * session's messages outside threads, on the shared MeetingMessagesPanel, with the session id as its header.
 */
package com.belrozo.videobox.fragment

import android.os.Bundle
import com.belrozo.videobox.ZmBaseChatActivity
import com.belrozo.videobox.ptapp.mm.ZoomMessage

class MeetingChatFragment : MeetingMessagesPanel() {
    override fun messenger() = (activity as ZmBaseChatActivity).getMessengerInst().zoomMessenger

    override fun shown(messages: List<ZoomMessage>) = messages.filter { it.threadID == null }

    override fun header() = arguments?.getString("sessionId") ?: ""

    companion object {
        @JvmStatic fun newInstance(sessionId: String?, isGroup: Boolean) = MeetingChatFragment().apply {
            arguments = Bundle().apply { putString("sessionId", sessionId); putBoolean("isGroup", isGroup) }
        }
    }
}
