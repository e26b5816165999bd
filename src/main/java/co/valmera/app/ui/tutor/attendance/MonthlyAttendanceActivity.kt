/*
 * Shows one batch's classes for the month held in the presenter's calendar, with a star rating per
 * class. The arrows shift that calendar and fetch the month again. Each result is merged into rows
 * and the whole list is redrawn. A star tap sends a copy of the row with the new rating.
 */
package co.valmera.app.ui.tutor.attendance

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import attendance.AttendancePresenter
import attendance.AttendanceView
import co.valmera.app.R
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.ui.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A batch's attendance for a month (PARAM_BATCH_ID), opened from the batch's attendance tab: one
 * row per class with its rating, which a tap on the stars changes (the class's feedback). The
 * arrows move a month back or forward.
 */
class MonthlyAttendanceActivity : BaseActivity(), AttendanceView {

    lateinit var presenter: AttendancePresenter<AttendanceView>
    private var batchId = -1
    /**
     * Pages are added here until a first page clears them, and the list is always redrawn from
     * this field.
     */
    private val rows = ArrayList<StudentAttendance>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMonthlyAttendanceActivity(this)
        setContentView(R.layout.activity_monthly_attendance)
        batchId = intent.getIntExtra("PARAM_BATCH_ID", -1)
        presenter.attachView(this)
        // Set before the first moveMonth, so the screen opens on the current month.
        presenter.calendar = Calendar.getInstance()
        requireViewById<Button>(R.id.btn_prev_month).setOnClickListener { moveMonth(-1) }
        requireViewById<Button>(R.id.btn_next_month).setOnClickListener { moveMonth(1) }
        moveMonth(0)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun moveMonth(by: Int) {
        // Adding months rolls over the year, so -1 from January gives the previous year's
        // December.
        presenter.calendar?.add(Calendar.MONTH, by)
        requireViewById<TextView>(R.id.tv_month).text =
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(presenter.calendar!!.time)
        presenter.fetchAttendanceForMonth(batchId, true)
    }

    override fun showAttendanceData(attendanceData: StudentAttendanceModel.AttendanceData?, isFirstPage: Boolean) {
        // A first page replaces the rows, and later pages are added after them.
        if (isFirstPage) rows.clear()
        rows.addAll(attendanceData?.studentAttendances ?: arrayListOf())
        val list = requireViewById<LinearLayout>(R.id.ll_month_attendance)
        // Every call redraws all the rows, so the earlier views are removed first.
        list.removeAllViews()
        requireViewById<TextView>(R.id.tv_month_empty).text = if (rows.isEmpty()) getString(R.string.no_classes_this_month) else ""
        rows.forEach { row ->
            list.addView(TextView(this).apply {
                // Each row is labelled with the attendance id and the feedback text. Missing
                // values show as 0 and empty text.
                text = getString(R.string.class_rating_row, row.attendanceId ?: 0, row.feedback ?: "")
            })
            list.addView(RatingBar(this).apply {
                numStars = 5
                stepSize = 1f
                // Whole stars from 0 to 5. A missing rating shows as 0.
                rating = (row.rating ?: 0).toFloat()
                // Only a user's change is sent. The copy carries the new rating, and the row in
                // the list keeps its old one.
                setOnRatingBarChangeListener { _, value, fromUser ->
                    if (fromUser) presenter.submitFeedback(batchId, row.copy(rating = value.toInt()))
                }
            })
        }
    }

    override fun showFeedbackSent() {
        showToast(getString(R.string.feedback_sent))
    }

    override fun clearInput() {}
}
