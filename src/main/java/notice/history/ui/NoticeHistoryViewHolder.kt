/*
 * Binds one notice row: the description capped at two lines, a details string prepared by the
 * caller, and an attachment icon shown only when the notice has attachments. A tap reports the
 * item's list position to a PollTimerHelper, shifted by one when reverseOrder is set.
 */
package notice.history.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemNoticeHistoryBinding
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import listeners.PollTimerHelper

class NoticeHistoryViewHolder(
    private val binding: ItemNoticeHistoryBinding,
    reverseOrder: Boolean,
    listItemClickListener: PollTimerHelper
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // A position of -1 means the row is no longer bound to an adapter item, so the tap is
        // ignored.
        itemView.setOnClickListener { view ->
            if (adapterPosition != -1) {
                // With a leading header row the list position is one less than the adapter position
                if (reverseOrder) {
                    listItemClickListener.onListItemClicked(adapterPosition - 1)
                } else {
                    listItemClickListener.onListItemClicked(adapterPosition)
                }
            }
        }
    }

    fun bind(notice: NoticeHistoryItem, noticeDetailsString: String) {
        // Set on every bind so a reused view starts at two lines again.
        binding.tvDescription.maxLines = 2
        binding.tvDescription.text = notice.description
        binding.tvNoticeDetails.text = noticeDetailsString
        if (notice.attachments.size > 0) {
            binding.ivAttachment.visibility = View.VISIBLE
        } else {
            binding.ivAttachment.visibility = View.GONE
        }
    }
}
