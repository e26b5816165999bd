package co.valmera.app.ui.student.batchdetails.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.AttachmentAdapter
import co.valmera.app.R
import co.valmera.app.data.model.homework.AssignmentStudentDetail
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.FileUtils
import homework.AssignmentDetailPresenter
import homework.AssignmentDetailView

/**
 * A student's homework (PARAM_HW_ID) through [AssignmentDetailPresenter]: the task, the tutor's
 * files and the student's own answers in [AttachmentAdapter] rows (a tap downloads and opens a
 * file, asking for storage first). A picked file is added to the answers (up to the presenter's
 * limit) and a row's delete icon sends the answers without it; either way the homework is read again.
 */
class StudentHomeworkDetailActivity : BaseActivity(), AssignmentDetailView {

    lateinit var presenter: AssignmentDetailPresenter<AssignmentDetailView>
    private var homeworkId = 0
    private val answers = ArrayList<Attachment>()

    private val pick = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@registerForActivityResult
        val attachment = FileUtils.createAttachment(uri.toString(), this)
        attachment.url = uri.toString()
        presenter.updateAttachments(homeworkId, arrayListOf(attachment), null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_homework_detail)
        activityComponent.injectStudentHomeworkDetailActivity(this)
        presenter.attachView(this)
        homeworkId = intent.getIntExtra(PARAM_HW_ID, 0)
        requireViewById<Button>(R.id.btn_add_attachment).setOnClickListener {
            if (answers.size >= presenter.getMaxAttachmentCount())
                showMessage(getString(R.string.attachment_limit, presenter.getMaxAttachmentCount()))
            else pick.launch("*/*")
        }
        presenter.fetchDetails(homeworkId)
    }

    override fun showDetails(details: AssignmentStudentDetail) {
        requireViewById<TextView>(R.id.tv_hw_title).text = details.title
        requireViewById<TextView>(R.id.tv_hw_description).text = details.description
        requireViewById<TextView>(R.id.tv_hw_status).text = details.status
        showRows(R.id.ll_hw_files, details.homeworkFiles ?: arrayListOf(), false)
        answers.clear()
        answers.addAll(details.attachments ?: arrayListOf())
        showRows(R.id.ll_my_attachments, answers, true)
    }

    /** The files in an [AttachmentAdapter]; the student's own have a delete icon that sends the answers without it. */
    private fun showRows(listId: Int, attachments: ArrayList<Attachment>, removable: Boolean) {
        val list = requireViewById<RecyclerView>(listId)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = AttachmentAdapter(this, attachments, presenter, true, removable).apply {
            setListener { attachment -> this@StudentHomeworkDetailActivity.presenter.removeAttachments(homeworkId, ArrayList(answers.filter { it != attachment })) }
        }
    }

    override fun setSubmitting(isSubmitting: Boolean) {
        showMessage(if (isSubmitting) R.string.homework_submitted else R.string.attachment_removed)
        presenter.fetchDetails(homeworkId)
    }

    override fun resetUploadState() {
        showRows(R.id.ll_my_attachments, answers, true)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_HW_ID = "PARAM_HW_ID"

        fun start(context: Context, homeworkId: Int) =
            context.startActivity(Intent(context, StudentHomeworkDetailActivity::class.java).putExtra(PARAM_HW_ID, homeworkId))
    }
}
