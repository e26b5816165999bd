/*
 * Binds a test row: it shows the name and the radio button, hides the info, options and tag views,
 * and checks the button when this row's adapter position is the selected one. Tapping the row
 * opens the test preview deeplink, and tapping the button reports the row's position to the
 * adapter's selection callback.
 */
package app.freetest

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTestBinding
import app.ui.view.DeeplinkNavigator
import co.valmera.app.data.model.freeresources.TestFolderListItem

class TestFolderViewHolder(
    private val binding: ItemTestBinding,
    private val onRBClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listItem: TestFolderListItem, selectedItemPosition: Int) {
        binding.tvName.setText(listItem.name)
        binding.layoutInfo.visibility = View.GONE
        binding.tvInfo.visibility = View.GONE
        binding.layoutOptions.visibility = View.GONE
        binding.ivOptions.visibility = View.GONE
        binding.tvTag.visibility = View.GONE
        binding.layoutSelection.visibility = View.VISIBLE
        binding.rbSelect.visibility = View.VISIBLE

        binding.rbSelect.isChecked = absoluteAdapterPosition == selectedItemPosition

        itemView.setOnClickListener {
            // Without a preview deeplink, tapping the row does nothing.
            listItem.testPreview?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(itemView.context, it, null)
            }
        }

        binding.rbSelect.setOnClickListener {
            // The position is read at click time, not bind time, so it stays right after rows are
            // inserted above.
            onRBClick.invoke(absoluteAdapterPosition)
        }
    }

}
