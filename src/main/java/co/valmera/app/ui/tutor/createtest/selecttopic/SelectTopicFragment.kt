/*
 * Shows one tick box per topic and reports the choice when Done is tapped. The topics travel as a
 * JSON string in the arguments, are parsed once, and are matched to the boxes by index. Each tick
 * change recounts the boxes and passes that count and the questions still open to the presenter,
 * which calls showCount back. Done splits the topics into picked and unpicked and publishes their
 * ids to the parent fragment manager.
 */
package co.valmera.app.ui.tutor.createtest.selecttopic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.selecttopic.SelectTopicMvpPresenter
import app.selecttopic.TopicsCallback
import co.valmera.app.R
import co.valmera.app.data.model.tests.Topic
import co.valmera.app.ui.base.BaseFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A chapter's topics to pick for a test (PARAM_TOPICS, JSON; those assigned before start ticked),
 * with the count picked ([presenter]); Done hands the picked and the unpicked topics on as the
 * fragment result [RESULT_KEY] (topic ids).
 */
class SelectTopicFragment : BaseFragment(), TopicsCallback {

    lateinit var presenter: SelectTopicMvpPresenter<TopicsCallback>
    private lateinit var root: View
    /**
     * A missing argument parses as "[]", so no boxes are drawn.
     */
    private val topics by lazy {
        Gson().fromJson<ArrayList<Topic>>(requireArguments().getString(PARAM_TOPICS) ?: "[]", object : TypeToken<ArrayList<Topic>>() {}.type)
    }
    /**
     * boxes[i] belongs to topics[i]; Done relies on that order.
     */
    private val boxes = ArrayList<CheckBox>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_select_topic, container, false)
        activityComponent.injectSelectTopicFragment(this)
        presenter.attachView(this)
        val list = root.requireViewById<LinearLayout>(R.id.ll_topics)
        // Defaults to 0 when the argument is missing, so any tick brings the too-many message.
        val remaining = requireArguments().getInt(PARAM_REMAINING_QUESTIONS)
        // A rebuilt view starts with no boxes, so the index match still holds.
        boxes.clear()
        topics.forEach { topic ->
            boxes.add(CheckBox(requireContext()).apply {
                text = topic.name
                isChecked = topic.isAssigned == 1
                // With 3 questions left, ticking a fourth topic shows a count of 4 and the
                // too-many message; the tick is not undone.
                setOnCheckedChangeListener { _, _ -> presenter.updateTopicCount(boxes.count { it.isChecked }, remaining) }
                list.addView(this)
            })
        }
        root.requireViewById<Button>(R.id.btn_topics_done).setOnClickListener {
            val picked = ArrayList<Topic>()
            val unpicked = ArrayList<Topic>()
            topics.forEachIndexed { i, topic -> if (boxes[i].isChecked) picked.add(topic) else unpicked.add(topic) }
            onTopicsSelected(picked, unpicked)
        }
        // The initial ticks are set before their listeners exist, so the count for them is
        // requested here.
        presenter.updateTopicCount(boxes.count { it.isChecked }, remaining)
        return root
    }

    override fun showCount(count: Int) {
        root.requireViewById<TextView>(R.id.tv_topic_count).text = getString(R.string.select_topic_count, count)
    }

    override fun onTopicsSelected(selectedTopicsDataModel: ArrayList<Topic>, deSelectedTopicsDataModel: ArrayList<Topic>) {
        // Sending the result does not close this fragment.
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(
            "selected" to selectedTopicsDataModel.map { it.id }.toIntArray(),
            "deselected" to deSelectedTopicsDataModel.map { it.id }.toIntArray()))
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        const val PARAM_TOPICS = "param_topics"
        const val PARAM_REMAINING_QUESTIONS = "param_remaining_questions"
        const val RESULT_KEY = "select_topic"

        @JvmStatic
        fun newInstance(topics: List<Topic>, remainingQuestions: Int) = SelectTopicFragment().apply {
            arguments = bundleOf(PARAM_TOPICS to Gson().toJson(topics), PARAM_REMAINING_QUESTIONS to remainingQuestions)
        }
    }
}
