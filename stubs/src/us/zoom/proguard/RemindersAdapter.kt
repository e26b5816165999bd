/*
 * Stand-in for the meeting host's reminder list adapter (renamed us.zoom.proguard.RemindersAdapter): a row per reminder with its message, its time and Edit / Remove; a tap on a row goes to the message listener, a long tap opens the context menu.
 */
package us.zoom.proguard

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.view.mm.RemindMeSheetFragment
import us.zoom.videomeetings.R

class RemindersAdapter(private val listener: Listener, private val messageItemListener: MessageItemListener) :
    RecyclerView.Adapter<RemindersAdapter.Holder>() {

    interface Listener {
        fun onRemoveReminder(reminderInfo: IMProtos.ReminderInfo)
        fun onEditReminder(reminderInfo: IMProtos.ReminderInfo, isUpdate: Boolean, reminderAction: RemindMeSheetFragment.Action)
        fun onShowContextMenu(item: MMMessageItem?)
        fun onScrollToPosition(position: Int)
    }

    class Holder(val root: LinearLayout, val body: TextView, val time: TextView, val edit: Button, val remove: Button) : RecyclerView.ViewHolder(root)

    private var items: List<ReminderPresentationModel> = emptyList()

    fun submitData(data: List<ReminderItem>) {
        items = data.filterIsInstance<ReminderPresentationModel>()
        notifyDataSetChanged()
        val highlighted = items.indexOfFirst { it.highlightTime > 0 }
        if (items.isNotEmpty()) listener.onScrollToPosition(if (highlighted >= 0) highlighted else 0)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val ctx = parent.context
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 24, 32, 24)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val body = TextView(ctx)
        val time = TextView(ctx)
        val buttons = LinearLayout(ctx)
        val edit = Button(ctx).apply { setText(R.string.zm_mm_reminders_edit_285622) }
        val remove = Button(ctx).apply { setText(R.string.zm_btn_remove) }
        buttons.addView(edit)
        buttons.addView(remove)
        root.addView(body)
        root.addView(time)
        root.addView(buttons)
        return Holder(root, body, time, edit, remove)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        val item = model.messageItem
        holder.body.text = model.reminderInfo.note?.takeIf { it.isNotEmpty() } ?: item?.message ?: ""
        holder.time.text = model.timeText
        holder.root.isActivated = item?.isHighlighted == true
        holder.root.setOnClickListener { messageItemListener.onClickMessage(item) }
        holder.root.setOnLongClickListener { listener.onShowContextMenu(item); true }
        holder.edit.setOnClickListener { listener.onEditReminder(model.reminderInfo, true, RemindMeSheetFragment.Action.EDIT) }
        holder.remove.setOnClickListener { listener.onRemoveReminder(model.reminderInfo) }
    }
}
