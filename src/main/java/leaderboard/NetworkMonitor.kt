/*
 * Holds the batch list and keeps each batch's chosen state on its NameId. Taps change that state
 * directly. Bulk changes (all, none, or a given id set) redraw the list and report the chosen
 * count, and whether all are chosen, to the one registered callback. selectedIds reads the current
 * choice back.
 */
package leaderboard

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import java.util.ArrayList
import java.util.HashSet

/**
 * The leaderboard's batch filter: one check box a batch. It tells its [Callback] how many are
 * chosen and whether all are; [selectedIds] are the chosen batches' ids.
 */
class NetworkMonitor : RecyclerView.Adapter<NetworkMonitor.BatchHolder>() {

    /**
     * Both methods are called together after every change, count first.
     */
    interface Callback {
        fun onSelectedCountChanged(count: Int)
        fun onSelectAllChanged(isSelected: Boolean)
    }

    private val batches = ArrayList<NameId>()
    private var callback: Callback? = null

    fun setBatches(batches: List<NameId>) {
        this.batches.clear()
        this.batches.addAll(batches)
        notifyDataSetChanged()
    }

    fun setCallbacks(callback: Callback) {
        this.callback = callback
    }

    /**
     * resetAll and deselectAll both clear every choice.
     */
    fun resetAll() = setAll(false)

    fun deselectAll() = setAll(false)

    fun selectAllBatches() = setAll(true)

    /**
     * Ids missing from the list are ignored, and batches not in ids are cleared. For example, {2,
     * 9} over batches 1, 2 and 3 chooses only 2.
     */
    fun setSelectedIds(ids: Set<Int>) {
        batches.forEach { it.isSelected = it.id in ids }
        changed()
    }

    fun selectedIds(): HashSet<Int> = batches.filter { it.isSelected }.mapTo(HashSet()) { it.id }

    private fun setAll(selected: Boolean) {
        batches.forEach { it.isSelected = selected }
        changed()
    }

    private fun changed() {
        notifyDataSetChanged()
        val count = batches.count { it.isSelected }
        callback?.onSelectedCountChanged(count)
        // An empty list never counts as all chosen here, even though 0 equals its size.
        callback?.onSelectAllChanged(batches.isNotEmpty() && count == batches.size)
    }

    override fun getItemCount() = batches.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BatchHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard_batch_filter, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: BatchHolder, position: Int) {
        val batch = batches[position]
        // The old listener is removed first so that setting isChecked on a recycled box does not
        // change the batch it showed before.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = batch.name
        holder.box.isChecked = batch.isSelected
        holder.box.setOnCheckedChangeListener { _, checked ->
            batch.isSelected = checked
            val count = batches.count { it.isSelected }
            callback?.onSelectedCountChanged(count)
            // A tap updates only the model and the callback; the list is not redrawn, since the
            // box already shows the new state.
            callback?.onSelectAllChanged(count == batches.size)
        }
    }

    class BatchHolder(val box: CheckBox) : RecyclerView.ViewHolder(box)
}
