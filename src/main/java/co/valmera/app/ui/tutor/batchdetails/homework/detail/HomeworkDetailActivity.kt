/*
 * Lists the students who submitted one homework and approves them in bulk. onCreate injects both
 * presenters and attaches this activity as their view before asking them for anything. It then
 * reads the homework id, wires paging, Select all and Approve, and starts the first load. Rows
 * come back through showStudents or showSubmittedStudents into showRows. A finished approval
 * arrives as hideBulkApproveProgress, which clears every selection and reloads. allSelected
 * mirrors the Select all box and goes to bulkApprove with both id lists.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homework.submission.StudentSelectionAdapter
import app.homework.submission.SubmissionMvpPresenter
import app.homework.submission.SubmissionMvpView
import app.tutor.homework.HomeworkDetailMvpView
import app.tutor.homework.HomeworkDetailView
import co.valmera.app.R
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailsModel
import co.valmera.app.ui.base.BaseActivity

/**
 * The tutor's homework (PARAM_HW_ID, PARAM_HW_TITLE): the students who submitted it, 20 a page
 * ([SubmissionMvpPresenter]); ticked rows, or all with Select all less the unticked ones, are
 * approved at once, with an SMS to them when asked, and the list is read again.
 */
class HomeworkDetailActivity : BaseActivity(), HomeworkDetailMvpView, SubmissionMvpView, StudentSelectionAdapter.SelectionListener {

    lateinit var presenter: HomeworkDetailView<HomeworkDetailMvpView>
    lateinit var submissionPresenter: SubmissionMvpPresenter<SubmissionMvpView>
    /**
     * Starts empty; rows arrive only through showRows.
     */
    private val adapter = StudentSelectionAdapter(arrayListOf())
    private var homeworkId = 0
    /**
     * Set only by the Select all box, and cleared after an approval.
     */
    private var allSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_detail)
        // Injection fills both lateinit presenters, so it must come before attachView.
        activityComponent.injectHomeworkDetailActivity(this)
        presenter.attachView(this)
        submissionPresenter.attachView(this)
        // 0 when the extra is missing.
        homeworkId = intent.getIntExtra(PARAM_HW_ID, 0)
        requireViewById<TextView>(R.id.tv_hw_title).text = intent.getStringExtra(PARAM_HW_TITLE)
        adapter.setListener(this)
        val list = requireViewById<RecyclerView>(R.id.rv_submissions)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Later pages are requested with false; the first load and the reload after
                // approval use true.
                if (!recyclerView.canScrollVertically(1) && submissionPresenter.isHasMore && !submissionPresenter.isLoading)
                    submissionPresenter.loadSubmittedStudents(homeworkId, false, null)
            }
        })
        val selectAll = requireViewById<CheckBox>(R.id.cb_select_all)
        selectAll.setOnClickListener {
            // The box's state after the click is copied and pushed to every row.
            allSelected = selectAll.isChecked
            adapter.selectAll(allSelected)
        }
        requireViewById<Button>(R.id.btn_approve).setOnClickListener {
            val sms = if (requireViewById<CheckBox>(R.id.cb_send_sms).isChecked) 1 else 0
            // Both id lists are copied into new ArrayLists, and the SMS box becomes 1 or 0.
            submissionPresenter.bulkApprove(homeworkId, ArrayList(adapter.getSelectedIds()), ArrayList(adapter.getUnselectedIds()), allSelected, sms)
        }
        // Status code 1 is written to the status line before any rows arrive.
        presenter.showStatus(1)
        submissionPresenter.loadSubmittedStudents(homeworkId, true, null)
    }

    override fun showStatusText(text: String) {
        requireViewById<TextView>(R.id.tv_hw_status).text = text
    }

    override fun showStudents(isNextSet: Boolean, studentList: ArrayList<StudentBaseModel>) = showRows(isNextSet, studentList)

    override fun showSubmittedStudents(isNextSet: Boolean, homeworkDetailModel: AssignmentStudentDetailsModel?) =
        showRows(isNextSet, homeworkDetailModel?.students ?: arrayListOf<StudentBaseModel>())

    private fun showRows(isNextSet: Boolean, rows: ArrayList<*>) {
        // isNextSet true replaces the rows and false appends them. The empty text is reset to
        // no_submissions each time and shows only when there are no rows.
        if (isNextSet) adapter.replaceStudents(rows) else adapter.addStudents(rows)
        val empty = requireViewById<TextView>(R.id.tv_submissions_empty)
        empty.setText(R.string.no_submissions)
        empty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * Shows any message resource in the empty-list text, visible even when rows are listed.
     */
    override fun setVisibility2(resId: Int) {
        val empty = requireViewById<TextView>(R.id.tv_submissions_empty)
        empty.setText(resId)
        empty.visibility = View.VISIBLE
    }

    /** Approved: they leave the submitted list, which is read again from its start. */
    override fun hideBulkApproveProgress() {
        presenter.showMessage(1, getString(R.string.submissions_approved))
        // Selection is cleared in the flag, the rows and the box before the list is read again, so
        // no approved id stays ticked.
        allSelected = false
        adapter.selectAll(false)
        requireViewById<CheckBox>(R.id.cb_select_all).isChecked = false
        submissionPresenter.loadSubmittedStudents(homeworkId, true, null)
    }

    override fun onSelectAllChanged(isAllSelected: Boolean) {
        // Ticked only when the adapter reports all rows selected and there is at least one row, so
        // an empty list never shows the box ticked. allSelected is left unchanged here.
        requireViewById<CheckBox>(R.id.cb_select_all).isChecked = isAllSelected && adapter.itemCount > 0
    }

    override fun onDestroy() {
        // Both presenters are detached before super.onDestroy.
        submissionPresenter.detachView()
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_HW_ID = "PARAM_HW_ID"
        const val PARAM_HW_TITLE = "PARAM_HW_TITLE"

        fun start(context: Context, homeworkId: Int, title: String?) =
            context.startActivity(Intent(context, HomeworkDetailActivity::class.java).putExtra(PARAM_HW_ID, homeworkId).putExtra(PARAM_HW_TITLE, title))
    }
}
