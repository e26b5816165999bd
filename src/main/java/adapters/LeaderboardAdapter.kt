/*
 * Keeps its own list of leaderboard rows, which updateData clears, refills and redraws. A row is
 * the user's own when its userId equals the one given at construction.
 */
package adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.LiveLeaderboardItem

/** The live room's poll leaderboard rows: rank, name and score; the user's own row is bold and named "You". */
class LeaderboardAdapter(private val userId: String) : RecyclerView.Adapter<LeaderboardAdapter.RowHolder>() {

    /**
     * This is the adapter's own list. Changes to the caller's list show only after the next
     * updateData.
     */
    private val rows = ArrayList<LiveLeaderboardItem>()

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.requireViewById(R.id.tvLeaderboardRank)
        val name: TextView = view.requireViewById(R.id.tvLeaderboardName)
        val score: TextView = view.requireViewById(R.id.tvLeaderboardScore)
    }

    fun updateData(list: List<LiveLeaderboardItem>) {
        rows.clear()
        rows.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_leaderboard, parent, false))

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        // For example, if the adapter was built with "42", only a row whose userId is "42" is
        // treated as the user's own.
        val own = row.userId == userId
        holder.rank.text = row.rank.toString()
        holder.name.text = if (own) holder.itemView.context.getString(R.string.live_chat_you) else row.name
        holder.score.text = row.score.toString()
        // Both branches set a typeface because a recycled row otherwise keeps the bold style of a
        // previous own row.
        listOf(holder.rank, holder.name, holder.score).forEach { it.setTypeface(null, if (own) Typeface.BOLD else Typeface.NORMAL) }
    }
}
