/*
 * Shows Timing rows in a RecyclerView with subject, faculty, a time range and a one-time-class
 * marker, and reports taps on the options icon to the listener with the adapter position and item.
 * updateItems appends a page, or clears the list first when reset is true, then redraws every row.
 * The adapter mutates the list it was given; when that list is null, the count is 0 and
 * updateItems adds nothing.
 */
package timing.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTimingBinding
import co.valmera.app.data.model.batch.overview.Timing
import co.nick.ttqov.R
import java.util.Locale
import extensions.orFalse
import extensions.toVisibility

class TimingAdapter(internal var timings: ArrayList<Timing>?, val listener: OnTimingClickListener) :
    RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {
    interface OnTimingClickListener {
        fun onOptionClick(position: Int, timing: Timing)
    }

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {
        // A null list or a null element leaves the holder with its previous content.
        timings?.get(position)?.let(holder::bindTiming)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val binding =
            ItemTimingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimingViewHolder(binding)
    }

    fun updateItems(events: ArrayList<Timing>, reset: Boolean) {
        // Clearing before adding makes a fresh result replace the earlier pages instead of being
        // appended.
        if (reset) timings?.clear()
        timings?.addAll(events)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = timings?.size ?: 0

    inner class TimingViewHolder(private val binding: ItemTimingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTiming(option: Timing) {
            binding.tvSubjectName.text = option.subjectName
            binding.tvFacultyName.text = binding.tvFacultyName.context.getString(R.string.by_created_name, option.facultyName)
            // The range is shown only when start and end are both present and classId is not -1;
            // otherwise the no-timings text appears.
            binding.tvTiming.text = if (option.start != null && option.end != null && option.classId != -1)
                String.format(Locale.getDefault(), itemView.context.getString(R.string.label_xs_to_xs), option.start, option.end)
            else binding.tvTiming.context.getString(R.string.no_timings)
            binding.oneTimeClassIndicator.visibility = option.isOneTimeClass.orFalse().toVisibility()
            // adapterPosition is read when the tap happens, not when the row was bound.
            binding.ivOptions.setOnClickListener {
                listener.onOptionClick(
                    adapterPosition, option
                )
            }
        }
    }
}
