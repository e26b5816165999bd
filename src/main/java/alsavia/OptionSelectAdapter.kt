package alsavia

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.base.Selectable

/**
 * A list of options with one selected at a time (kept by item id); a tap selects the option and
 * tells the listener its id. The attendance tab's filter sheet lists its class filters with it (the
 * topic list's adapter, app.course.validity.TopicSelectAdapter, needs the permission holder of
 * app/mvp, which does not build yet).
 */
class OptionSelectAdapter(
    private val context: Context?,
    private val items: ArrayList<out Selectable>,
    showPreview: Boolean,
    private val selectionListener: SelectionListener?
) : RecyclerView.Adapter<OptionSelectAdapter.OptionHolder>() {

    interface SelectionListener {
        fun onSelected(itemId: String)
    }

    var selectedItemId: String? = null

    class OptionHolder(val nameText: TextView) : RecyclerView.ViewHolder(nameText)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionHolder(TextView(parent.context).apply { setPadding(0, 24, 0, 24) })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val item = items[position]
        holder.nameText.text = item.itemName
        holder.nameText.setTypeface(null, if (item.itemId == selectedItemId) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener {
            selectedItemId = item.itemId
            notifyDataSetChanged()
            selectionListener?.onSelected(item.itemId)
        }
    }
}
