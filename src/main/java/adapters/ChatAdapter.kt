/*
 * Shows each row of text in order, one per line. A tap hands the row's current adapter position to
 * onClick, which by default does nothing.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of the chats page (ChatFragmentNew): one line of text each. */
class ChatAdapter(val rows: List<CharSequence>, val onClick: (Int) -> Unit = {}) : RecyclerView.Adapter<ChatAdapter.RowHolder>() {

    // The holder's view is the TextView itself, because the platform's simple_list_item_1 layout
    // has a TextView as its root. The cast below relies on this.
    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.text.text = rows[position]
        holder.text.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = rows.size
}
