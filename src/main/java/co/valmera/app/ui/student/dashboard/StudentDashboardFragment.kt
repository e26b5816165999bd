/*
 * Builds the dashboard summary and a row of batch names from loadDashboard, then loads one batch's
 * tests. Clicking a name loads that batch's tests. batchCode holds the batch in view, which starts
 * from the argument. openBatch updates it, so a later dashboard result keeps the batch last
 * chosen. Each test row opens its leaderboard.
 */
package co.valmera.app.ui.student.dashboard

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.student.dashboard.StudentDashboard
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.leaderboard.LeaderboardActivity
import ellanix.BatchTestsAdapter
import ellanix.BatchTestsMvpPresenter
import ellanix.BatchTestsView

/**
 * The student's dashboard, the student home's DASHBOARD tab (tests taken, average, the student's
 * batches) and one batch's tests with the student's marks, on the presenter the DI code hands it
 * (ellanix.BatchTestsPresenterImpl). Opens on the batch in [ARG_BATCH_CODE], else on the dashboard's
 * first batch; a batch's name switches to its tests.
 */
class StudentDashboardFragment : BaseFragment(), BatchTestsView {

    lateinit var presenter: BatchTestsMvpPresenter<BatchTestsView>
    lateinit var adapter: BatchTestsAdapter
    /**
     * Null until a code comes from the arguments or a batch is opened. showDashboard then falls
     * back to the first batch.
     */
    private var batchCode: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_student_batch_tests, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityComponent.injectStudentDashboardFragment(this)
        presenter.attachView(this)
        adapter = BatchTestsAdapter(ArrayList(), requireContext(), presenter)
        // A test row opens the leaderboard in "INSTITUTE" mode with the row's testId and id.
        adapter.onTestClick = { LeaderboardActivity.start(requireContext(), "INSTITUTE", it.testId, it.id) }
        view.requireViewById<RecyclerView>(R.id.rv_batch_tests).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@StudentDashboardFragment.adapter
        }
        // Read before loadDashboard, so the dashboard result can prefer this batch over the first
        // one.
        batchCode = arguments?.getString(ARG_BATCH_CODE)
        presenter.loadDashboard()
    }

    override fun showDashboard(studentDashboard: StudentDashboard?) {
        // A result arriving after the view is gone is dropped.
        val root = view ?: return
        val batches = studentDashboard?.batches.orEmpty()
        root.requireViewById<TextView>(R.id.tv_dashboard_summary).text = if (batches.isEmpty()) getString(R.string.batch_tests_no_batches)
            else getString(R.string.batch_tests_summary, studentDashboard?.testsTaken ?: 0, studentDashboard?.averagePercent ?: 0.0)
        val row = root.requireViewById<LinearLayout>(R.id.ll_batches)
        row.removeAllViews()
        batches.forEach { batch ->
            row.addView(TextView(requireContext()).apply {
                text = batch.batchName
                // The tag keeps the batch code, which openBatch compares to decide which name is
                // bold.
                tag = batch.batchCode
                setPadding(0, 0, 32, 0)
                setOnClickListener { openBatch(batch.batchCode) }
            })
        }
        // Uses the stored code, else the first batch's, else returns without loading any tests
        // when there are no batches.
        openBatch(batchCode ?: batches.firstOrNull()?.batchCode ?: return)
    }

    private fun openBatch(code: String?) {
        batchCode = code
        // Without a view, the code is still stored but no tests are loaded.
        val row = view?.findViewById<LinearLayout>(R.id.ll_batches) ?: return
        // Every child is a TextView added in showDashboard. Only the name whose tag equals the
        // code is bold.
        for (i in 0 until row.childCount) (row.getChildAt(i) as TextView).apply {
            setTypeface(null, if (tag == code) Typeface.BOLD else Typeface.NORMAL)
        }
        presenter.loadBatchTests(code)
    }

    override fun showBatchTests(batchTests: ArrayList<StudentBatchTest>?) {
        adapter.updateTests(batchTests)
        // The empty text follows the adapter's count after the update, so a null or empty list
        // shows it.
        view?.findViewById<View>(R.id.tv_no_tests)?.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Detaches only if injection ran, so the lateinit is never read unset.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        const val ARG_BATCH_CODE = "PARAM_BATCH_CODE"

        /**
         * A null code is stored as null, and the fragment then opens on the dashboard's first
         * batch.
         */
        fun newInstance(batchCode: String?) = StudentDashboardFragment().apply {
            arguments = Bundle().apply { putString(ARG_BATCH_CODE, batchCode) }
        }
    }
}
