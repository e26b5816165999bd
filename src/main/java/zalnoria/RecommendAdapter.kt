/*
 * Shows recommended users in a RecyclerView, each row holding a name and a remove icon that
 * appears only when the adapter is removable. The adapter works on the list it is given: removing
 * a row or replacing the contents changes that same list and then redraws every row.
 */
package zalnoria

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.zalnoRia.RecommendUser
import co.nick.ttqov.R
import app.ui.binding.ItemRecommendUserBinding

class RecommendAdapter(
        context: Context,
        val receipients: ArrayList<RecommendUser>,
        private var removable: Boolean,
        private var deleteItemListner: DeleteItemListener,
        private val inflater: LayoutInflater = LayoutInflater.from(context)) : RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder>() {

    /**
     * Holds the most recently inflated row binding; each holder keeps its own binding, and
     * onBindViewHolder uses that one.
     */
    private lateinit var binding: ItemRecommendUserBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        binding = ItemRecommendUserBinding.inflate(inflater, parent, false)
        return RecommendViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return receipients.size
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        holder.binding.tvName.text = receipients[position].name

        if (removable)
            holder.removeButton.visibility = View.VISIBLE
        else
            holder.removeButton.visibility = View.GONE

        // The listener captures the position at bind time; because each removal calls
        // notifyDataSetChanged, rows are rebound and receive fresh positions.
        holder.removeButton.setOnClickListener { removeItem(position, it) }
    }

    /**
     * Returns on an empty list; otherwise it removes the first element equal to the one at
     * position and redraws all rows.
     */
    fun removeItem(position: Int, view: View) {
        if (receipients.size < 1)
            return
        receipients.remove(receipients[position])
        notifyDataSetChanged()
    }

    /**
     * Copies the new items into the existing list instead of replacing it, so any holder of
     * receipients sees the change.
     */
    fun updateRecipients(receipients: ArrayList<RecommendUser>){
        this.receipients.clear()
        this.receipients.addAll(receipients)
        notifyDataSetChanged()
    }

    /**
     * requireViewById throws if either id is absent from the row layout; textView is the same
     * tv_name view that onBindViewHolder reaches through binding.
     */
    inner class RecommendViewHolder(val binding: ItemRecommendUserBinding) : RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = itemView.requireViewById(R.id.tv_name)
        val removeButton: ImageView = itemView.requireViewById(R.id.iv_remove)
    }

    public interface DeleteItemListener {
    }
}
