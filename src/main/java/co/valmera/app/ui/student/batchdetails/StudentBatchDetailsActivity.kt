package co.valmera.app.ui.student.batchdetails

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.batch.detail.BatchDetailViewModel
import co.valmera.app.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.student.attendance.StudentAttendanceFragment

/**
 * A batch as its student (or the student's parent) sees it, opened from the student's batch list
 * with the batch's code ([EXTRA_BATCH_CODE]) and id ([EXTRA_BATCH_ID]): the batch from
 * [BatchDetailViewModel.fetchStudentBatchDetails] (its name, code, tutor and students; its live session, which a tap
 * joins in JoinLiveSessionActivity), and the
 * month's attendance ([StudentAttendanceFragment]: the student's, or a parent's ward's), with Resources in its place on request. The server's refusal
 * shows its message.
 */
class StudentBatchDetailsActivity : BaseActivity() {

    companion object {
        const val EXTRA_BATCH_CODE = "batch_code"
        const val EXTRA_BATCH_ID = "batch_id"
    }

    lateinit var viewModel: BatchDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectStudentBatchDetailsActivity(this)
        setContentView(R.layout.activity_student_batch_details)
        viewModel = ViewModelProvider(this, vmFactory)[BatchDetailViewModel::class.java]
        viewModel.studentBatchLiveData.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) it.data?.let { batch -> showBatch(batch) }
        }
        viewModel.base.uiEvents.observe(this) {
            if (it is BaseView.UiEvent.Error) requireViewById<TextView>(R.id.tv_student_batch_error).apply {
                text = it.text
                visibility = View.VISIBLE
            }
        }
        viewModel.fetchStudentBatchDetails(intent.getStringExtra(EXTRA_BATCH_CODE))
        requireViewById<View>(R.id.btn_student_batch_tests).setOnClickListener { // tests
            co.valmera.app.ui.student.batchtests.StudentBatchTestsActivity.start(this, intent.getStringExtra(EXTRA_BATCH_CODE))
        }
        requireViewById<View>(R.id.btn_student_batch_resources).setOnClickListener { // the batch's resources, as its students see them
            supportFragmentManager.beginTransaction().replace(R.id.fl_student_attendance, co.valmera.app.ui.tutor.batchdetails.resources.ResourcesFragment.newInstance(
                co.valmera.app.data.model.base.BatchBaseModel(intent.getIntExtra(EXTRA_BATCH_ID, -1), intent.getStringExtra(EXTRA_BATCH_CODE)), false, false))
                .addToBackStack(null).commit()
        }
        requireViewById<View>(R.id.btn_student_batch_homework).setOnClickListener { // homework: the batch's homework in place of the attendance
            supportFragmentManager.beginTransaction().replace(R.id.fl_student_attendance,
                co.valmera.app.ui.tutor.batchdetails.homework.HomeworkFragment.newInstance(intent.getIntExtra(EXTRA_BATCH_ID, -1))).commitNow()
        }
        if (savedInstanceState == null && !viewModel.isTeacher()) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_student_attendance, StudentAttendanceFragment.newInstance(intent.getIntExtra(EXTRA_BATCH_ID, -1)))
                .commit()
        }
    }

    private fun showBatch(batch: BatchList) {
        requireViewById<TextView>(R.id.tv_student_batch_name).text = batch.batchName
        requireViewById<TextView>(R.id.tv_student_batch_code).text = getString(R.string.homes_batch_code_line,
            batch.batchCode ?: "", viewModel.formatFacultyNames(batch.faculties ?: arrayListOf(), batch.totalTeachers ?: 0) ?: "",
            viewModel.formatStudentNames(batch.students ?: arrayListOf(), batch.totalStudents ?: 0) ?: "")
        val session = batch.liveSessions?.firstOrNull() // live: the batch's live session, as the tutor's batch screen shows it
        val sessionView = requireViewById<TextView>(R.id.tv_live_session)
        sessionView.visibility = if (session != null) View.VISIBLE else View.GONE
        if (session != null) {
            sessionView.text = getString(R.string.live_session_label, session.sessionId ?: 0)
            sessionView.setOnClickListener {
                startActivity(android.content.Intent(this, co.valmera.app.ui.common.liveClasses.JoinLiveSessionActivity::class.java)
                    .putExtra("PARAM_SESSION_ID", session.sessionId ?: -1).putExtra("PARAM_IS_AGORA", session.isAgora ?: 1))
            }
        }
    }
}
