/*
 * Lists a month of classes for one batch, with a mark for each. The month lives in
 * `presenter.calendar`, set to now when the view is created. `moveMonth` shifts it, shows it as
 * the heading and asks for that month. `showAttendanceData` keeps rows in `rows` and redraws them
 * all. For non-premium users each row gets a star bar that sends feedback for that class. An
 * optional student argument is handed to the presenter before the first fetch.
 */
package co.valmera.app.ui.student.attendance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import attendance.AttendanceContract
import attendance.AttendanceView
import co.valmera.app.R
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.attendance.StudentAttendanceModel
import co.valmera.app.ui.base.BaseFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The signed-in student's attendance in one batch ([ARG_BATCH_ID]) for a month, on the attendance
 * presenter: one row per class of the month with the student's mark; the student rates a class with
 * its stars. For a parent (the presenter's premium user) the server answers the ward's marks, without
 * stars. The arrows move a month back or forward.
 */
class StudentAttendanceFragment : BaseFragment(), AttendanceView {

    companion object {
        const val ARG_BATCH_ID = "batch_id"

        const val ARG_STUDENT = "student"

        /** A tutor sees [student]'s marks (a student model with its id, as the profile's batches tab gives it). */
        fun newInstance(batchId: Int, student: co.valmera.app.data.model.base.StudentBaseModel? = null) = StudentAttendanceFragment().apply {
            // A null student is stored as null, and nothing is then passed on to the presenter.
            arguments = Bundle().apply { putInt(ARG_BATCH_ID, batchId); putSerializable(ARG_STUDENT, student) }
        }
    }

    lateinit var presenter: AttendanceContract<AttendanceView>
    private val rows = ArrayList<StudentAttendance>()
    /**
     * Without arguments the id is -1, and that is still what gets sent.
     */
    private val batchId get() = arguments?.getInt(ARG_BATCH_ID, -1) ?: -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_student_attendance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityComponent.injectStudentAttendanceFragment(this)
        presenter.attachView(this)
        (arguments?.getSerializable(ARG_STUDENT) as? co.valmera.app.data.model.base.StudentBaseModel)?.let { presenter.setStudent(it) }
        // Reset on every view creation, so coming back to the fragment shows the current month
        // again.
        presenter.calendar = Calendar.getInstance()
        view.requireViewById<Button>(R.id.btn_student_prev_month).setOnClickListener { moveMonth(-1) }
        view.requireViewById<Button>(R.id.btn_student_next_month).setOnClickListener { moveMonth(1) }
        // A shift of 0 just shows and loads the current month.
        moveMonth(0)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    private fun moveMonth(by: Int) {
        // Calendar.add rolls the year, so January minus one gives December of the previous year.
        presenter.calendar?.add(Calendar.MONTH, by)
        requireView().requireViewById<TextView>(R.id.tv_student_month).text =
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(presenter.calendar!!.time)
        // Always passes true as the second argument.
        presenter.fetchAttendanceForMonth(batchId, true)
    }

    override fun showAttendanceData(attendanceData: StudentAttendanceModel.AttendanceData?, isFirstPage: Boolean) {
        // A reply that arrives after the view is gone is dropped.
        val view = view ?: return
        // A first page replaces the rows, and later pages append. The whole list is then redrawn.
        if (isFirstPage) rows.clear()
        rows.addAll(attendanceData?.studentAttendances ?: arrayListOf())
        view.requireViewById<TextView>(R.id.tv_student_attendance_empty).text =
            if (rows.isEmpty()) getString(R.string.homes_no_classes_this_month) else ""
        val list = view.requireViewById<LinearLayout>(R.id.ll_student_attendance)
        list.removeAllViews()
        // Only "present" and "absent" map to their own label. Any other status, including null,
        // reads as not marked.
        rows.forEach { row ->
            val mark = when (row.status) {
                "present" -> getString(R.string.homes_present)
                "absent" -> getString(R.string.homes_absent)
                else -> getString(R.string.homes_not_marked)
            }
            list.addView(TextView(requireContext()).apply { text = getString(R.string.homes_attendance_row, row.date ?: "", mark) })
            // Premium users get the marks without star bars.
            if (!presenter.isPremium()) list.addView(RatingBar(requireContext()).apply {
                numStars = 5
                stepSize = 1f
                rating = (row.rating ?: 0).toFloat()
                // `fromUser` ignores rating changes made in code. A one-star step keeps the value
                // whole, and a copy of the row with that rating is sent, leaving `rows` unchanged.
                setOnRatingBarChangeListener { _, value, fromUser ->
                    if (fromUser) presenter.submitFeedback(batchId, row.copy(rating = value.toInt()))
                }
            })
        }
    }

    override fun showFeedbackSent() {
        showToast(getString(R.string.homes_feedback_sent))
    }

    /**
     * Left empty on purpose: this screen has no input to clear.
     */
    override fun clearInput() {}
}
