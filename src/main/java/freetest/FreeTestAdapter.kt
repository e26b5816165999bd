/*
 * Fills one shared row layout for both folders and tests, choosing the row's texts, its options
 * button and its popup menu from the item's type and the listener's role answers. Those role
 * answers are read again on every bind, so a role change shows only after rows are rebound. Taps
 * never change the list itself; they report the item to the listener. Paging goes through addItems
 * and clear, which change the backing list and notify only the affected range.
 */
package freetest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTestBinding
import app.ui.view.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.TestFolderListItem

/**
 * The free tests list (FreeTestFragment): a folder row opens the folder; a test row previews the
 * test. A tutor allowed to change them gets each row's options (share, stats, edit, delete; a
 * folder's edit and delete); a student gets "Take test" on a test row.
 */
class FreeTestAdapter(
    private val items: ArrayList<TestFolderListItem>,
    private val listener: FreeTestListener
) : RecyclerView.Adapter<FreeTestAdapter.RowHolder>() {

    /**
     * The adapter calls back into the hosting screen through this listener both for role checks
     * during binding and for every row or menu action.
     */
    interface FreeTestListener {
        fun isTeacher(): Boolean
        fun isStudent(): Boolean
        fun getSearchQuery(): String?
        fun isAccessAllowed(): Boolean
        fun onTestPreview(item: TestFolderListItem)
        fun onTestOptionsClick(item: TestFolderListItem)
        fun onTestStats(item: TestFolderListItem)
        fun onSharedTestClick(item: TestFolderListItem)
        fun onEditTest(item: TestFolderListItem)
        fun onDeleteTest(item: TestFolderListItem)
        fun onFolderClick(item: TestFolderListItem)
        fun onEditFolder(item: TestFolderListItem)
        fun onDeleteFolder(item: TestFolderListItem)
    }

    class RowHolder(val binding: ItemTestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(ItemTestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        val b = holder.binding
        val context = b.root.context
        // A null type gives false. The comparison ignores case, so "Folder" also counts as a
        // folder; any other type is treated as a test.
        val folder = ViewUtils.isTrue(item.type?.equals("folder", true))
        b.tvName.text = item.name
        b.layoutSelection.visibility = View.GONE
        b.tvTag.visibility = ViewUtils.toVisibility(folder)
        b.tvTag.setText(R.string.folder_tag)
        b.tvInfo.text = if (folder) {
            context.getString(R.string.folder_contents, item.folderCount ?: 0, item.testCount ?: 0)
        } else {
            // A null or -1 attempt count shows the unlimited text; a count such as 3 is shown as
            // "3" inside attempts_x.
            context.getString(R.string.attempts_x,
                if (item.noOfAttempts == null || item.noOfAttempts == -1) context.getString(R.string.unlimited) else item.noOfAttempts.toString())
        }
        // A teacher without access is treated like a non-manager: such a teacher's test rows show
        // the options button only if isStudent is also true.
        val manage = listener.isTeacher() && listener.isAccessAllowed()
        // For example, a student sees no options button on a folder row and gets only "Take test"
        // on a test row.
        b.layoutOptions.visibility = ViewUtils.toVisibility(manage || (listener.isStudent() && !folder))
        b.root.setOnClickListener { if (folder) listener.onFolderClick(item) else listener.onTestPreview(item) }
        b.ivOptions.setOnClickListener { view ->
            val menu = PopupMenu(context, view)
            // Each string resource id serves as both the item id and the title, so the click
            // handler below matches the same constants; the third argument sets the menu order.
            if (!manage) menu.menu.add(0, R.string.take_test, 0, R.string.take_test)
            else if (folder) {
                menu.menu.add(0, R.string.edit, 0, R.string.edit)
                menu.menu.add(0, R.string.delete, 1, R.string.delete)
            } else {
                listOf(R.string.share_test, R.string.stats, R.string.edit, R.string.delete)
                    .forEachIndexed { i, title -> menu.menu.add(0, title, i, title) }
            }
            menu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.string.take_test -> listener.onSharedTestClick(item)
                    R.string.share_test -> listener.onTestOptionsClick(item)
                    R.string.stats -> listener.onTestStats(item)
                    // Edit and delete share one id for folders and tests; the folder flag captured
                    // at bind time picks the callback.
                    R.string.edit -> if (folder) listener.onEditFolder(item) else listener.onEditTest(item)
                    R.string.delete -> if (folder) listener.onDeleteFolder(item) else listener.onDeleteTest(item)
                }
                // Returning true marks the click as handled, including for ids that no branch
                // matches.
                true
            }
            menu.show()
        }
    }

    /** Appends a page. */
    fun addItems(page: List<TestFolderListItem>) {
        // The start is read before addAll, so the inserted range begins at the old size: 20 rows
        // plus a page of 10 notifies positions 20 to 29.
        val start = items.size
        items.addAll(page)
        notifyItemRangeInserted(start, page.size)
    }

    fun clear() {
        // The count must be taken before clear, since the size is 0 afterwards and the removal
        // would report nothing.
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }
}
