/*
 * Binds each leaderboard row to an item_leaderboard view showing its rank, name, batch name and a
 * marks string built from the row's marks and maximum marks. Pages are appended to the held list,
 * and every change redraws the whole list.
 */
package leaderboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.leaderboard.Leaderboard
import java.util.ArrayList

/** The leaderboard's rows: rank, name, batch and marks. [setItems] appends a page; [clear] empties it. */
class LeaderboardAdapter(context: Context, private val items: ArrayList<Leaderboard>) :
    RecyclerView.Adapter<LeaderboardAdapter.RowHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Appends and never replaces; call clear first to start over. The list given to the
     * constructor is the one held, so its owner sees these changes too.
     */
    fun setItems(page: List<Leaderboard>) {
        items.addAll(page)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(inflater.inflate(R.layout.item_leaderboard, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = items[position]
        holder.rank.text = row.rank.toString()
        holder.name.text = row.name
        holder.batch.text = row.batchName
        holder.marks.text = holder.itemView.context.getString(R.string.leaderboard_marks, marks(row.marks), marks(row.maxMarks))
    }

    /**
     * Whole marks print without a decimal part: 45.0 shows as "45", 45.5 as "45.5", and a missing
     * value as "-".
     */
    private fun marks(value: Double?) = value?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() } ?: "-"

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * requireViewById throws if item_leaderboard lacks the id, rather than returning null.
         */
        val rank: TextView = itemView.requireViewById(R.id.tv_rank)
        val name: TextView = itemView.requireViewById(R.id.tv_name)
        val batch: TextView = itemView.requireViewById(R.id.tv_batch_name)
        val marks: TextView = itemView.requireViewById(R.id.tv_marks)
    }
}
