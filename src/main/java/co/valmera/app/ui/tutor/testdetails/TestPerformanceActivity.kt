/*
 * Shows one batch test's stats and students' marks, loaded a page at a time through the injected
 * presenter. The same list switches between result rows and marks entry. Each page arrives in
 * showBatchStats and is added to rows. The fields page, loading and totalCount decide when
 * scrolling asks for the next page. Save hands the adapter's marks and positions to the presenter.
 * The presenter sends them and reloads page 0, and the saving flag makes that reload restart the
 * list and leave edit mode.
 */
package co.valmera.app.ui.tutor.testdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.testperformance.StudentMarksAdapter
import app.testperformance.TestPerformanceView
import app.testperformance.TestStatsView
import co.valmera.app.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.tests.stats.BatchStats
import co.valmera.app.data.model.tests.stats.StudentMarks
import co.valmera.app.ui.base.BaseActivity

/**
 * A batch test's marks and results for its tutor (PARAM_TEST): the test's stats and each
 * student's result (rank, marks, grade; a row with a report opens it), or, after Edit marks, a
 * present box and a marks field a student that Save sends for the changed rows.
 */
class TestPerformanceActivity : BaseActivity(), TestStatsView, StudentMarksAdapter.MarksClickListener {

    /**
     * Injected in onCreate and attached before the first request, since the presenter ignores
     * requests while no view is attached.
     */
    lateinit var presenter: TestPerformanceView<TestStatsView>
    /**
     * Every row received so far, in list order; each adapter that showRows builds reads this same
     * list, so a rebuilt adapter keeps the loaded rows.
     */
    private val rows = ArrayList<StudentMarks>()
    private lateinit var adapter: StudentMarksAdapter
    private lateinit var list: RecyclerView
    private val test by lazy { intent.getParcelableExtra<TestBaseModel>(PARAM_TEST) ?: TestBaseModel() }
    private var editing = false
    private var saving = false
    private var loading = false
    /**
     * Index of the last page asked for; the presenter fetches 20 rows at offset page * 20.
     */
    private var page = 0
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_performance)
        activityComponent.injectTestPerformanceActivity(this)
        presenter.attachView(this)
        requireViewById<TextView>(R.id.tv_test_name).text = test.testName
        list = requireViewById(R.id.rv_student_marks)
        list.layoutManager = LinearLayoutManager(this)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Asks for the next page only at the bottom, with no request running and fewer
                // rows than the server's count; e.g. totalCount 45 loads pages 0, 1 and 2 (offsets
                // 0, 20, 40) and stops at 45 rows.
                if (!recyclerView.canScrollVertically(1) && !loading && rows.size < totalCount) presenter.onTestLoaded(++page, null, false, 0)
            }
        })
        // Builds the first adapter before any load, since showBatchStats and the Save button use
        // it.
        showRows(false)
        requireViewById<Button>(R.id.btn_edit_marks).setOnClickListener { showRows(!editing) }
        requireViewById<Button>(R.id.btn_save_marks).setOnClickListener {
            saving = true
            // The presenter sends only the rows at the chosen positions, leaves out present rows
            // with a negative mark, and shows a message instead of saving when none remain.
            presenter.onStudentMarksLoaded(0, totalCount, adapter.marksList, true, adapter.selectedPositions, 0)
        }
        // The presenter needs the test before its first load; no sections are passed, so rows
        // without sections get an empty section list.
        presenter.onSectionsLoaded(0, arrayListOf(), -1, test)
        presenter.onTestLoaded(0, null, true, 0)
    }

    /** The result rows, or the marks entry rows when [edit]. */
    private fun showRows(edit: Boolean) {
        editing = edit
        // Switching mode builds a new adapter over rows rather than changing the current one.
        adapter = StudentMarksAdapter(this, rows, test.maxMarks, this, edit, false)
        list.adapter = adapter
        requireViewById<Button>(R.id.btn_edit_marks).setText(if (edit) R.string.test_marks_cancel else R.string.test_marks_edit)
        requireViewById<View>(R.id.btn_save_marks).visibility = if (edit) View.VISIBLE else View.GONE
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun showBatchStats(stats: BatchStats) {
        totalCount = stats.totalCount
        requireViewById<TextView>(R.id.tv_batch_stats).text = getString(R.string.test_stats, stats.presentCount, stats.totalCount,
            stats.averageMarks, stats.highestMarks, stats.totalMarks)
        if (saving) page = 0 // a save's reload is the first page
        // Page 0 replaces the list; later pages are appended.
        if (page == 0) rows.clear()
        rows.addAll(stats.studentMarks)
        if (saving) {
            saving = false
            // A finished save returns the screen to the result rows.
            showRows(false)
        }
        adapter.setTotalMarks(stats.totalMarks)
        adapter.notifyDataSetChanged()
    }

    /** A save that sent nothing, or failed, is followed by no reload. */
    override fun showMessage(@StringRes resId: Int) {
        // If left set, the next page from scrolling would be taken for a save's reload, clearing
        // the list and leaving edit mode.
        saving = false
        super.showMessage(resId)
    }

    override fun onError(resId: String) {
        saving = false
        super.onError(resId)
    }

    override fun hideStatsProgress() {
        requireViewById<View>(R.id.pb_stats).visibility = View.GONE
    }

    override fun onDataLoaded() {
        requireViewById<View>(R.id.tv_marks_empty).visibility = View.GONE
    }

    override fun onDataEmpty() {
        requireViewById<View>(R.id.tv_marks_empty).visibility = View.VISIBLE
    }

    /** A row's sections (section-wise tests): each section's marks. */
    override fun onMarksClicked(studentMarks: StudentMarks, editable: Boolean) =
        showMessage(studentMarks.sectionsList.joinToString { "${it.name}: ${it.scoredMarks ?: "-"}" })

    override fun onDestroy() {
        // The presenter is lateinit, so it is detached only if injection ran.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_TEST = "param_test"

        @JvmStatic
        fun start(context: Context, test: TestBaseModel) =
            context.startActivity(Intent(context, TestPerformanceActivity::class.java).putExtra(PARAM_TEST, test))
    }
}
