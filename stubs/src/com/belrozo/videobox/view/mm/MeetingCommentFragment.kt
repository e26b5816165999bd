/*
 * Stand-in for the meeting host's in-meeting thread panel (com.belrozo.videobox.view.mm.MeetingCommentFragment): a
 * thread's message and its comments, on the shared MeetingMessagesPanel (its text box is the reply box).
 */
package com.belrozo.videobox.view.mm

import android.os.Bundle
import com.belrozo.videobox.ZmBaseCommentActivity
import com.belrozo.videobox.fragment.MeetingMessagesPanel
import com.belrozo.videobox.ptapp.mm.ZoomMessage

class MeetingCommentFragment : MeetingMessagesPanel() {
    override fun messenger() = (activity as ZmBaseCommentActivity).getMessengerInst().zoomMessenger

    override fun shown(messages: List<ZoomMessage>): List<ZoomMessage> {
        val threadId = arguments?.getString("threadId")
        return messages.filter { it.messageID == threadId || (threadId != null && it.threadID == threadId) }
    }

    companion object {
        @JvmStatic fun newInstance(sessionId: String?, threadId: String?) = MeetingCommentFragment().apply {
            arguments = Bundle().apply { putString("sessionId", sessionId); putString("threadId", threadId) }
        }
    }
}
