package co.valmera.app.ui.student.batchtests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.student.dashboard.StudentDashboardFragment

/**
 * A student's tests opened from a batch (its Tests button): the student's dashboard
 * ([StudentDashboardFragment]) on the batch in EXTRA_BATCH_CODE.
 */
class StudentBatchTestsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectStudentBatchTestsActivity(this)
        setContentView(FrameLayout(this).apply { id = R.id.fl_student_batch_tests })
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.fl_student_batch_tests, StudentDashboardFragment.newInstance(intent.getStringExtra(EXTRA_BATCH_CODE)))
            .commitNow()
    }

    companion object {
        const val EXTRA_BATCH_CODE = "PARAM_BATCH_CODE"

        /** Opens the student's tests, on [batchCode] when given. */
        @JvmStatic
        fun start(context: Context, batchCode: String? = null) =
            context.startActivity(Intent(context, StudentBatchTestsActivity::class.java).putExtra(EXTRA_BATCH_CODE, batchCode))
    }
}
