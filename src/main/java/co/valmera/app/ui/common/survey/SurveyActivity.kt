/*
 * Once the survey named by EXTRA_SURVEY_ID has loaded, showSurvey builds the question views.
 * Answers collect in two places: selected (option ids per question id) and texts (text per
 * question id). A change on a "multi_dropdown" question calls loadOptions. Three fields track that
 * load: loadedFor records which top option each sub list shows, pendingOptions which requests are
 * outstanding, and subLists where each result goes. Submit passes both maps with the survey id;
 * success finishes the screen, and every error writes the status line.
 */
package co.valmera.app.ui.common.survey

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.kycSurvey.SurveyQuestion
import co.valmera.app.data.model.kycSurvey.SurveyQuestionOptions
import co.valmera.app.data.model.kycSurvey.SurveyResponseData
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import survey.SurveyAnswerListener
import survey.SurveyOptionsAdapter
import survey.SurveyViewModel

/**
 * The KYC survey the home opens when its active-survey check finds one (survey id in
 * [EXTRA_SURVEY_ID]). Hosts [SurveyViewModel]: each question as its options ([SurveyOptionsAdapter])
 * or a text field; a "multi_dropdown" question's chosen option loads the options under it; submit
 * sends the answers and closes the screen, a refusal shows its message.
 */
class SurveyActivity : BaseActivity(), SurveyAnswerListener {

    private lateinit var viewModel: SurveyViewModel
    private var surveyId: String? = null
    private var questions: List<SurveyQuestion> = emptyList()
    /**
     * Each question's set is the same object handed to its option adapters and later passed to
     * submitSurvey.
     */
    private val selected = HashMap<String, HashSet<String>>()
    /**
     * Blank answers are removed, so only non-blank texts are submitted.
     */
    private val texts = HashMap<String, String>()
    /** The lists under multi-level dropdown questions, by question index. */
    private val subLists = HashMap<Int, RecyclerView>()
    /** The top option whose options each dropdown list shows, by question index. */
    private val loadedFor = HashMap<Int, String>()
    /** Dropdown question indexes whose options are still loading. */
    private val pendingOptions = HashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBaseActivity(this)
        setContentView(R.layout.activity_survey)
        viewModel = ViewModelProvider(this, vmFactory)[SurveyViewModel::class.java]
        surveyId = intent.getStringExtra(EXTRA_SURVEY_ID)
        viewModel.survey.observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> it.data?.let { data -> showSurvey(data) }
                ResourceStatus.ERROR -> onError(message(it))
                else -> Unit
            }
        }
        viewModel.getOptions().observe(this) {
            when (it.status) {
                // Each options result carries the question index it was requested for, which picks
                // the sub list it fills.
                ResourceStatus.SUCCESS -> it.data?.let { (index, options) ->
                    pendingOptions.remove(index)
                    showSubOptions(index, options)
                }
                ResourceStatus.ERROR -> {
                    // The error does not say which request failed, so every outstanding index
                    // loses its loadedFor entry; choosing the same option again then requests it
                    // anew.
                    loadedFor.keys.removeAll(pendingOptions)
                    pendingOptions.clear()
                    onError(message(it))
                }
                else -> Unit
            }
        }
        viewModel.submitResult.observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    status(getString(R.string.survey_done))
                    finish()
                }
                ResourceStatus.ERROR -> onError(message(it))
                else -> Unit
            }
        }
        requireViewById<Button>(R.id.btn_survey_submit).setOnClickListener {
            // Both maps are passed as they stand at the moment of the tap.
            viewModel.submitSurvey(selected, texts, surveyId)
        }
        viewModel.loadSurvey(surveyId)
    }

    private fun showSurvey(data: SurveyResponseData) {
        requireViewById<TextView>(R.id.tv_survey_title).text = data.title
        questions = data.questions
        val container = requireViewById<LinearLayout>(R.id.ll_survey_questions)
        // Views are rebuilt on each load, but selected keeps its sets; getOrPut reuses them, so
        // earlier choices carry over.
        container.removeAllViews()
        // A question without an id gets no views at all, not even its title.
        questions.forEachIndexed { index, q ->
            val id = q.id ?: return@forEachIndexed
            container.addView(TextView(this).apply {
                text = q.question
                setPadding(0, 24, 0, 8)
            })
            if (q.type == "text") {
                container.addView(EditText(this).apply {
                    hint = getString(R.string.survey_answer_hint)
                    doAfterTextChanged { text -> if (text.isNullOrBlank()) texts.remove(id) else texts[id] = text.toString() }
                })
                // Text questions get no option set and no adapter.
                return@forEachIndexed
            }
            val set = selected.getOrPut(id) { HashSet() }
            container.addView(optionList(SurveyOptionsAdapter(this, id, q.type, q.options, set, null, this)))
            // An empty list with no adapter sits under each dropdown question until showSubOptions
            // fills it.
            if (q.type == "multi_dropdown") subLists[index] = optionList(null).also { container.addView(it) }
        }
    }

    private fun optionList(adapter: SurveyOptionsAdapter?) = RecyclerView(this).apply {
        layoutManager = LinearLayoutManager(this@SurveyActivity)
        this.adapter = adapter
    }

    /** The options under the chosen option of dropdown question [index]; the earlier ones' ids leave the answer. */
    private fun showSubOptions(index: Int, options: ArrayList<SurveyQuestionOptions>) {
        // A result for an index that no longer has a question, answer set or sub list is dropped.
        val q = questions.getOrNull(index) ?: return
        val set = selected[q.id] ?: return
        val list = subLists[index] ?: return
        (list.adapter as? SurveyOptionsAdapter)?.options?.forEach { set.remove(it.id) }
        // The new adapter gets the same question id and set, so sub-option choices are stored as
        // answers to the dropdown question itself.
        list.adapter = SurveyOptionsAdapter(this, q.id, null, options, set, null, this)
    }

    /**
     * Selections are handled in onSelectionChanged instead.
     */
    override fun onOptionSelected(questionId: String, surveyId: String, position: Int) {}

    override fun onRetry() = viewModel.loadSurvey(surveyId)

    override fun onError(message: String) = status(message)

    /** A dropdown question's newly chosen top option asks for the options under it. */
    override fun onSelectionChanged(questionId: String, selectedOptionIds: HashSet<String>, text: String?) {
        val index = questions.indexOfFirst { it.id == questionId }
        val q = questions.getOrNull(index) ?: return
        if (q.type != "multi_dropdown") return
        // The chosen top option is read from the options' isSelected flag, and it must also be in
        // selectedOptionIds.
        val chosen = q.options.firstOrNull { it.isSelected }?.id ?: return
        // Choosing A loads its options and sets loadedFor to A; a later change with A still chosen
        // asks for nothing; switching to B asks again.
        if (chosen !in selectedOptionIds || loadedFor[index] == chosen) return
        loadedFor[index] = chosen
        pendingOptions.add(index)
        // The index travels with the request and comes back with the result.
        viewModel.loadOptions(surveyId ?: return, questionId, chosen, index)
    }

    /**
     * Prefers the server's errorMessage, then the exception's message, otherwise an empty text.
     */
    private fun message(resource: Resource<*>) =
        (resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage ?: resource.exception?.message ?: ""

    private fun status(text: String) {
        requireViewById<TextView>(R.id.tv_survey_status).apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * The intent extra key holding the survey id.
         */
        const val EXTRA_SURVEY_ID = "survey_id"
    }
}
