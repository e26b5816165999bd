/*
 * Holds the view of a rejected notice row; it binds no data and handles no taps.
 */
package notice.history.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemNoticeHistoryRejectedBinding

class RejectedNoticeViewHolder(
    itemNoticeHistoryRejectedBinding: ItemNoticeHistoryRejectedBinding
) : RecyclerView.ViewHolder(itemNoticeHistoryRejectedBinding.root)
