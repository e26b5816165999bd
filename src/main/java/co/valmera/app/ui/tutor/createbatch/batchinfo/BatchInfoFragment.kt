/*
 * Builds the batch info step's views and forwards every edit to the presenter, which keeps the
 * chosen values and calls back to enable or disable the create button. onViewCreated attaches the
 * presenter, wires the fields and buttons, then loads. Loading asks for the courses and draws the
 * trainers; the course list is drawn later, when the presenter calls hideProgress4. The fetch and
 * create calls go through a cast, so the injected presenter must be a BatchInfoPresenter.
 */
package co.valmera.app.ui.tutor.createbatch.batchinfo

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import batchinfo.BatchInfoBaseView
import batchinfo.BatchInfoView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * The batch info step of creating a batch: name, code, course, trainers and start date, through
 * [BatchInfoPresenter]; the create button is enabled while they are valid.
 */
class BatchInfoFragment : BaseFragment(), BatchInfoBaseView {

    @Inject
    lateinit var presenter: BatchInfoView<BatchInfoBaseView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_batch_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is injected here, so nothing may use it before this line.
        activityComponent.injectBatchInfoFragment(this)
        presenter.attachView(this)
        view.requireViewById<EditText>(R.id.et_batch_name).addTextChangedListener(watcher { presenter.showTitle(it) })
        view.requireViewById<EditText>(R.id.et_batch_code).addTextChangedListener(watcher {
            // The code is stored trimmed, so " AB12 " is checked as "AB12". isValid wants 3 to 12
            // letters or digits, so "AB" keeps the button off.
            presenter.batchModel.batchCode = it.trim()
            presenter.isValid()
        })
        view.requireViewById<Button>(R.id.btn_start_date).setOnClickListener {
            // Sets today only when no date is chosen yet, so later taps leave the date as it is.
            // The label then shows the date as day, short month and year.
            presenter.showDatePicker()
            view.requireViewById<TextView>(R.id.tv_start_date).text =
                presenter.startDate?.let { SimpleDateFormat("dd MMM yyyy", Locale.US).format(it.time) }
        }
        view.requireViewById<Button>(R.id.btn_retry_courses).setOnClickListener { load() }
        view.requireViewById<Button>(R.id.btn_create_batch).setOnClickListener { (presenter as BatchInfoPresenter).createBatch() }
        load()
    }

    private fun load() {
        (presenter as BatchInfoPresenter).fetchCourses()
        // By now fetchCourses has made the signed-in tutor the only trainer and chosen them, so
        // this draws one ticked box; the courses arrive later.
        showTrainers()
    }

    private fun showTrainers() {
        val list = requireView().requireViewById<LinearLayout>(R.id.ll_trainers)
        list.removeAllViews()
        presenter.trainers.forEach { trainer ->
            list.addView(CheckBox(requireContext()).apply {
                text = trainer.name
                // Boxes are ticked by matching ids against the presenter's choice, so a redraw
                // keeps them.
                isChecked = presenter.selectedTrainers.any { it.id == trainer.id }
                setOnCheckedChangeListener { _, checked -> presenter.showTrainer(trainer, checked) }
            })
        }
    }

    override fun hideProgress4() {
        hideProgress()
        val courses = requireView().requireViewById<RadioGroup>(R.id.rg_courses)
        courses.removeAllViews()
        presenter.courses.forEach { course ->
            courses.addView(RadioButton(requireContext()).apply {
                text = course.name
                // A course chosen before a reload stays checked when its id comes back.
                isChecked = presenter.selectedCourse?.id == course.id
                setOnClickListener { presenter.showCourse(course) }
            })
        }
    }

    override fun showEmptyState() {
        requireView().requireViewById<View>(R.id.tv_no_courses).visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        requireView().requireViewById<View>(R.id.tv_no_courses).visibility = View.GONE
        requireView().requireViewById<View>(R.id.btn_retry_courses).visibility = View.GONE
    }

    override fun showRetry2() {
        requireView().requireViewById<View>(R.id.btn_retry_courses).visibility = View.VISIBLE
    }

    override fun setButtonsEnabled(`val`: Boolean, isPending: Boolean) {
        // A pending create keeps the button off even while the values are valid.
        view?.requireViewById<Button>(R.id.btn_create_batch)?.isEnabled = `val` && !isPending
    }

    /** The batch was created: the create screen ends with RESULT_OK for the batch list. */
    override fun finishActivity() {
        activity?.setResult(Activity.RESULT_OK)
        super.finishActivity()
    }

    override fun onDestroyView() {
        // Once detached, the presenter's callbacks see that the view is gone and skip their work.
        presenter.detachView()
        super.onDestroyView()
    }

    private fun watcher(changed: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Only the finished text is forwarded; a null Editable counts as empty text.
        override fun afterTextChanged(s: Editable?) = changed(s?.toString() ?: "")
    }
}
