/*
 * Keeps no selection of its own: each row's tick is read from the listener's map when the row is
 * bound, and clicks are reported back to the same listener, so the listener owns all selection
 * state.
 */
package co.valmera.app.ui.common.chat.chatwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.filters.UserType

/** The app-download ticks of the filter sheet: taken only while the listener has them enabled. */
class AppDownloadsAdapter(
    private val context: Context,
    private val items: List<UserType>,
    private val listener: AppDownloadCheckListener
) : RecyclerView.Adapter<AppDownloadsAdapter.Holder>() {

    interface AppDownloadCheckListener {
        fun onAppDownloadChecked(pos: Int, check: Boolean)
        fun isAppDownloadsEnabled(): Boolean
        fun getSelectedAppDownloads(): HashMap<Int, UserType>
    }

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_filter_check, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.box.text = item.name
        /**
         * The map is keyed by UserType id; a rebind after the listener changes the map shows the
         * new state.
         */
        holder.box.isChecked = listener.getSelectedAppDownloads().containsKey(item.id)
        holder.box.setOnClickListener {
            // By the time the click runs, the CheckBox has already toggled itself, so isChecked is
            // the new state; when disabled, flipping it back undoes that toggle.
            if (listener.isAppDownloadsEnabled()) listener.onAppDownloadChecked(holder.bindingAdapterPosition, holder.box.isChecked)
            else holder.box.isChecked = !holder.box.isChecked
        }
    }

    override fun getItemCount() = items.size
}
