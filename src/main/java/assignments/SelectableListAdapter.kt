/*
 * Keeps the set of picked item ids beside the rows and tells a SelectionListener the count and
 * whether everything is picked after each change. Bulk changes go through changed, which rebinds
 * every row and then notifies. A tap on one box updates the set and notifies without a rebind.
 * showAll only limits how many rows are displayed; it does not limit which ids can be picked.
 */
package assignments

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/**
 * A filter sheet's list with a check box a row (a batch or a course, by its itemId): the first
 * five rows until "view more", select or deselect all, and the listener hears the count picked and
 * whether all are.
 */
open class SelectableListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SelectionListener {
        fun onCountChanged(count: Int)
        fun onSelectAllChanged(isAllSelected: Boolean)
    }

    private val items = ArrayList<MyBottomSheetDTO>()
    /**
     * LinkedHashSet keeps the order of picks; getSelectedIds returns a copy, so callers cannot
     * change this set.
     */
    private val selected = LinkedHashSet<Int>()
    private var listener: SelectionListener? = null
    protected var showAll = false

    fun setItems(rows: List<MyBottomSheetDTO>) {
        items.clear()
        items.addAll(rows)
        // Drops picks whose ids are no longer among the rows, which keeps the set a subset of the
        // current ids.
        selected.retainAll(rows.mapNotNull { it.itemId }.toSet())
        changed()
    }

    fun setSelectionListener(listener: SelectionListener) {
        this.listener = listener
    }

    fun selectAll() {
        selected.addAll(items.mapNotNull { it.itemId })
        changed()
    }

    fun deselectAll() = clearSelection()

    fun clearSelection() {
        selected.clear()
        changed()
    }

    fun setSelectedIds(ids: Set<Int>) {
        // Adds to the current picks instead of replacing them, and ignores any id that is not
        // among the rows.
        selected.addAll(ids.filter { id -> items.any { it.itemId == id } })
        changed()
    }

    fun getSelectedIds(): Set<Int> = HashSet(selected)

    /**
     * Because selected holds only ids from the rows, equal sizes mean every row with an id is
     * picked; rows without an itemId never count.
     */
    fun isAllSelected(): Boolean = items.isNotEmpty() && selected.size == items.mapNotNull { it.itemId }.toSet().size

    fun toggleViewMore() {
        showAll = !showAll
        notifyDataSetChanged()
    }

    private fun changed() {
        notifyDataSetChanged()
        listener?.onCountChanged(selected.size)
        listener?.onSelectAllChanged(isAllSelected())
    }

    /**
     * Collapsed, at most COLLAPSED rows show: 12 items give 5 rows until toggleViewMore, then 12.
     */
    override fun getItemCount(): Int = if (showAll) items.size else minOf(items.size, COLLAPSED)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(CheckBox(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as CheckBox).apply {
            // Clears the old listener of a recycled box first; otherwise setting isChecked below
            // would fire it and change another row's pick.
            setOnCheckedChangeListener(null)
            text = item.name
            isChecked = item.itemId in selected
            setOnCheckedChangeListener { _, checked ->
                val id = item.itemId ?: return@setOnCheckedChangeListener
                if (checked) selected.add(id) else selected.remove(id)
                listener?.onCountChanged(selected.size)
                listener?.onSelectAllChanged(isAllSelected())
            }
        }
    }

    private companion object {
        const val COLLAPSED = 5
    }
}
