/*
 * Stand-in for the meeting host's list adapter with batched changes (us.zoom.uicommon.widget.recyclerview.AsyncListAdapter):
 * rows inserted or removed at once, or gathered in a transaction and applied on commit (as one change, the
 * callback run after). Changes are applied on the calling thread here.
 */
package us.zoom.uicommon.widget.recyclerview

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class AsyncListAdapter<T : Any, VH : RecyclerView.ViewHolder>(private val diff: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()

    fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    fun insert(position: Int, item: T) { items.add(position, item); notifyItemInserted(position) }

    fun insert(position: Int, list: List<T>) { items.addAll(position, list); notifyItemRangeInserted(position, list.size) }

    fun remove(position: Int, count: Int) {
        if (count <= 0) return
        repeat(count) { items.removeAt(position) }
        notifyItemRangeRemoved(position, count)
    }

    fun beginTransaction(): Transaction<T> = Transaction(this)

    class Transaction<T : Any>(private val adapter: AsyncListAdapter<T, *>) {
        private val ops = mutableListOf<(MutableList<T>) -> Unit>()
        fun insert(position: Int, item: T) { ops.add { it.add(position, item) } }
        fun insert(position: Int, list: List<T>) { ops.add { it.addAll(position, list) } }
        fun remove(position: Int, count: Int) { ops.add { l -> repeat(count) { l.removeAt(position) } } }
        fun commit() = commit(null, false)
        fun commit(callback: Runnable?, animate: Boolean) {
            val old = ArrayList(adapter.items)
            val new = ArrayList(old).also { l -> ops.forEach { it(l) } }
            ops.clear()
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = new.size
                override fun areItemsTheSame(o: Int, n: Int) = adapter.diff.areItemsTheSame(old[o], new[n])
                override fun areContentsTheSame(o: Int, n: Int) = adapter.diff.areContentsTheSame(old[o], new[n])
            })
            adapter.items.clear()
            adapter.items.addAll(new)
            if (animate) result.dispatchUpdatesTo(adapter) else adapter.notifyDataSetChanged()
            callback?.run()
        }
    }
}
