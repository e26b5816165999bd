/*
 * Stand-in for the meeting host's drafts list adapter (renamed us.zoom.proguard.DraftsAdapter): a row per draft with its text and chat; a tap or long tap goes to the listener.
 */
package us.zoom.proguard

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class DraftsAdapter(private val context: Context) : RecyclerView.Adapter<DraftsAdapter.Holder>() {
    interface OnItemListener {
        fun onItemClick(draft: Draft?)
        fun onItemLongClick(draft: Draft?): Boolean
    }

    class Holder(val root: LinearLayout, val text: TextView, val chat: TextView) : RecyclerView.ViewHolder(root)

    private val drafts = mutableListOf<Draft>()
    private var listener: OnItemListener? = null

    fun setListener(l: OnItemListener) { listener = l }

    fun submitList(list: List<Draft>?) {
        drafts.clear()
        drafts.addAll(list ?: emptyList())
        notifyDataSetChanged()
    }

    /** Takes out the row of this chat and thread. */
    fun removeDraft(sessionId: String, threadId: String?) {
        val i = drafts.indexOfFirst { it.sessionId == sessionId && (it.threadId ?: "") == (threadId ?: "") }
        if (i >= 0) { drafts.removeAt(i); notifyItemRemoved(i) }
    }

    override fun getItemCount(): Int = drafts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 24, 32, 24)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val text = TextView(parent.context)
        val chat = TextView(parent.context)
        root.addView(text)
        root.addView(chat)
        return Holder(root, text, chat)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val draft = drafts[position]
        holder.text.text = draft.loc ?: ""
        holder.chat.text = draft.sessionId
        holder.root.setOnClickListener { listener?.onItemClick(draft) }
        holder.root.setOnLongClickListener { listener?.onItemLongClick(draft) ?: false }
    }
}
