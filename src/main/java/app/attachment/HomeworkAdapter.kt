/*
 * Shows homework entries in a RecyclerView and picks one of two row layouts for each entry from
 * its isOnlyHeader flag. addHomeworkItems appends items and rebuilds a count for each group. The
 * counts use the groupBy value in effect at that moment, and binding passes them to the rows.
 * clearItems empties both the list and the counts.
 */
package app.attachment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HomeworkHeaderBinding
import app.ui.binding.HomeworkItemBinding
import app.ui.view.DateConstants
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.utils.AppConstants
import viewholder.HomeworkHeaderViewHolder
import viewholder.HomeworkItemViewHolder

@SuppressLint("NotifyDataSetChanged")
class HomeworkAdapter(
    private val listener: HomeworkClickListener,
    private val allowEdit: Boolean,
    private val homeworkItems: ArrayList<HomeworkDateItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Maps each group key to its number of items. Keys are lowercased, so 'Math' and 'math' count
     * together, and a null key is never stored.
     */
    private val countByGroup = HashMap<String?, Int>()

    var groupBy: String?=null

    /**
     * Recounts the whole list, not just the new batch, so counts stay right across pages. For
     * example, three loaded 'Science' items plus two new ones give 'science' → 5.
     */
    fun addHomeworkItems(orderList: ArrayList<HomeworkDateItem>) {
        countByGroup.clear()
        this.homeworkItems.addAll(orderList)
        // Recounts all items per group key (creation month or category)
        homeworkItems.forEach {
            // When groupBy matches CREATED_AT ignoring case, createdAt is read as an ISO UTC
            // timestamp and turned into lowercased month-and-year text. Otherwise the lowercased
            // category is used.
            val groupKey = if (groupBy.equals(AppConstants.SortType.CREATED_AT.value, true)) {
                (DateConstants.formatter.convertDate(it.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM yyyy"))?.lowercase()
            } else {
                it.category?.lowercase()
            }
            val groupCount = countByGroup[groupKey]?:0
            // Items whose key comes out null are left out of the counts.
            groupKey?.let {
                countByGroup[groupKey] = groupCount+1
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            homeworkItems[position].isOnlyHeader -> HOMEWORK_HEADER_TYPE
            else-> ITEM_TYPE
        }
    }

    override fun getItemCount(): Int {
        return homeworkItems.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val homeworkItem = homeworkItems[position]
        when {
            // ITEM_TYPE rows are bound by HomeworkHeaderViewHolder. The other view type gets
            // HomeworkItemViewHolder together with the group counts and whether grouping is by
            // creation date.
            holder.itemViewType == ITEM_TYPE -> {
                (holder as HomeworkHeaderViewHolder).bind(homeworkItem)
            }
            else -> {
                (holder as HomeworkItemViewHolder).bind(homeworkItem,countByGroup,groupBy.equals(AppConstants.SortType.CREATED_AT.value,true))
            }
        }
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE -> {
                val binding = HomeworkHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),parent,false
                )
                // The holder is given the adapter's list itself, not a copy, so it sees later
                // additions and clears.
                HomeworkHeaderViewHolder(binding,listener,homeworkItems,allowEdit)
            }
            else -> {
                val binding = HomeworkItemBinding.inflate(
                    LayoutInflater.from(parent.context),parent,false
                )
                HomeworkItemViewHolder(binding)
            }
        }
    }

    fun clearItems() {
        countByGroup.clear()
        homeworkItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty, since lastIndex is then -1.
     */
    fun getLastItem()=homeworkItems[homeworkItems.lastIndex]

    interface HomeworkClickListener {
        fun onHomeworkClicked(item: HomeworkDateItem)
    }

    companion object {
        private const val HOMEWORK_HEADER_TYPE=1221
        private const val ITEM_TYPE=1121
    }
}
