/*
 * Binds each day model to a row of two texts and rebuilds every row whenever its state changes. It
 * keeps three pieces of state: the selected position, the dates that get the dot, and the tap
 * callback. Both setters call notifyDataSetChanged. A tap first moves the selection and then calls
 * the callback.
 */
package datestrip

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected

/**
 * The strip of days (weekday and day of the month); the selected day is bold, a day in [setDates]
 * (a day with classes) is marked with a dot, and a tap tells the date click listener its position.
 */
class VerticalDayAdapter(private val context: Context?, val days: ArrayList<VerticalDayModelSelected>) :
    RecyclerView.Adapter<VerticalDayAdapter.DayHolder>() {

    /**
     * -1 matches no position, so every date shows in normal weight until a position is set.
     */
    private var selectedPosition = -1
    /**
     * Checked with plain string equality against each day's date, so these strings must use the
     * same format as the model's date; an empty list marks no day.
     */
    private var datesWithClasses: List<String> = emptyList()
    private var onDateClick: ((Int) -> Unit)? = null

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setDates(dates: ArrayList<String>) {
        datesWithClasses = dates
        notifyDataSetChanged()
    }

    fun setOnDateClickListener(listener: (Int) -> Unit) {
        onDateClick = listener
    }

    class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.tv_day)!!
        val date: TextView = view.findViewById(R.id.tv_date)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_attendance_day, parent, false))

    override fun getItemCount() = days.size

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = days[position]
        holder.day.text = day.day
        // For example, dayOfMonth 14 whose date is in the list shows "14•", otherwise "14".
        holder.date.text = if (day.date in datesWithClasses) "${day.dayOfMonth}\u2022" else "${day.dayOfMonth}"
        holder.date.setTypeface(null, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener {
            // The selection is updated before the callback runs, so the tapped row is already
            // rebound as bold when the listener acts.
            setSelectedPosition(position)
            onDateClick?.invoke(position)
        }
    }
}
