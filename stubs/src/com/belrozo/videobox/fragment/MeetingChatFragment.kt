/*
 * Stand-in for the meeting host's in-meeting chat panel (com.belrozo.videobox.fragment.MeetingChatFragment): the
 * session's messages ("sender: text") from its screen's messenger, and a compose box; back with text in the box
 * clears the box first.
 */
package com.belrozo.videobox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ZmBaseChatActivity

class MeetingChatFragment : Fragment() {
    private var composeBox: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sessionId = arguments?.getString("sessionId")
        val messenger = (activity as ZmBaseChatActivity).getMessengerInst().zoomMessenger
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = sessionId ?: "" })
            messenger?.getSessionById(sessionId)?.messages?.filter { it.threadID == null }?.forEach { m ->
                val sender = (messenger.getBuddyWithJID(m.senderID) ?: messenger.myself?.takeIf { it.jid == m.senderID })?.screenName ?: m.senderID
                addView(TextView(context).apply { text = "$sender: ${m.body}" })
            }
            composeBox = EditText(context).also { addView(it) }
        }
    }

    /** Whether the press was taken here (a typed text is cleared). */
    fun handleBackPressed(): Boolean {
        val box = composeBox ?: return false
        if (box.text.isEmpty()) return false
        box.text.clear()
        return true
    }

    companion object {
        @JvmStatic fun newInstance(sessionId: String?, isGroup: Boolean) = MeetingChatFragment().apply {
            arguments = Bundle().apply { putString("sessionId", sessionId); putBoolean("isGroup", isGroup) }
        }
    }
}
