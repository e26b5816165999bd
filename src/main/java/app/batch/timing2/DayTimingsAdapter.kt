/*
 * Shows one row for each weekday of a batch schedule, and each row holds a nested list of that
 * day's time slots. Each row's TimingAdapter works on the same timingList as its DayV2, so adding,
 * editing or removing a slot changes the day data directly. Slot edits and day removal are passed
 * on to DayListener, which decides what to do with them. updateDays takes a snapshot of the first
 * day's slots before it replaces the list, and any later day that has no slots is filled from that
 * snapshot when it is bound.
 */
package app.batch.timing2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DayItemBinding
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.utils.AppUtils

class DayTimingsAdapter(
    val days: ArrayList<DayV2>,
    val listener: DayListener
) : RecyclerView.Adapter<DayTimingsAdapter.DayViewHolder>() {

    /**
     * Slots copied into any day that has none when it is bound; only updateDays fills this list.
     */
    private val defaultTimings = ArrayList<DayV2.Timing>()

    inner class DayViewHolder(val binding: DayItemBinding) : RecyclerView.ViewHolder(binding.root){

        val dayNameView: TextView = binding.tvDayName
        val timingsRecycler: RecyclerView = binding.rvTiming
        val addNewButton: TextView = binding.tvAddNew
        val dayLayout: RelativeLayout = binding.llDay
        val removeButton: TextView = binding.tvRemoveDay
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val binding = DayItemBinding.inflate(LayoutInflater.from(parent.context),parent, false)
        return DayViewHolder(binding)
    }

    override fun getItemCount(): Int = days.size

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {

        val dayData = days[position]
        holder.dayLayout.visibility = View.VISIBLE
        holder.dayNameView.text = dayData.dayText
        // An empty day gets the default slots at bind time, which changes the DayV2 itself and not
        // just what is shown.
        if (dayData.timingList.size <= 0) {
            dayData.timingList.addAll(defaultTimings)
        }
        // A new nested adapter is created on every bind, which picks up any slot that was added or
        // removed.
        val timingAdapter =
            TimingAdapter(dayData.timingList, object : TimingAdapter.TimingListener {
                override fun onTimingUpdated(
                    timing: DayV2.Timing,
                    index: Int,
                    isFrom: Boolean
                ) {
                    dayData.timingList[index] = timing
                    // Passes on both the slot index and the day's position so the listener can
                    // find the slot it changed.
                    listener.onTimingChanged(dayData, index, position, isFrom)
                }

                override fun onTimingRemoved(index: Int) {
                    dayData.timingList.removeAt(index)
                    // The whole outer list is refreshed so the row binds again, and the new
                    // TimingAdapter recomputes cancel icon visibility and click positions.
                    notifyDataSetChanged()
                }
            })

        holder.timingsRecycler.layoutManager =
            LinearLayoutManager(
                holder.itemView.context,
                RecyclerView.VERTICAL,
                false
            )
        holder.timingsRecycler.adapter = timingAdapter
        holder.addNewButton.setOnClickListener {
            if (dayData.timingList.size <= 0) {
                dayData.timingList.add(DayV2.Timing())
            } else {
                // The new slot starts where the last one ends
                val lastTiming = dayData.timingList.last()
                // If the last slot ends at X, the new slot runs from X to AppUtils.addToTime(X,
                // 1).
                dayData.timingList.add(
                    DayV2.Timing(
                        lastTiming.dayEndTime,
                        AppUtils.addToTime(lastTiming.dayEndTime, 1),
                        false
                    )
                )
            }
            timingAdapter.notifyDataSetChanged()
        }
        holder.removeButton.setOnClickListener {
            // Only reports the day; the listener is expected to remove it, for example through
            // updateDays.
            listener.onDayClicked(dayData.dayNumber, dayData.dayText)
        }
    }

    interface DayListener {
        fun onDayClicked(dayNumber: Int, dayName: String)
        fun onTimingChanged(day: DayV2, timingPosition: Int, dayPosition: Int, isFrom: Boolean)
    }

    fun updateDays(data: Collection<DayV2>){
        // Days without timings get a copy of the first day's timings
        if(days.size > 0) {
            // The snapshot must be taken before days.clear() below, since it reads the outgoing
            // first day. If that day has slots 9:00-10:00 and 11:00-12:00, each new day with no
            // slots gets those two slots.
            defaultTimings.clear()
            days[0].timingList.forEach {
                defaultTimings.add(DayV2.Timing(it.dayStartTime, it.dayEndTime, false))
            }
        }else{
            defaultTimings.clear()
            // With no previous days, the default is a single blank Timing.
            defaultTimings.add(DayV2.Timing())
        }
        days.clear()
        days.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Replaces one day and refreshes the whole list; position must be a valid index into days.
     */
    fun updateDay(dayData: DayV2, position: Int) {
        days[position] = dayData
        notifyDataSetChanged()
    }



}
