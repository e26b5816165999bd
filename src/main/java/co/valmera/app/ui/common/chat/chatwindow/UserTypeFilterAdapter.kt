package co.valmera.app.ui.common.chat.chatwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.filters.UserType

/**
 * Ticks of one filter section (type 0 recipients, 1 batches, 2 courses). With showAll false only
 * the first [SHORT_LIST] entries are shown (the rest through "view all"). A tick is taken only
 * while [selectionEnabledChecker] says the section is enabled, and is reported with its position.
 */
class UserTypeFilterAdapter(
    private val context: Context,
    private val items: List<UserType>,
    private val type: Int,
    private val showAll: Boolean,
    private val listener: ItemCheckListener,
    val selectionEnabledChecker: SelectionEnabledChecker
) : RecyclerView.Adapter<UserTypeFilterAdapter.Holder>() {

    companion object {
        const val SHORT_LIST = 5
    }

    interface ItemCheckListener {
        fun onItemChecked(pos: Int, type: Int, check: Boolean)
    }

    interface SelectionEnabledChecker {
        fun isEnabled(): Boolean
    }

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    private var selected: Map<Int, UserType> = HashMap()

    fun setSelectedItems(selected: HashMap<Int, UserType>) {
        this.selected = selected
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_check, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.box.text = item.name
        holder.box.isChecked = selected.containsKey(item.id)
        holder.box.setOnClickListener {
            if (selectionEnabledChecker.isEnabled()) listener.onItemChecked(holder.bindingAdapterPosition, type, holder.box.isChecked)
            else holder.box.isChecked = !holder.box.isChecked
        }
    }

    override fun getItemCount() = if (showAll) items.size else minOf(items.size, SHORT_LIST)
}
