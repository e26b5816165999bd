/*
 * Lists one weekday's timings, each showing subject, faculty and start to end time. The options
 * icon shows only when canEdit is set. Tapping it passes the row's position to the listener that
 * setListener attached. Until a listener is set, taps do nothing.
 */
package app.batch.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.batch.timing.BatchTimingView
import app.ui.binding.ItemTimingBinding
import co.valmera.app.R
import co.valmera.app.data.model.batch.overview.Timing

/**
 * A weekday's classes (subject, faculty, from - to); with [canEdit] a row's options hand its
 * position to the listener ([BatchTimingView.showClassId]). [type] 1 is the batch timetable.
 */
class TimingAdapter(
    private val context: Context,
    private val timings: ArrayList<Timing>,
    private val type: Int,
    private val canEdit: Boolean
) : RecyclerView.Adapter<TimingAdapter.Holder>() {

    /**
     * Stays null until setListener is called, and the options tap checks for null before using it.
     */
    private var listener: BatchTimingView? = null

    fun setListener(listener: BatchTimingView) {
        this.listener = listener
    }

    class Holder(val binding: ItemTimingBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rows are inflated with the context given to the adapter, not the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemTimingBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = timings.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val timing = timings[position]
        holder.binding.tvSubjectName.text = timing.subjectName
        holder.binding.tvFacultyName.text = context.getString(R.string.by_created_name, timing.facultyName)
        // For example, a start of 10:00 and an end of 11:00 show as "10:00 - 11:00".
        holder.binding.tvTiming.text = "${timing.start} - ${timing.end}"
        // The one-time class indicator is hidden on every row here.
        holder.binding.oneTimeClassIndicator.visibility = View.GONE
        holder.binding.ivOptions.visibility = if (canEdit) View.VISIBLE else View.GONE
        // The position is read at tap time, so it matches the row's current place in the list.
        holder.binding.ivOptions.setOnClickListener { listener?.showClassId(holder.bindingAdapterPosition) }
    }
}
