/*
 * Binds a list of timetable events to the rows of a RecyclerView. Each row shows the event name,
 * optional batch and faculty lines, a formatted time span, a status label and a colored type
 * badge. The adapter owns a mutable list that updateEvents appends to or replaces, and it stores
 * the selected date. onBindViewHolder passes that date to the presenter to decide whether an event
 * reads as completed, not started, ongoing or as a time. Row taps and the options icon are
 * forwarded through the optional TimetableEventListener with the event at the holder's position.
 */
package app.timetable

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.timetable.TimetableEvent
import co.valmera.app.utils.AppUtils
import co.nick.ttqov.R
import app.ui.view.DateConstants
import helpers.ResourceHelper
import app.mvp.PermissionViewHolder
import java.util.ArrayList

/**
 * The events list is held by reference and mutated in place by updateEvents, so the caller's list
 * and the adapter share the same contents.
 */
class TimetableAdapter(private val context: Context, private val presenter: TimetablePresenter<PerformanceView>, private val events: ArrayList<TimetableEvent>) : RecyclerView.Adapter<TimetableAdapter.EventViewHolder>() {
    var listener: TimetableEventListener? = null
    /**
     * Day currently shown, in yyyy-MM-dd form as handed to the presenter checks; only updateEvents
     * sets it, so it stays null until the first update.
     */
    var date: String? = null
        private set

    /**
     * Uses the zoned formatter for the three test types and the plain formatter for every other
     * type. The match ignores case, and a null type falls to the plain branch because Kotlin's
     * nullable equals returns false. The input is expected as yyyy-MM-dd HH:mm:ss.
     */
    fun formatEventTime(event: TimetableEvent, dateTime: String?): String {
        val shouldChangeFormatting = (event.type.equals(TimetableEvent.EVENT_TYPE.OnlineTest.value, ignoreCase = true)
                || event.type.equals(TimetableEvent.EVENT_TYPE.PracticeTest.value, ignoreCase = true)
                || event.type.equals(TimetableEvent.EVENT_TYPE.OfflineTest.value, ignoreCase = true))
        return if (shouldChangeFormatting) {
            DateConstants.toZonedFormat(dateTime, "yyyy-MM-dd HH:mm:ss", DateConstants.locale)
        } else {
            DateConstants.toPlainFormat(dateTime, "yyyy-MM-dd HH:mm:ss", DateConstants.locale)
        }
    }

    /**
     * Binding runs in stages. It sets the text fields and time span, then picks a status string
     * from the presenter's date checks and applies an ongoing override from the range check. Last,
     * it styles the row by comparing that status string with the localized resource strings.
     */
    override fun onBindViewHolder(holder: EventViewHolder, i: Int) {
        var timeLeft: String?
        val event: TimetableEvent
        var isWithinRangeDaily = false
        var isWithinRangeFull = false
        event = events[i]
        holder.batchNameView?.setText(event.name)
        if (!TextUtils.isEmpty(event.batchName)) {
            holder.detailView?.setText(event.batchName)
            holder.detailView?.setVisibility(View.VISIBLE)
        } else {
            holder.detailView?.setVisibility(View.GONE)
        }
        if (!TextUtils.isEmpty(event.facultyName)) {
            holder.facultyView?.setText(holder.itemView.context.getString(R.string.by_person, event.facultyName))
            holder.facultyView?.setVisibility(View.VISIBLE)
        } else {
            holder.facultyView?.setVisibility(View.GONE)
        }

        // Four cases, chosen by which of start and end time exist: both give an x-to-y label, only
        // one gives a starts-at or ends-at label, and neither shows event.time. A missing date is
        // replaced by a fixed fallback date before formatting. For example, startTime 09:00:00
        // with startDate null is formatted against that fallback.
        if (event.startTime != null && event.endTime != null) {
            holder.eventTimeView?.setText(holder.itemView.context.getString(R.string.label_xs_to_xs,
                    formatEventTime(event, String.format(context.getString(R.string.space_separated_full_date_time), event.startDate ?: "2022-03-10", event.startTime)),
                    formatEventTime(event, String.format(context.getString(R.string.space_separated_full_date_time), event.endDate ?: "2022-03-10", event.endTime))))
        } else if (event.startTime != null && event.endTime == null) {
            holder.eventTimeView?.setText(holder.itemView.context.getString(R.string.label_starts_at_xs,
                    formatEventTime(event, String.format(context.getString(R.string.space_separated_full_date_time), event.startDate ?: "2022-03-10", event.startTime))))
        } else if (event.startTime == null && event.endTime != null) {
            holder.eventTimeView?.setText(holder.itemView.context.getString(R.string.label_ends_at_xs,
                    formatEventTime(event, String.format(context.getString(R.string.space_separated_full_date_time), event.endDate ?: "2022-03-10", event.endTime))))
        } else {
            // Unlike the other branches, this one skips formatEventTime and always uses the fixed
            // fallback date.
            holder.eventTimeView?.setText(holder.itemView.context.getString(R.string.label_xs, String.format(context.getString(R.string.space_separated_full_date_time), "2022-03-10", event.time)))
        }

        // The status starts from the shown date. When isBeforeToday holds, it is the event's start
        // time (or event.time if the start is empty) formatted by AppUtils. Otherwise it is
        // completed if isDatePast holds, else not started.
        if (presenter.isBeforeToday(date, "yyyy-MM-dd")) {
            timeLeft = AppUtils.formatTime(context,
                    if (!TextUtils.isEmpty(event.startTime)) event.startTime else event.time, "HH:mm:ss")
        } else if (presenter.isDatePast(date, "yyyy-MM-dd")) {
            timeLeft = context.getString(R.string.event_completed)
        } else {
            timeLeft = context.getString(R.string.event_not_started)
        }

        // Empty strings become null so the range checks below treat empty and missing fields
        // alike.
        val startDate = if (!TextUtils.isEmpty(event.startDate)) event.startDate else null
        val endDate = if (!TextUtils.isEmpty(event.endDate)) event.endDate else null
        val startTime = if (!TextUtils.isEmpty(event.startTime)) event.startTime else null
        val endTime = if (!TextUtils.isEmpty(event.endTime)) event.endTime else null
        // With both dates and both times present, the full range check uses the event's dates.
        // With both times but a missing date, the daily check passes null dates. Either way,
        // ongoing replaces the status only when isBeforeToday also holds. Without both times the
        // earlier status stays.
        if (startDate != null && endDate != null && startTime != null && endTime != null) {
            isWithinRangeFull = presenter.isWithinRange(date, startTime, endTime, startDate, endDate, "yyyy-MM-dd", false)
            if (isWithinRangeFull && presenter.isBeforeToday(date, "yyyy-MM-dd")) {
                timeLeft = context.getString(R.string.event_ongoing)
            }
        } else if ((startDate == null || endDate == null) && startTime != null && endTime != null) {
            isWithinRangeDaily = presenter.isWithinRange(date, startTime, endTime, null, null, "yyyy-MM-dd", true)
            if (isWithinRangeDaily && presenter.isBeforeToday(date, "yyyy-MM-dd")) {
                timeLeft = context.getString(R.string.event_ongoing)
            }
        }

        // Events without a type get no type badge and no options icon; the status label, text
        // colors and footer are styled as for any other row.
        holder.eventTypeView?.setVisibility(if (event.type == null) View.GONE else View.VISIBLE)
        if (event.type == null) {
            holder.optionsIcon?.setVisibility(View.GONE)
        }

        //style the time-left label and text colors based on the event status
        if (timeLeft.equals(context.getString(R.string.event_completed), true)) {
            holder.timeLeftView?.setVisibility(View.VISIBLE)
            holder.timeLeftView?.setText(timeLeft)
            holder.eventTimeView?.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
            holder.batchNameView?.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
        } else if (timeLeft.equals(context.getString(R.string.event_not_started), true)) {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // between statuses.
            holder.timeLeftView?.setVisibility(View.INVISIBLE)
            holder.eventTimeView?.setTextColor(ContextCompat.getColor(context, com.otpless.R.color.black))
            holder.batchNameView?.setTextColor(ContextCompat.getColor(context, com.otpless.R.color.black))
        } else if (timeLeft.equals(context.getString(R.string.event_ongoing), true)) {
            holder.timeLeftView?.setVisibility(View.VISIBLE)
            holder.timeLeftView?.setText(timeLeft)
            holder.eventTimeView?.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
            holder.batchNameView?.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
        } else {
            // Reached when the status is the formatted time from the isBeforeToday branch; online
            // tests wrap it in the end-time label.
            holder.timeLeftView?.setVisibility(View.VISIBLE)
            if (event.type.equals(TimetableEvent.EVENT_TYPE.OnlineTest.value, true)) {
                holder.timeLeftView?.setText(context.getString(R.string.label_end_xs, timeLeft))
            } else {
                holder.timeLeftView?.setText(timeLeft)
            }
            holder.eventTimeView?.setTextColor(ContextCompat.getColor(context, com.otpless.R.color.black))
            holder.batchNameView?.setTextColor(ContextCompat.getColor(context, com.otpless.R.color.black))
        }
        //for diff eventType diff mark is shown here
        if (event.type.equals(TimetableEvent.EVENT_TYPE.Batch.value, true)) {
            holder.eventTypeView?.setText(R.string.text_batch_caps)
            holder.eventTypeView?.setTextColor(ContextCompat.getColor(context, R.color.orange1))
            holder.eventTypeView?.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_rectangle_filled_light_orange_r50, context))
            if (presenter.isTeacher()) {
                holder.optionsIcon?.setVisibility(View.GONE)
            }
        } else if (event.type.equals(TimetableEvent.EVENT_TYPE.OnlineTest.value, true)) {
            holder.eventTypeView?.setText(R.string.label_ONLINE_TEST)
            holder.eventTypeView?.setTextColor(ContextCompat.getColor(context, R.color.ForestGreen))
            holder.eventTypeView?.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_online_test, context))
            if (presenter.isTeacher()) {
                holder.optionsIcon?.setVisibility(View.GONE)
            }
        } else if (event.type.equals(TimetableEvent.EVENT_TYPE.OfflineTest.value, true)) {
            holder.eventTypeView?.setText(R.string.label_OFFLINE_TEST)
            holder.eventTypeView?.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
            holder.eventTypeView?.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_offline_test, context))
            if (presenter.isTeacher()) {
                holder.optionsIcon?.setVisibility(View.GONE)
            }
        } else if (event.type.equals(TimetableEvent.EVENT_TYPE.PracticeTest.value, true)) {
            holder.eventTypeView?.setText(R.string.label_PRACTICE_TEST)
            holder.eventTypeView?.setTextColor(ContextCompat.getColor(context, com.otpless.R.color.black))
            holder.eventTypeView?.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_practice_test, context))
            if (presenter.isTeacher()) {
                holder.optionsIcon?.setVisibility(View.GONE)
            }
        } else if (event.type.equals(TimetableEvent.EVENT_TYPE.Custom.value, true)) {
            holder.eventTypeView?.setText(R.string.label_EVENT)
            holder.eventTypeView?.setTextColor(ContextCompat.getColor(context, R.color.royalblue))
            holder.eventTypeView?.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_rectangle_filled_light_blue_r50, context))
            if (presenter.isTeacher()) {
                holder.optionsIcon?.setVisibility(View.VISIBLE)
            } else {
                holder.optionsIcon?.setVisibility(View.GONE)
            }
        }
        // Only the last row shows the footer; because holders are recycled, the else branch has to
        // hide it on every other row.
        if (events.size - 1 == i) {
            holder.footerLayout?.setVisibility(View.VISIBLE)
        } else {
            holder.footerLayout?.setVisibility(View.GONE)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_timetable_list, parent, false)
        return EventViewHolder(view)
    }

    /**
     * A null or false clearData appends, and true replaces; a null events list with clearData true
     * empties the adapter. The date is updated in every case. notifyDataSetChanged rebinds all
     * rows, so statuses are recomputed against the new date.
     */
    fun updateEvents(date: String?, clearData: Boolean?, events: ArrayList<TimetableEvent>?) {
        if (clearData == true) {
            this.events.clear()
        }
        this.date = date
        if (events != null) {
            this.events.addAll(events)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return events.size
    }

    /**
     * Inner so it can read the adapter's events list and listener. Views are looked up once here
     * and are null if the inflated layout lacks the id, hence the safe calls during binding.
     */
    inner class EventViewHolder(itemView: View) : PermissionViewHolder(context, itemView), View.OnClickListener {
        val batchNameView: TextView?
        val detailView: TextView?
        val facultyView: TextView?
        val eventTimeView: TextView?
        val timeLeftView: TextView?
        val eventTypeView: TextView?
        val deleteLayout: View?
        val footerLayout: View?
        val optionsIcon: ImageView?

        init {
            batchNameView = itemView.findViewById<TextView>(R.id.tv_batch_name)
            detailView = itemView.findViewById<TextView>(R.id.tv_detail1)
            facultyView = itemView.findViewById<TextView>(R.id.tv_faculty)
            eventTimeView = itemView.findViewById<TextView>(R.id.tv_event_time)
            timeLeftView = itemView.findViewById<TextView>(R.id.tv_time_left_event)
            eventTypeView = itemView.findViewById<TextView>(R.id.tv_event_type)
            deleteLayout = itemView.findViewById<View>(R.id.ll_delete)
            footerLayout = itemView.findViewById<View>(R.id.common_layout_footer)
            optionsIcon = itemView.findViewById<ImageView>(R.id.iv_options)
            optionsIcon?.setOnClickListener(View.OnClickListener { showOptionsMenu() })
            itemView.setOnClickListener(this)
        }

        fun showOptionsMenu() {
            // NO_POSITION occurs while the holder is being removed or the data is mid-update;
            // returning early avoids indexing the list with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            val event = events[absoluteAdapterPosition]
            dispatchEventOptions(event)
        }

        /**
         * Does nothing when no listener is set.
         */
        fun dispatchEventOptions(event: TimetableEvent) {
            if (listener != null) {
                listener!!.onOptionsSelected(event)
            }
        }

        /**
         * Whole-row taps report through onEventSelected, separately from the options icon, which
         * reports through onOptionsSelected.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            val event = events[adapterPosition]
            if (listener != null) {
                listener!!.onEventSelected(event)
            }
        }
    }

    /**
     * Callbacks for the host screen; both receive the event taken from the adapter's list at the
     * tapped row.
     */
    interface TimetableEventListener {
        fun onOptionsSelected(event: TimetableEvent)
        fun onEventSelected(event: TimetableEvent)
    }
}
