/*
 * Shows the chat messages that SessionManager holds, reading that list again on every count and
 * bind rather than keeping a copy. The blocked-user ids live in the adapter and are swapped whole
 * through updateBlockedUsers, which redraws every row. Each bind decides three things from the
 * sender's id: the displayed name, the fade, and whether the options icon shows. Choosing an
 * option sends a pin or block event through onChatOptionClicked.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import events.ChatOptionClickEvents
import session.SessionManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live room's chat messages (the session's list): sender and text; the tutor's own messages
 * are marked. On another user's message the tutor has options: pin its text, block (or unblock)
 * its sender. A blocked sender's messages are shown faded.
 */
class ChatRVAdapter(
    private val participants: CopyOnWriteArrayList<RoomParticipants>,
    private val isTutorSession: Boolean,
    private var blockedUsers: ArrayList<String>,
    private val fragmentManager: FragmentManager,
    private val isMessageFromTutor: (String) -> Boolean,
    private val onChatOptionClicked: (ChatOptionClickEvents) -> Unit,
    private val onChatItemClicked: () -> Unit,
    private val isDirectChat: Boolean
) : RecyclerView.Adapter<ChatRVAdapter.MessageHolder>() {

    /**
     * Looks up the row's name, message and options views once, when the row is created.
     */
    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.tvChatName)
        val message: TextView = view.requireViewById(R.id.tvChatMessage)
        val options: ImageView = view.requireViewById(R.id.ivChatOptions)
    }

    /**
     * This adapter sets up no observer on the session's list, so a change to it shows only after a
     * notify call.
     */
    private val messages get() = SessionManager.getInstance().chatMessages()

    /**
     * The caller's list is kept as given, not copied. Every row is redrawn because any row's fade
     * or block label may change.
     */
    fun updateBlockedUsers(blocked: ArrayList<String>) {
        blockedUsers = blocked
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_chat_message, parent, false))

    override fun getItemCount(): Int = messages.size

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val item = messages[position]
        // A null userId becomes "", and that value goes to both the tutor check and the blocked
        // lookup.
        val userId = item.userId.orEmpty()
        val own = isMessageFromTutor(userId)
        holder.name.text = if (own) holder.itemView.context.getString(R.string.live_chat_you) else item.name
        holder.message.text = item.message
        holder.itemView.alpha = if (blockedUsers.contains(userId)) 0.5f else 1f
        holder.itemView.setOnClickListener { onChatItemClicked() }
        // For example, in a tutor session another user's message shows the icon. In a direct chat,
        // or on the tutor's own message, it stays hidden.
        holder.options.visibility = if (isTutorSession && !own && !isDirectChat) View.VISIBLE else View.GONE
        holder.options.setOnClickListener {
            val context = holder.itemView.context
            // The label is chosen at tap time, so it reflects blockedUsers as it is then.
            val block = if (blockedUsers.contains(userId)) R.string.live_chat_unblock else R.string.live_chat_block
            // Item 0 is pin. Item 1 sends the same BlockUserClickEvent whether its label reads
            // block or unblock.
            AlertDialog.Builder(context)
                .setItems(arrayOf(context.getString(R.string.live_chat_pin), context.getString(block))) { _, which ->
                    if (which == 0) onChatOptionClicked(ChatOptionClickEvents.PinChatClickEvent(item.message.orEmpty()))
                    else onChatOptionClicked(ChatOptionClickEvents.BlockUserClickEvent(userId, item.name))
                }
                .show()
        }
    }
}
