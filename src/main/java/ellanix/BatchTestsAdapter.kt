/*
 * Shows a student's batch tests in a RecyclerView, one row per test, and passes row taps to the
 * onTestClick callback. The adapter keeps the list given to its constructor, and updateTests
 * empties and refills that same list in place before redrawing every row. Each bind fills the
 * name, tutor, marks and a time line, asks the presenter to format the timestamps, and shows
 * either the online or the offline label.
 */
package ellanix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import java.util.ArrayList
import java.util.Locale

class BatchTestsAdapter(
        private val tests: ArrayList<StudentBatchTest>,
        context: Context,
        private val presenter: BatchTestsMvpPresenter<BatchTestsView>
): RecyclerView.Adapter<BatchTestsAdapter.TestViewHolder>() {

    /**
     * Built once from the constructor context and reused for every row that onCreateViewHolder
     * inflates.
     */
    private val inflater = LayoutInflater.from(context)

    /** What a tap on a test does (the student's dashboard opens its leaderboard). */
    var onTestClick: ((StudentBatchTest) -> Unit)? = null

    override fun getItemCount(): Int {
        return tests.size
    }

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        val test = tests[position]

        holder.testNameView.text = test.testName
        // The listener captures this position's test and is replaced on each rebind, so a recycled
        // row reports the test it now shows; with onTestClick null a tap does nothing.
        holder.itemView.setOnClickListener { onTestClick?.invoke(test) }
        holder.assigneeNameView.text = holder.itemView.context.getString(R.string.by_person,
                test.tutorName)

        // A null score shows the absent text, and the total is blanked so a recycled row keeps no
        // old "/max"; a score of 42 with maxMarks 50 shows "42" and "/50".
        if (test.scoredMarks == null) {
            holder.marksObtainedView.setText(R.string.absent)
            holder.totalMarksView.text = ""
        }
        else {
            holder.marksObtainedView.text = test.scoredMarks.toString()
            holder.totalMarksView.text = String.format("/%s", test.maxMarks.toString())
        }

        // The date view stays hidden on every bind because formatDateTime already puts date and
        // time into the single time line.
        holder.testDateView.visibility = View.GONE
        if (test.testType == AppConstants.TestType.Online.value) {
            // CLP_CMS and TB_CMS online tests show a "start - end" range, and any other online
            // type shows only its end time.
            if (test.onlineTestType == AppConstants.OnlineTestType.CLP_CMS.value
                    || test.onlineTestType == AppConstants.OnlineTestType.TB_CMS.value) {
                holder.testTimeView.text = String.format(Locale.getDefault(), "%s - %s",
                        presenter.formatDateTime(test.startTime), presenter.formatDateTime(test.endTime))
            }
            else {
                holder.testTimeView.text = holder.itemView.context .getString(R.string.label_ends_at_xs,
                        presenter.formatDateTime(test.endTime))
            }
            // Both label layouts are set in each branch because a recycled row may have shown the
            // other kind of test before.
            holder.onlineLabelLayout.visibility = View.VISIBLE
            holder.offlineLabelLayout.visibility = View.GONE
        }
        else {
            holder.testTimeView.text = holder.itemView.context
                    .getString(R.string.label_starts_at_xs, presenter.formatDateTime(test.startTime))
            holder.offlineLabelLayout.visibility = View.VISIBLE
            holder.onlineLabelLayout.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder {
        return TestViewHolder(inflater.inflate(R.layout.item_batch_test, parent, false))
    }

    /**
     * A null list leaves the adapter empty, and notifyDataSetChanged redraws every row.
     */
    fun updateTests(list: ArrayList<StudentBatchTest>?){
        tests.clear()

        if (list != null) {
            tests.addAll(list)
        }

        notifyDataSetChanged()
    }

    /**
     * Each lookup uses !!, so inflating a layout that lacks any of these ids throws when the
     * holder is created.
     */
    inner class TestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val testNameView: TextView = itemView.findViewById(R.id.tv_test_name)!!
        val assigneeNameView: TextView = itemView.findViewById(R.id.tv_assignee_name)!!
        val testTimeView: TextView = itemView.findViewById(R.id.tv_test_time)!!
        val testDateView: TextView = itemView.findViewById(R.id.tv_test_date)!!
        val marksObtainedView: TextView = itemView.findViewById(R.id.tv_marks_obtained)!!
        val totalMarksView: TextView = itemView.findViewById(R.id.tv_total_marks)!!
        val marksLayout: LinearLayout = itemView.findViewById(R.id.ll_marks)!!
        val onlineLabelLayout: LinearLayout = itemView.findViewById(R.id.ll_online_label)!!
        val offlineLabelLayout: LinearLayout = itemView.findViewById(R.id.ll_offline_label)!!
        val footerView: View = itemView.findViewById(R.id.common_layout_footer)!!

        /**
         * This runs once per holder, so settings that do not depend on the test are not repeated
         * in onBindViewHolder.
         */
        init {
            marksLayout.visibility = View.VISIBLE
            footerView.visibility = View.GONE

            testTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_time_colorsecondarytext, 0, 0, 0)
            testDateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_range_colorsecondarytext, 0, 0, 0)
        }
    }
}
