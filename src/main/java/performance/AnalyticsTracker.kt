/*
 * Shows a user's test results in a list whose views are built in code rather than inflated.
 * Position 0 is always the filter header and each later position shows the row before it in the
 * adapter's own copy of the data. The filtersApplied flag is the only state the header reads, so
 * changing it redraws just position 0. Row taps reach whatever OnTestClickListener was set last;
 * with none set, a tap does nothing.
 */
package performance

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel.PerformanceData

/**
 * The performance tab's list: a header with the Filter button ([onFilterClick] gets its position;
 * it reads "Filter (on)" while filters are applied), then a row per test: its name, then the batch
 * (the course on a course page, [isCourseTab]), the marks ("absent" when none) and the day. A tap on
 * a row goes to the test click listener.
 */
class AnalyticsTracker(
    private val context: Context?,
    rows: ArrayList<PerformanceData>,
    private val isCourseTab: Boolean,
    private val onFilterClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener

    interface OnTestClickListener {
        fun onTestClick(test: StudentBatchTest?)
    }

    /**
     * The rows are copied, so later changes to the caller's list are not shown until the adapter
     * is rebuilt.
     */
    private val items = ArrayList(rows)
    private var listener: Listener? = null
    private var testClickListener: OnTestClickListener? = null
    private var filtersApplied = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setOnTestClickListener(listener: OnTestClickListener) {
        testClickListener = listener
    }

    /**
     * Returns early when the flag is unchanged, which avoids a needless redraw of the header.
     */
    fun setFiltersApplied(applied: Boolean) {
        if (filtersApplied == applied) return
        filtersApplied = applied
        notifyItemChanged(0)
    }

    /**
     * The header stays after clearing, since the item count never falls below 1.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * The extra 1 is the header, so an empty list still shows the Filter button.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Rows are a vertical LinearLayout holding two TextViews with fixed ids, which
        // onBindViewHolder finds again by those ids.
        val view = if (viewType == HEADER) TextView(context).apply { setPadding(32, 24, 32, 24) }
        else LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            addView(TextView(context).apply { id = R.id.tv_performance_test; textSize = 16f })
            addView(TextView(context).apply { id = R.id.tv_performance_detail })
        }
        // Views created in code have no layout params, so this makes each one fill the list's
        // width and wrap its height.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Falls back to the view's own context when the adapter was given none.
        val context = this.context ?: view.context
        if (position == 0) {
            (view as TextView).text = context.getString(if (filtersApplied) R.string.assignment_filter_on else R.string.filter)
            // The position is read when the click happens, not when the row is bound, so it stays
            // current after the list shifts.
            view.setOnClickListener { onFilterClick(holder.bindingAdapterPosition) }
            return
        }
        // Subtracts 1 because position 0 is taken by the header.
        val row = items[position - 1]
        val test = row.test
        // scoredMarks 18.0 with maxMarks 20.0 gives "18" and "20" in performance_marks, and a
        // missing maxMarks counts as 0. A null scoredMarks or test shows performance_absent
        // instead.
        val marks = test?.scoredMarks?.let { context.getString(R.string.performance_marks, number(it), number(test.maxMarks ?: 0.0)) }
            ?: context.getString(R.string.performance_absent)
        view.requireViewById<TextView>(R.id.tv_performance_test).text = test?.testName
        view.requireViewById<TextView>(R.id.tv_performance_detail).text =
            listOfNotNull(if (isCourseTab) row.courseName else row.batchName, marks, test?.startTime?.take(10)).joinToString(" · ")
        view.setOnClickListener { testClickListener?.onTestClick(test) }
    }

    /**
     * Whole values lose their decimal part and others are printed unchanged, so 18.0 gives "18"
     * and 18.5 gives "18.5".
     */
    private fun number(d: Double): String = if (d % 1.0 == 0.0) d.toLong().toString() else d.toString()

    private companion object {
        const val HEADER = 0
        const val ROW = 1
    }
}
