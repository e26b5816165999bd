package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HomeworkItemBinding
import co.nick.ttqov.R
import co.valmera.app.data.model.homework.HomeworkDateItem

/**
 * A group header of the homework list: the month or category (the header item's title, as the
 * adapter keys it) and how many homework rows the list holds under it.
 */
class HomeworkItemViewHolder(private val binding: HomeworkItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: HomeworkDateItem, countByGroup: HashMap<String?, Int>, byMonth: Boolean) {
        val key = item.title?.lowercase()
        binding.tvGroup.text = if (byMonth) item.title?.replaceFirstChar { it.uppercase() } else item.title
        val count = countByGroup[key] ?: 0
        binding.tvCount.text = binding.root.context.resources.getQuantityString(R.plurals.homework_count, count, count)
    }
}
