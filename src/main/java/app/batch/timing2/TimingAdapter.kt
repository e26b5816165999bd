/*
 * Binds each time slot of a day as a from/to pair of tappable times with a cancel icon. It does
 * not change the list itself: taps are passed to TimingListener with the slot's position, and the
 * owner updates the shared list and refreshes the adapter.
 */
package app.batch.timing2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TimingItemBinding
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.utils.AppUtils
import co.nick.ttqov.R

class TimingAdapter(
    private val timings: ArrayList<DayV2.Timing>,
    private val listener: TimingListener
) : RecyclerView.Adapter<TimingAdapter.TimingViewHolder>() {

    /**
     * isFrom is true when the start time was tapped and false when the end time was tapped.
     */
    interface TimingListener {
        fun onTimingUpdated(timing: DayV2.Timing, index: Int, isFrom: Boolean)
        fun onTimingRemoved(index: Int)
    }

    inner class TimingViewHolder(val binding: TimingItemBinding) :
        RecyclerView.ViewHolder(binding.root){

        val fromLayout: RelativeLayout = binding.rlDayFrom
        val toLayout: RelativeLayout = binding.rlDayTo
        val fromTimeView: TextView = binding.tvDayFromTime
        val toTimeView: TextView = binding.tvDayToTime
        val cancelIcon: ImageView = binding.ivCancelClass

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimingViewHolder {
        val binding = TimingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimingViewHolder(binding)
    }

    override fun getItemCount(): Int = timings.size

    override fun onBindViewHolder(holder: TimingViewHolder, position: Int) {

        val timing = timings[position]

        // The cancel icon is hidden when there is only one slot, so the last slot of a day cannot
        // be removed from here.
        holder.cancelIcon.visibility = if(timings.size == 1) View.GONE else View.VISIBLE

        holder.fromTimeView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_chevron_right_black,
            0
        )
        holder.toTimeView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_chevron_right_black,
            0
        )

        holder.fromTimeView.text = AppUtils.formatTime(timing.dayStartTime)
        holder.toTimeView.text = AppUtils.formatTime(timing.dayEndTime)
        // The position is captured at bind time, so it stays correct only if the list is refreshed
        // after every insert or removal, as DayTimingsAdapter does.
        holder.fromLayout.setOnClickListener {
            listener.onTimingUpdated(timing, position, true)
        }
        holder.toLayout.setOnClickListener {
            listener.onTimingUpdated(timing, position, false)
        }
        holder.cancelIcon.setOnClickListener{
            listener.onTimingRemoved(position)
        }
    }
}
