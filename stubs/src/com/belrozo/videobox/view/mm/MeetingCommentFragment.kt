/*
 * Stand-in for the meeting host's in-meeting thread panel (com.belrozo.videobox.view.mm.MeetingCommentFragment): a
 * thread's message and its comments ("sender: text") from its screen's messenger, and a reply box; back with text
 * in the box clears the box first.
 */
package com.belrozo.videobox.view.mm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ZmBaseCommentActivity

class MeetingCommentFragment : Fragment() {
    private var replyBox: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val threadId = arguments?.getString("threadId")
        val messenger = (activity as ZmBaseCommentActivity).getMessengerInst().zoomMessenger
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            messenger?.getSessionById(arguments?.getString("sessionId"))?.messages
                ?.filter { it.messageID == threadId || (threadId != null && it.threadID == threadId) }?.forEach { m ->
                    val sender = (messenger.getBuddyWithJID(m.senderID) ?: messenger.myself?.takeIf { it.jid == m.senderID })?.screenName ?: m.senderID
                    addView(TextView(context).apply { text = "$sender: ${m.body}" })
                }
            replyBox = EditText(context).also { addView(it) }
        }
    }

    /** Whether the press was taken here (a typed reply is cleared). */
    fun handleBackPressed(): Boolean {
        val box = replyBox ?: return false
        if (box.text.isEmpty()) return false
        box.text.clear()
        return true
    }

    companion object {
        @JvmStatic fun newInstance(sessionId: String?, threadId: String?) = MeetingCommentFragment().apply {
            arguments = Bundle().apply { putString("sessionId", sessionId); putString("threadId", threadId) }
        }
    }
}
