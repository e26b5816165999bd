/*
 * Stand-in part shared by the meeting host's in-meeting chat and thread panels (MeetingChatFragment,
 * MeetingCommentFragment): an optional header, the messages each panel shows ("sender: text") from its screen's
 * messenger, and a text box; back with text in the box clears the box first.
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
import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.ptapp.mm.ZoomMessenger

abstract class MeetingMessagesPanel : Fragment() {
    private var textBox: EditText? = null

    /** The messenger of the screen that holds the panel. */
    protected abstract fun messenger(): ZoomMessenger?

    /** Of the session's messages, those this panel shows. */
    protected abstract fun shown(messages: List<ZoomMessage>): List<ZoomMessage>

    protected open fun header(): String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val messenger = messenger()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            header()?.let { addView(TextView(context).apply { text = it }) }
            messenger?.getSessionById(arguments?.getString("sessionId"))?.messages?.let(::shown)?.forEach { m ->
                val sender = (messenger.getBuddyWithJID(m.senderID) ?: messenger.myself?.takeIf { it.jid == m.senderID })?.screenName ?: m.senderID
                addView(TextView(context).apply { text = "$sender: ${m.body}" })
            }
            textBox = EditText(context).also { addView(it) }
        }
    }

    /** Whether the press was taken here (a typed text is cleared). */
    fun handleBackPressed(): Boolean {
        val box = textBox ?: return false
        if (box.text.isEmpty()) return false
        box.text.clear()
        return true
    }
}
