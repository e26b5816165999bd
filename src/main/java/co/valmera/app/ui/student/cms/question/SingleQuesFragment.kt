/*
 * Shows one question from a JSON argument and checks the student's picks against each option's
 * correct flag. The options live in a QuestionOptionAdapter, which holds the selections and the
 * showAnswers switch. The check button reads that state, turns the answers on and writes a right
 * or wrong line. The presenter is only attached and detached here. The question always comes from
 * the arguments that newInstance writes.
 */
package co.valmera.app.ui.student.cms.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cms.question.QuestionOptionAdapter
import app.cms.question.SingleQuesPresenter
import app.mvp.MvpView
import co.valmera.app.R
import co.valmera.app.data.model.cms.question.SingleQuestion
import co.valmera.app.ui.base.BaseFragment
import com.google.gson.Gson

/**
 * One cms question (ARG_QUESTION, as JSON): the student picks an option (several when the question
 * has more than one answer) and checks it; the options then show the correct one with the solution
 * and a wrong pick in red.
 */
class SingleQuesFragment : BaseFragment() {

    lateinit var presenter: SingleQuesPresenter<MvpView>
    lateinit var adapter: QuestionOptionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_single_ques, container, false)

    override fun setupViews(view: View) {
        activityComponent.injectSingleQuesFragment(this)
        presenter.attachView(this)
        // A missing argument gives Gson a null string, which yields null, so an empty
        // SingleQuestion is shown instead of crashing.
        val question = Gson().fromJson(arguments?.getString(ARG_QUESTION), SingleQuestion::class.java) ?: SingleQuestion()
        view.requireViewById<TextView>(R.id.tv_question).text = question.question
        adapter = QuestionOptionAdapter(requireContext(), ArrayList())
        adapter.setQuestion(question)
        adapter.addOptions(question.options ?: ArrayList())
        view.requireViewById<RecyclerView>(R.id.rv_options).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SingleQuesFragment.adapter
        }
        view.requireViewById<View>(R.id.btn_check_answer).setOnClickListener { check(view) }
    }

    private fun check(view: View) {
        // Once the answers are showing, further taps do nothing, so the result is judged only
        // once.
        if (adapter.showAnswers) return
        // With nothing picked, only the snackbar appears and the answers stay hidden.
        if (adapter.options.none { it.selected }) return showSnackbar(getString(R.string.single_ques_pick_one))
        adapter.setShowAnswers(true)
        adapter.notifyDataSetChanged()
        // Right only if every option's pick matches its correct flag. With A and B correct and C
        // wrong, picking only A fails on B and counts as wrong.
        val right = adapter.options.all { it.selected == it.correct }
        view.requireViewById<TextView>(R.id.tv_answer_result).apply {
            visibility = View.VISIBLE
            setText(if (right) R.string.single_ques_right else R.string.single_ques_wrong)
        }
    }

    override fun onDestroyView() {
        // The guard skips detaching when setupViews never ran, so the lateinit is not read before
        // it is set.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        const val ARG_QUESTION = "PARAM_QUESTION"

        /**
         * The question is stored as a JSON string, which setupViews parses back at creation.
         */
        fun newInstance(question: SingleQuestion) = SingleQuesFragment().apply {
            arguments = Bundle().apply { putString(ARG_QUESTION, Gson().toJson(question)) }
        }
    }
}
