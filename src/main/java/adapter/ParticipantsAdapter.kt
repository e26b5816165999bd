/*
 * Lists the room's participants from a CopyOnWriteArrayList. updateList swaps in a copy and
 * redraws all rows, while updateParticipant replaces the one row whose connectionID matches. A
 * userType of 0 marks the host, whose row gets the host label and never a block button. Other rows
 * show the button only when showRemoveParticipant is set. The button's label comes from
 * checkIfBlockedUser on each bind.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live room's participants: name and role; the tutor blocks or unblocks a student from the
 * chat ([onBlockStatusUpdate] with the student's id, the row and the name).
 */
class ParticipantsAdapter(
    private var list: CopyOnWriteArrayList<RoomParticipants>,
    private val showRemoveParticipant: Boolean,
    private val isWebRtcEnabled: Boolean,
    private val fragmentManager: FragmentManager,
    private val checkIfBlockedUser: (String) -> Boolean,
    private val onBlockStatusUpdate: (String?, Int, String?) -> Unit,
    private val isHandRaiseLimitAvailable: () -> Boolean,
    private val onParticipantHandRaiseUpdated: (Boolean) -> Unit
) : RecyclerView.Adapter<ParticipantsAdapter.ParticipantHolder>() {

    /**
     * Looks up the row's name and block views once, when the row is created.
     */
    class ParticipantHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.requireViewById(R.id.tvParticipantName)
        val block: TextView = view.requireViewById(R.id.tvParticipantBlock)
    }

    /** Shows [list] (a copy), then calls [onUpdated]. */
    fun updateList(list: List<RoomParticipants>, onUpdated: () -> Unit) {
        // Because the list is copied, later changes to the caller's list do not alter the rows.
        this.list = CopyOnWriteArrayList(list)
        notifyDataSetChanged()
        onUpdated()
    }

    /** Replaces the row of the same participant. */
    fun updateParticipant(participant: RoomParticipants) {
        // Only the first match is replaced. When no row matches, the index is -1 and nothing
        // changes.
        val index = list.indexOfFirst { it.connectionID == participant.connectionID }
        if (index >= 0) {
            list[index] = participant
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParticipantHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_participant, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ParticipantHolder, position: Int) {
        val participant = list[position]
        val context = holder.itemView.context
        // For userType 0 the host string is formatted with the name. Any other value shows the
        // plain name.
        holder.name.text = if (participant.userType == 0) context.getString(R.string.live_participant_host, participant.name) else participant.name
        val student = participant.userType != 0
        holder.block.visibility = if (showRemoveParticipant && student) View.VISIBLE else View.GONE
        holder.block.text = context.getString(
            if (checkIfBlockedUser(participant.connectionID.orEmpty())) R.string.live_chat_unblock else R.string.live_chat_block
        )
        // The position is read when tapped, so it stays current after moves. It can be
        // RecyclerView.NO_POSITION if the row has already been removed.
        holder.block.setOnClickListener { onBlockStatusUpdate(participant.connectionID, holder.bindingAdapterPosition, participant.name) }
    }
}
