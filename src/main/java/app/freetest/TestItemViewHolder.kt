/*
 * Binds a folder row. It shows the name and a summary of how many folders and tests the item
 * holds, and switches between the radio button and the arrow by the listener's selection flag.
 * Tapping the row goes to the listener, and tapping the button sends this row's position to the
 * adapter's selection callback.
 */
package app.freetest

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTestFolderBinding
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.nick.ttqov.R
import app.ui.view.ViewUtils

class TestItemViewHolder(
    private val binding: ItemTestFolderBinding,
    private var adapterListener: TestFolderListAdapter.AdapterListener,
    private val onRBClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listItem: TestFolderListItem, selectedItemPosition: Int) {
        binding.tvName.setText(listItem.name)

        val stringBuilder = StringBuilder("")
        // Only counts above zero appear. With folderCount 2 and testCount 5, the text is "2", then
        // folder_holder, then ", 5", then test_with_space.
        if (ViewUtils.isGreaterThan(listItem.folderCount, 0)) {
            stringBuilder.append(listItem.folderCount)
            stringBuilder.append(itemView.context.getString(R.string.folder_holder))
        }

        if (ViewUtils.isGreaterThan(listItem.testCount, 0)) {
            // The separator is added only when a folder count is already in the text, so a lone
            // test count has no leading comma.
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(", ")
                stringBuilder.append(listItem.testCount)
                stringBuilder.append(itemView.context.getString(R.string.test_with_space))
            } else {
                stringBuilder.append(listItem.testCount)
                stringBuilder.append(itemView.context.getString(R.string.test_with_space))
            }
        }

        binding.tvContentInfo.text =
            stringBuilder.ifEmpty { itemView.context.getString(R.string.no_content_available) }.toString()
        // rbSelect gets the visibility for the negated flag and ivArrow for the flag itself, so
        // the two are always set opposite each other.
        binding.rbSelect.visibility = ViewUtils.toVisibility(ViewUtils.negate(adapterListener.isSelectionEnabled()))
        binding.ivArrow.visibility = ViewUtils.toVisibility(adapterListener.isSelectionEnabled())
        binding.rbSelect.isChecked = absoluteAdapterPosition == selectedItemPosition
        binding.rbSelect.setOnClickListener {
            onRBClick.invoke(absoluteAdapterPosition)
        }

        itemView.setOnClickListener {
            // Row taps go to the listener in both selection modes.
            adapterListener.onTestItemClicked(listItem)
        }
    }
}
