/*
 * Shows a fixed list of bottom-sheet items, one TextView row each, and passes the tapped row's
 * index to onClick.
 */
package bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** The rows of a [co.valmera.app.ui.common.bottomSheet.MyBottomSheet]: each item's icon and text; a tap hands on its position. */
class AnalyticsTracker(
    private val items: List<MyBottomSheetDTO>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<AnalyticsTracker.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The row layout's root must be a TextView, or the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_sheet, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        // A null icon becomes 0, which leaves no start drawable.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(item.icon ?: 0, 0, 0, 0)
        // The position is read at tap time, so it follows the holder's current place.
        holder.text.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
