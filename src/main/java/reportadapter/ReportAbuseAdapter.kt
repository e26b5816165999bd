/*
 * Keeps the ticked reason ids in an adapter-owned set that outlives view recycling and is the only
 * source of each box's checked state.
 */
package reportadapter

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.chatV2.ReportAbuseType

/** The report reasons as check boxes; every change hands the listener a copy of the ids ticked. */
class ReportAbuseAdapter(
    private val reportAbuseTypes: ArrayList<ReportAbuseType>,
    private val selectionListener: SelectionListener
) : RecyclerView.Adapter<ReportAbuseAdapter.ReasonHolder>() {

    private val selected = hashSetOf<Int>()

    class ReasonHolder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReasonHolder(CheckBox(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ReasonHolder, position: Int) {
        val type = reportAbuseTypes[position]
        // The old listener is removed first; otherwise setting isChecked on a recycled box would
        // fire the previous row's listener and change its selection.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = type.text
        // The checked state comes from the set, not from the recycled view.
        holder.box.isChecked = type.id in selected
        holder.box.setOnCheckedChangeListener { _, checked ->
            if (checked) selected.add(type.id) else selected.remove(type.id)
            // A copy is sent, so the listener's set does not change with later taps.
            selectionListener.onSelectionChanged(HashSet(selected))
        }
    }

    override fun getItemCount(): Int = reportAbuseTypes.size

    interface SelectionListener {
        fun onSelectionChanged(updatedReportIds: HashSet<Int>)
    }
}
