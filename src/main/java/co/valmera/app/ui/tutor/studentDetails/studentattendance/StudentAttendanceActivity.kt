package co.valmera.app.ui.tutor.studentDetails.studentattendance

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.student.attendance.StudentAttendanceFragment

/**
 * A student's attendance in one batch (PARAM_BATCH_ID, PARAM_BATCH_CODE; PARAM_STUDENT the student with
 * its id), as the profile's batches tab opens it: the month's classes with the student's marks.
 */
class StudentAttendanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_attendance)
        requireViewById<TextView>(R.id.tv_attendance_batch).text = intent.getStringExtra("PARAM_BATCH_CODE")
        if (savedInstanceState == null) {
            val student = intent.getSerializableExtra("PARAM_STUDENT") as? StudentBaseModel
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_attendance, StudentAttendanceFragment.newInstance(intent.getIntExtra("PARAM_BATCH_ID", -1), student))
                .commitNow()
        }
    }
}
