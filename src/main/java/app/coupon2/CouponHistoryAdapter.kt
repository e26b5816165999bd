/*
 * Feeds a RecyclerView with coupon update history drawn as a timeline. setHistoryList swaps in a
 * new list and redraws every row, onCreateViewHolder inflates row_coupon_history, and bind fills
 * each row. historyList is shared by getItemCount and bind, which compares the row position with
 * the list size so the timeline closes on the last row. Whether a row shows its date depends on
 * whether it has a dot color.
 */
package app.coupon2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.AppUtils
import app.ui.view.DateConstants
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryModel
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R

class CouponHistoryAdapter(
    val context: Context
) :
    RecyclerView.Adapter<CouponHistoryAdapter.HistoryViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setHistoryList is called. After that the
     * adapter holds the caller's own list, not a copy.
     */
    private var historyList: ArrayList<CouponHistoryModel> = ArrayList()

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(historyList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_coupon_history, parent, false)
        return HistoryViewHolder(itemView)
    }

    /**
     * A null argument is ignored, which keeps the current rows and skips the redraw.
     */
    fun setHistoryList(history: ArrayList<CouponHistoryModel>?) {
        history?.let {
            this.historyList = it
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = historyList.size

    inner class HistoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        @SuppressLint("RestrictedApi")
        fun bind(userHistory: CouponHistoryModel, position: Int) {
            val tvUpdateType: TextView = itemView.findViewById(com.draw.vj.R.id.title)!!
            val tvUpdateDesc: TextView = itemView.findViewById(R.id.textDisplay)!!
            val tvUpdatedAt: TextView = itemView.findViewById(R.id.updated_At)!!
            val circleHistoryDot: View = itemView.findViewById(R.id.view_circle)!!
            val upLine: View = itemView.findViewById(R.id.upper_line)!!
            val lowLine: View = itemView.findViewById(R.id.lower_line)!!
            val shapeDrawable: Drawable =
                AppUtils.getDrawable(R.drawable.shape_circle_color_primary, context)
            // Only the last row hides its lower line, so the line ends at that row's dot. With 3
            // entries, position 2 hides it and positions 0 and 1 show both lines.
            if (position == historyList.size - 1) {
                upLine.visibility = View.VISIBLE
                lowLine.visibility = View.INVISIBLE
            } else {
                upLine.visibility = View.VISIBLE
                lowLine.visibility = View.VISIBLE
            }
            tvUpdateType.text = userHistory.updateType.toString()
            tvUpdateDesc.text = userHistory.updateDescription.toString()
            // A non-empty dotColor tints the dot and shows updatedAt. The value "-1" shows the
            // unlimited text, and any other value is parsed as a number for formatTimestamp, so
            // non-numeric text throws NumberFormatException. A null updatedAt leaves the text
            // empty.
            userHistory.dotColor.let {
                if (!it.isNullOrEmpty()) {
                    ImageUtils.setDrawableColor(shapeDrawable, circleHistoryDot, userHistory.dotColor, "#009AE0")
                    // the date is only shown for entries that carry a color
                    tvUpdatedAt.text = userHistory.updatedAt?.let { updatedAt ->
                        when (updatedAt) {
                            "-1" -> {
                                context.getString(R.string.unlimited) ?: "Unlimited"
                            }
                            else -> {
                                DateConstants.formatTimestamp(updatedAt.toLong())
                            }
                        }
                    } ?: ""
                } else {
                    // With no dot color, the fixed color is passed for both arguments and the date
                    // is cleared.
                    ImageUtils.setDrawableColor(shapeDrawable, circleHistoryDot, "#009AE0", "#009AE0")
                    tvUpdatedAt.text = ""
                }
            }
        }
    }
}
