package performance

import assignments.SelectableListAdapter

/**
 * The performance tab's filter sheet list (batches or courses, by itemId): the assignments tab's
 * [SelectableListAdapter] under the names the performance tab calls.
 */
class FilterItemsAdapter : SelectableListAdapter() {

    interface SelectionListener {
        fun onAllSelectedChanged(isAllSelected: Boolean)
        fun onSelectionCountChanged(count: Int)
    }

    fun setSelectionListener(listener: SelectionListener) = setSelectionListener(object : SelectableListAdapter.SelectionListener {
        override fun onCountChanged(count: Int) = listener.onSelectionCountChanged(count)
        override fun onSelectAllChanged(isAllSelected: Boolean) = listener.onAllSelectedChanged(isAllSelected)
    })

    fun unselectAll() = deselectAll()

    /** Shows all rows, or the first five again. */
    fun toggleExpanded() = toggleViewMore()

    fun isExpanded(): Boolean = showAll
}
