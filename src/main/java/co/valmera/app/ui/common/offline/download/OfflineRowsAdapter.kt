/*
 * Shared by both offline screens. Callers replace the whole row list through the rows setter,
 * which redraws everything. Each bind fills in the name and the line under it, wires the tap and
 * remove callbacks to that row, and shows the remove button only when the row is removable.
 */
package co.valmera.app.ui.common.offline.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R

/** The offline screens' rows: a name, a line under it, and (for a kept file) its Remove button. */
class OfflineRowsAdapter(private val onTap: (Row) -> Unit, private val onRemove: (Row) -> Unit) :
    RecyclerView.Adapter<OfflineRowsAdapter.Holder>() {

    /**
     * removable also decides whether a tap opens the file in OfflineDownloadFilesActivity.
     */
    data class Row(val id: String, val name: String, val meta: String, val removable: Boolean)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var rows: List<Row> = emptyList()
        set(value) {
            field = value
            /**
             * No diffing is done: every assignment rebinds all visible rows, even ones that did
             * not change.
             */
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_offline_download, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.itemView.requireViewById<TextView>(R.id.tv_offline_name).text = row.name
        holder.itemView.requireViewById<TextView>(R.id.tv_offline_meta).text = row.meta
        // The listeners are set again on every bind, so a recycled holder always calls back with
        // its current row and never with the row it showed before.
        holder.itemView.setOnClickListener { onTap(row) }
        holder.itemView.requireViewById<View>(R.id.btn_offline_remove).apply {
            // A hidden button keeps its click listener, but it cannot be tapped while GONE.
            visibility = if (row.removable) View.VISIBLE else View.GONE
            setOnClickListener { onRemove(row) }
        }
    }
}
