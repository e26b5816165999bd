/*
 * Collects the paper's figures that the hosted fragment reports through its listener callbacks. It
 * sends them in one savePaper call when the fragment asks to save. The fields hold the latest
 * reported values, so they keep their defaults (0, an empty list) until the fragment reports. Only
 * a SUCCESS save result acts here; errors arrive separately as UI events and are shown as
 * messages.
 */
package co.valmera.app.ui.tutor.testdetails.testupdate

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.tutor.createtest.practiceTest.PracticeTestQuestionUploadFragment
import upload.QuestionUploadViewModel

/**
 * A batch's practice test paper (opened from the batch with "param_batch_details"): hosts
 * [PracticeTestQuestionUploadFragment], keeps the counts, marks and files it reports, and on save
 * sends them through [QuestionUploadViewModel]; a saved paper closes the screen with RESULT_OK.
 */
class UpdateTestActivity : BaseActivity(), PracticeTestQuestionUploadFragment.PracticeTestListener {

    private lateinit var viewModel: QuestionUploadViewModel
    private var batch: BatchBaseModel? = null
    /**
     * Last values reported by the fragment; onSavePaper sends them as they stand.
     */
    private var questionCount = 0
    private var correctMarks = 0.0
    private var incorrectMarks = 0.0
    private var totalMarks = 0.0
    private var attachments: ArrayList<Attachment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes before ViewModelProvider, which is built with vmFactory.
        activityComponent.injectUpdateTestActivity(this)
        setContentView(R.layout.activity_update_test)
        @Suppress("DEPRECATION")
        batch = intent.getParcelableExtra("param_batch_details")
        requireViewById<TextView>(R.id.tv_title).text = batch?.name ?: getString(R.string.practice_test_paper)
        viewModel = ViewModelProvider(this, vmFactory)[QuestionUploadViewModel::class.java]
        viewModel.getSaveResult().observe(this) {
            if (it.status == ResourceStatus.SUCCESS) {
                // The toast shows the question count and total marks as last reported by the
                // fragment, not values returned by the save.
                showToast(getString(R.string.practice_test_saved, questionCount, totalMarks.toString()))
                setResult(RESULT_OK)
                finish()
            }
        }
        viewModel.base.uiEvents.observe(this) {
            if (it is BaseView.UiEvent.Error) showErrorMessage(it.text)
        }
        // After recreation the fragment manager restores the fragment under its tag, so it is
        // added only on first creation. commitNow attaches it at once, so findFragmentByTag can
        // find it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, PracticeTestQuestionUploadFragment.newInstance(batch), "practice")
            .commitNow()
    }

    /** The pickers are started from this activity (233 photos, 234 PDFs): their results go to the fragment. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 233 || requestCode == 234)
            // Results with any other request code are not passed on.
            supportFragmentManager.findFragmentByTag("practice")?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onQuestionCountChanged(questionCount: Int) {
        this.questionCount = questionCount
    }

    override fun onCorrectMarksChanged(marks: Double) {
        correctMarks = marks
    }

    override fun onIncorrectMarksChanged(marks: Double) {
        incorrectMarks = marks
    }

    override fun onTotalMarksChanged(totalMarks: Double) {
        this.totalMarks = totalMarks
    }

    override fun onAttachmentsChanged(attachments: ArrayList<Attachment>?) {
        // A null list is stored as an empty one, so the field stays non-null.
        this.attachments = attachments ?: ArrayList()
    }

    override fun onSavePaper() {
        // Without a batch, 0 is sent as the batch id.
        viewModel.savePaper(batch?.batchId ?: 0, null, questionCount, correctMarks, incorrectMarks, totalMarks, attachments)
    }

    companion object {
        const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"
    }
}
