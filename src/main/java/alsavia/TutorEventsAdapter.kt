/*
 * Shows a list of class sessions as rows. Each row has the subject, the tutor's name and photo,
 * the time range and an attendance status. The adapter holds a list of Timing entries, and
 * updateEvents clears or extends that same list before redrawing. bind chooses what each row shows
 * from the entry's attendance flags. A tap either shows a toast or passes the row position to
 * attendanceListener.showDaySummary, which is set from outside.
 */
package alsavia

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R

import com.github.siyamed.shapeimageview.CircularImageView

import extensions.isCheckTrue
import extensions.toVisibility

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * events keeps the list reference it was given, so updateEvents changes that same list in place;
 * if it starts as null, updates add nothing and the list stays empty.
 */
class TutorEventsAdapter constructor(
    private val context: Context,
    private var events: ArrayList<Timing>?,
    clearPrevious: Boolean
) :
    RecyclerView.Adapter<TutorEventsAdapter.EventViewHolder>() {

    /**
     * While this is null, tapping a row that allows attendance does nothing; rows that don't allow
     * it still show their toast.
     */
    var attendanceListener: AlsaViaView? = null

    /**
     * With clearPrevious true the new entries replace the old ones, and with false they are
     * appended. notifyDataSetChanged then rebinds every visible row.
     */
    fun updateEvents(events: java.util.ArrayList<Timing>, clearPrevious: Boolean) {
        if (clearPrevious) this.events?.clear()

        this.events?.addAll(events)

        notifyDataSetChanged()
    }

    /**
     * Views are looked up once per holder and most are nullable, so a layout without one of them
     * just skips it. The tutor icon must exist, or the !! throws when the holder is created.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headingView: TextView? = itemView.findViewById(R.id.tvHeading)
        private val timingsView: TextView? = itemView.findViewById(R.id.tv_timings)
        private val statusView: TextView? = itemView.findViewById(R.id.tv_status)
        private val tutorNameView: TextView? = itemView.findViewById(R.id.tv_tutor_name)
        private val tutorIcon: CircularImageView = itemView.findViewById(R.id.iv_tutor_icon)!!
        private val presentView: TextView? = itemView.findViewById(R.id.tv_present)
        private val moreIcon: ImageView? = itemView.findViewById(R.id.iv_more)
        private val oneTimeClassView: TextView? = itemView.findViewById(R.id.tv_one_time_class)

        @SuppressLint("SetTextI18n")
        fun bind(option: Timing) {
            headingView?.text = option.subjectName
            tutorNameView?.text = option.facultyName

            // A classId of -1 gets the no-timings text even when start and end are set, so the
            // time range appears only when all three conditions hold.
            if (option.start != null && option.end != null && option.classId != -1) {
                timingsView?.text = String.format(
                    Locale.getDefault(),
                    this.itemView.context.getString(R.string.label_xs_to_xs),
                    option.start,
                    option.end
                )
            } else {
                timingsView?.text = context.getString(R.string.no_timings)
            }

            // The tutor photo loads from facultyImageUrl. The fallback drawable is built from
            // facultyName with a fixed colour.
            ImageUtils.loadImage(tutorIcon,
                option.facultyImageUrl,ImageUtils.getNameDrawable(option.facultyName, "#1e88f5"))

            val currentDate = Calendar.getInstance().time
            // Holders are reused, so the more icon and status colour are reset before the
            // branches. Otherwise a row that once showed an attendance state would keep it.
            moreIcon?.visibility = View.GONE
            statusView?.setTextColor(context.resources.getColor(R.color.color_666666))

            // Three outcomes: attendance taken shows the present count and update text, attendance
            // allowed but not taken shows the mark text, and attendance not allowed hides the
            // status, the count and the icon.
            if (option.canTakeAttendance == AppConstants.ApiValue.YES.value) {
                statusView?.visibility = View.VISIBLE
                if (option.marked == AppConstants.ApiValue.YES.value) {
                    presentView?.visibility = View.VISIBLE
                    // With presentStudents 18 and totalStudents 25 this reads as the present
                    // string followed by " - 18/25".
                    presentView?.text = (context.getString(R.string.present) + " - " +
                            option.presentStudents + "/" + option.totalStudents)
                    statusView?.text = context.getString(R.string.update_attendance)
                    moreIcon?.visibility = View.VISIBLE
                    statusView?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                } else {
                    statusView?.text = context.getString(R.string.mark_attendance)
                    moreIcon?.visibility = View.VISIBLE
                    presentView?.text = ""
                    presentView?.visibility = View.GONE
                    statusView?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                }
            } else {
                presentView?.text = ""
                presentView?.visibility = View.GONE
                moreIcon?.visibility = View.GONE
                statusView?.visibility = View.GONE
            }

            // The one-time-class label is shown or hidden from isOneTimeClass.
            oneTimeClassView?.setVisibility(option.isOneTimeClass.isCheckTrue().toVisibility())

            // The listener is set again on each bind, so it always captures the entry bound most
            // recently.
            itemView.setOnClickListener {
                // The status text decides the tap: if it matches the upcoming or ongoing string, a
                // toast says the class is not over yet and nothing opens.
                if (statusView?.text?.equals(context.getString(R.string.upcoming))!! ||
                    statusView.text?.equals(context.getString(R.string.ongoing_small))!!
                ) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.class_not_over_yet), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (option.canTakeAttendance == AppConstants.ApiValue.YES.value) {
                        // adapterPosition is read when the tap happens, so the listener gets the
                        // row's current index into events.
                        attendanceListener?.showDaySummary(adapterPosition, option.isOneTimeClass)
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.you_cant_take_attendance),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_tutor_event, parent, false)
        return EventViewHolder(listItem)
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int = events?.size ?: 0

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        // A null entry is skipped, and the holder keeps whatever it showed before.
        events?.get(position)?.let {
            holder.bind(it)
        }
    }
}
