/*
 * Shows a mixed list of folders and tests with single selection through per-row radio buttons. The
 * row kind comes from each item's type: folder rows are built with TestItemViewHolder and test
 * rows with TestFolderViewHolder. The list passed in is kept by reference and changed in place by
 * addItems and clearItems. Both holder kinds get a callback into setSelectedPosition, which stores
 * the index and rebinds the rows so only that row's button is checked.
 */
package app.freetest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTestBinding
import app.ui.binding.ItemTestFolderBinding
import co.valmera.app.data.model.freeresources.TestFolderListItem

class TestFolderListAdapter(
    private var testListItems: ArrayList<TestFolderListItem>,
    private var adapterListener: AdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_FOLDER = 0
        const val VIEW_TYPE_TEST = 1
    }

    /**
     * -1 means nothing is selected; any other value indexes testListItems.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            selectedPosition = position
            // Every row is rebound so that the previously checked button also clears. Moving from
            // 1 to 3 refreshes rows 0 through size-1, not just those two.
            notifyItemRangeChanged(0, testListItems.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only folder rows get adapterListener, which they use for row taps and for the
            // selection-enabled check.
            VIEW_TYPE_FOLDER -> TestItemViewHolder(
                ItemTestFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                adapterListener
            ) {
                setSelectedPosition(it)
            }
            VIEW_TYPE_TEST -> TestFolderViewHolder(
                ItemTestBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) {
                setSelectedPosition(it)
            }
            else -> throw Exception("Invalid ViewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TestItemViewHolder -> holder.bind(testListItems[position], selectedPosition)
            is TestFolderViewHolder -> holder.bind(testListItems[position], selectedPosition)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The check is case-sensitive, so a null type or "Folder" is treated as a test row.
        return if (testListItems[position].type != "folder") VIEW_TYPE_TEST else VIEW_TYPE_FOLDER
    }

    override fun getItemCount(): Int = testListItems.size

    fun addItems(items: ArrayList<TestFolderListItem>) {
        // Items are appended, so an existing selectedPosition still points at the same item. With
        // 20 rows and 20 new ones, rows 20 to 39 are reported inserted.
        val startPosition = testListItems.size
        testListItems.addAll(items)
        notifyItemRangeInserted(startPosition, items.size)
    }

    fun clearItems() {
        // The selection is cleared before the rows are removed so getSelectedItem cannot index a
        // position that no longer exists.
        selectedPosition = -1
        val itemCount = testListItems.size
        testListItems.clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    fun getSelectedItem(): TestFolderListItem? {
        return if (selectedPosition != -1) testListItems[selectedPosition] else null
    }

    /**
     * Implemented by the screen; only folder rows call it.
     */
    interface AdapterListener {
        fun onTestItemClicked(item: TestFolderListItem)
        fun isSelectionEnabled(): Boolean
    }
}
