package co.valmera.app.ui.student.batchtests

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.student.dashboard.StudentDashboard
import co.valmera.app.ui.base.BaseActivity
import ellanix.BatchTestsAdapter
import ellanix.BatchTestsMvpPresenter
import ellanix.BatchTestsView

/**
 * The student's dashboard (tests taken, average, the student's batches) and one batch's tests with
 * the student's marks (ellanix.BatchTestsPresenterImpl). Opens on the batch in EXTRA_BATCH_CODE, else
 * on the dashboard's first batch; a batch's name switches to its tests.
 */
class StudentBatchTestsActivity : BaseActivity(), BatchTestsView {

    lateinit var presenter: BatchTestsMvpPresenter<BatchTestsView>
    lateinit var adapter: BatchTestsAdapter
    private var batchCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_batch_tests)
        activityComponent.injectStudentBatchTestsActivity(this)
        presenter.attachView(this)
        adapter = BatchTestsAdapter(ArrayList(), this, presenter)
        findViewById<RecyclerView>(R.id.rv_batch_tests)!!.apply {
            layoutManager = LinearLayoutManager(this@StudentBatchTestsActivity)
            adapter = this@StudentBatchTestsActivity.adapter
        }
        batchCode = intent.getStringExtra(EXTRA_BATCH_CODE)
        presenter.loadDashboard()
    }

    override fun showDashboard(studentDashboard: StudentDashboard?) {
        val batches = studentDashboard?.batches.orEmpty()
        findViewById<TextView>(R.id.tv_dashboard_summary)!!.text = if (batches.isEmpty()) getString(R.string.batch_tests_no_batches)
            else getString(R.string.batch_tests_summary, studentDashboard?.testsTaken ?: 0, studentDashboard?.averagePercent ?: 0.0)
        val row = findViewById<LinearLayout>(R.id.ll_batches)!!
        row.removeAllViews()
        batches.forEach { batch ->
            row.addView(TextView(this).apply {
                text = batch.batchName
                tag = batch.batchCode
                setPadding(0, 0, 32, 0)
                setOnClickListener { openBatch(batch.batchCode) }
            })
        }
        openBatch(batchCode ?: batches.firstOrNull()?.batchCode ?: return)
    }

    private fun openBatch(code: String?) {
        batchCode = code
        val row = findViewById<LinearLayout>(R.id.ll_batches)!!
        for (i in 0 until row.childCount) (row.getChildAt(i) as TextView).apply {
            setTypeface(null, if (tag == code) Typeface.BOLD else Typeface.NORMAL)
        }
        presenter.loadBatchTests(code)
    }

    override fun showBatchTests(batchTests: ArrayList<StudentBatchTest>?) {
        adapter.updateTests(batchTests)
        findViewById<View>(R.id.tv_no_tests)!!.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_BATCH_CODE = "PARAM_BATCH_CODE"

        /** Opens the student's tests, on [batchCode] when given. */
        @JvmStatic
        fun start(context: Context, batchCode: String? = null) =
            context.startActivity(Intent(context, StudentBatchTestsActivity::class.java).putExtra(EXTRA_BATCH_CODE, batchCode))
    }
}
