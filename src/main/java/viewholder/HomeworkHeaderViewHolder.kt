/*
 * Binds one homework row's title, plus a subtitle made of its creation date and category, and
 * opens that row's item on a tap.
 */
package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.attachment.HomeworkAdapter
import app.ui.binding.HomeworkHeaderBinding
import app.ui.view.DateConstants
import co.valmera.app.data.model.homework.HomeworkDateItem

/** A homework row of the homework list: its title and the day it was set; a tap opens it. */
class HomeworkHeaderViewHolder(
    private val binding: HomeworkHeaderBinding,
    private val listener: HomeworkAdapter.HomeworkClickListener,
    private val items: ArrayList<HomeworkDateItem>,
    private val allowEdit: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener {
            // The position is read when the row is tapped, not when it is bound, and NO_POSITION
            // is ignored, so a tap never indexes items with -1.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener.onHomeworkClicked(items[position])
        }
    }

    fun bind(item: HomeworkDateItem) {
        binding.tvTitle.text = item.title
        // listOfNotNull drops a null date or category, so when only one part is present it shows
        // without the separator.
        binding.tvSubtitle.text = listOfNotNull(
            DateConstants.formatter.convertDate(item.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.dateFormat),
            item.category
        ).joinToString(" · ")
    }
}
