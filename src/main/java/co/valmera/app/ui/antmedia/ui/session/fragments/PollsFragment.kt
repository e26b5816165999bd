/*
 * Shows the current live-session poll and records the user's answer in a LiveSessionViewModel
 * shared through the activity. The poll-created observer calls showPoll, which fills the question
 * and hands sorted options to PollOptionsAdapter. When the adapter's diff is applied, showPoll
 * either shows result statistics or records an unattempted selection. Taps come back through
 * onOptionSelected and go to selectPollOption and postPollOption. The resultsShown flag is set by
 * setPollResultStats and cleared by showPoll; while it is set, the timer observer cannot overwrite
 * the result text.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import adapters.PollOptionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils
import app.ui.binding.FragmentPollsBinding
import extensions.hasValue
import extensions.hide
import extensions.isCorrectAnswer
import extensions.isIndexValid
import extensions.isTrue
import extensions.isWrongAnswer
import extensions.show
import extensions.toInt
import extensions.toVisibility
import app.livesession.LiveSessionViewModel
import polltimer.PollTimerEvent

class PollsFragment : Fragment() {

    companion object {
        val TAG: String = PollsFragment::class.java.simpleName
        fun newInstance(): PollsFragment = PollsFragment()
    }

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    private var binding: FragmentPollsBinding? = null

    /**
     * Created on first use and held by the fragment, so it outlives each view; onDestroyView
     * detaches it from the RecyclerView. Option taps reach onOptionSelected through the method
     * reference.
     */
    private val optionsAdapter by lazy { PollOptionsAdapter(this::onOptionSelected) }

    /**
     * Throws if called before onCreateView or after onDestroyView, so every caller must run while
     * a view exists.
     */
    private fun getBinding(): FragmentPollsBinding = binding!!
    /**
     * While true, Tick and Finished timer events return early so the result message stays on
     * screen.
     */
    private var resultsShown: Boolean = false

    /**
     * The three stat views and their heading are always shown or hidden together.
     */
    private fun setButtonsVisibility(visibility: Int) {
        with(getBinding()) {
            vApptionOne.visibility = visibility
            vApptionTwo.visibility = visibility
            vApptionThree.visibility = visibility
            tvResultStatsHeading.visibility = visibility
        }
    }

    /**
     * Count totals come from every stored entry in pollOptionsList, not only entries for pollData,
     * because the when block sits outside the pollId check. For example, stored isCorrect values
     * YES, YES, NO give 2 correct, 1 wrong and 0 unattempted.
     */
    private fun setPollResultStats(pollData: CreatedPollData) {
        println("OnLeaderboard setPollResultStats: $pollData")
        resultsShown = true
        val isPortrait = mLiveSessionViewModel.isPortrait()
        // Stats visibility follows orientation, and the counts below are only written to the views
        // in portrait.
        setButtonsVisibility(isPortrait.toVisibility())
        var correctCount = 0
        var wrongCount = 0
        var unattemptedCount = 0

        println("OnLeaderboard isRejoinSession 2: ${mLiveSessionViewModel.isRejoinSession()}")
        // On a fresh join the outcome comes from the adapter's live correctness, and the final
        // choice is sent again unless the poll expired. On a rejoin it comes from the stored entry
        // matched below.
        if (mLiveSessionViewModel.isRejoinSession().not()) {
            val resultView = if (isPortrait) {
                getBinding().tvPollLblTimerLive
            } else {
                getBinding().timerTv
            }
            setTimerResultText(resultView, optionsAdapter.getCorrectness())
            if (optionsAdapter.isExpired().not()) {
                mLiveSessionViewModel.selectPollOption(
                    SelectedPollOption(
                        optionsAdapter.getSelectedIndex(),
                        selectedPollId ?: "", optionsAdapter.getCorrectness()
                    )
                )
            }
        }
        val currentResults = mLiveSessionViewModel.getPollResults()
        currentResults?.let {
            it.pollOptionsList?.let { it ->
                for (e in it) {
                    // The poll id match ignores case. On a match it restores the earlier
                    // selection, shows its stored correctness and clears the rejoin flag, so later
                    // polls take the fresh-join path.
                    if (mLiveSessionViewModel.isRejoinSession() && pollData.pollId.toString().equals(e.pollId, true)) {
                        updateSelectionInList(pollData, e)
                        val resultView = if (isPortrait) {
                            getBinding().tvPollLblTimerLive
                        } else {
                            getBinding().timerTv
                        }
                        setTimerResultText(resultView, e.isCorrect)
                        mLiveSessionViewModel.setRejoinPollState(false)
                    }
                    // There is no else branch, so values other than the three constants are not
                    // counted.
                    when (e.isCorrect) {
                        AppConstants.ApiValue.YES.value -> correctCount++
                        AppConstants.ApiValue.NO.value -> wrongCount++
                        AppConstants.ApiValue.INVALID.value -> unattemptedCount++
                    }
                }
            }
        }
        if (isPortrait) {
            getBinding().tvCorrectCount.text = "$correctCount"
            getBinding().tvWrongCount.text = "$wrongCount"
            getBinding().tvUnattemptedCount.text = "$unattemptedCount"
        }
        // All counts at zero means no stored results, so the stats block is hidden even in
        // portrait.
        if (correctCount == 0 && wrongCount == 0 && unattemptedCount == 0) {
            setButtonsVisibility(View.GONE)
        }
    }


    private fun setQuestionMargins(left: Int, top: Int) {
        // The cast requires questionTv's parent to give it margin layout params; right and bottom
        // margins are always zeroed.
        val params = getBinding().questionTv.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(left, top, 0, 0)
    }

    /**
     * Writes to the portrait or landscape timer view, in red when the adapter reports the poll
     * expired and dark otherwise.
     */
    private fun showTimeOver() {
        val textView = if (mLiveSessionViewModel.isPortrait()) {
            getBinding().tvPollLblTimerLive
        } else {
            getBinding().timerTv
        }
        textView.text = getString(R.string.time_over_poll)
        textView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (optionsAdapter.isExpired()) {
                    R.color.color_FF4058
                } else {
                    R.color.color_0A1629
                }
            )
        )
    }

    /**
     * Expiry wins over correctness, so an expired poll shows the time-over text instead of a
     * result. Null or unrecognised correctness falls through to the not-attempted message.
     */
    private fun setTimerResultText(tv: TextView, correctness: Int?) {
        if (optionsAdapter.isExpired()) {
            showTimeOver()
            return
        }
        println("OnLeaderboard setTimerTextResult")
        tv.text = when {
            correctness.isCorrectAnswer() -> getString(R.string.you_got_the_correct_answer)
            correctness.isWrongAnswer() -> getString(R.string.you_got_the_wrong_answer)
            else -> getString(R.string.you_have_not_attempted_answer)
        }
        tv.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.color_0A1629)
        )
    }

    /**
     * Called from onViewCreated with viewLifecycleOwner, so observers are dropped with each view
     * and registered again for the next one.
     */
    private fun observeViewModel() {
        mLiveSessionViewModel.getPollCreatedLive().observe(viewLifecycleOwner) { poll ->
            mLiveSessionViewModel.postPollSaved(poll != null)
            poll?.let {
                showPoll(poll)
            } ?: let {
                getBinding().noPoll.show()
                getBinding().mainLayout.hide()
            }
        }

        // Applies only outside tutor sessions: true hides the close, toast and consumed-by views
        // and swaps the rounded background for plain white.
        mLiveSessionViewModel.getHideResultsLive().observe(viewLifecycleOwner) {
            if (isAdded) {
                if (!mLiveSessionViewModel.isTutorSession) {
                    if (it) {
                        getBinding().ivCloseAnnouncement.visibility = View.GONE
                        getBinding().tvStudentToastForMessage.visibility = View.GONE
                        getBinding().tvConsumedBy.visibility = View.GONE
                        getBinding().pollContainer.setBackgroundResource(0)
                        getBinding().pollContainer.setBackgroundColor(resources.getColor(R.color.white))
                    } else {
                        getBinding().ivCloseAnnouncement.visibility = View.VISIBLE
                        getBinding().tvStudentToastForMessage.visibility = View.VISIBLE
                        getBinding().tvConsumedBy.visibility = View.VISIBLE
                        getBinding().pollContainer.setBackgroundResource(R.drawable.less_rounded_corners)
                    }
                }
            }
        }

        // Tick shows whole seconds by integer division, so 4999 ms remaining shows 4. The portrait
        // text is dark and the landscape text is green.
        mLiveSessionViewModel.getPollTimerEvent().observe(viewLifecycleOwner) { event ->
            when (event) {
                is PollTimerEvent.Tick -> {
                    if (resultsShown) {
                        println("OnLeaderboard pollResultStatsExecuted")
                        return@observe
                    }
                    if (mLiveSessionViewModel.isPortrait()) {
                        getBinding().tvPollLblTimerLive.text = getString(
                            R.string.time_left_poll,
                            event.remainingMillis / 1000
                        )
                        getBinding().tvPollLblTimerLive.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.color_0A1629)
                        )
                    } else {
                        getBinding().timerTv.text = getString(
                            R.string.time_left_poll,
                            event.remainingMillis / 1000
                        )
                        getBinding().timerTv.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.color_32A22A)
                        )
                    }
                }

                is PollTimerEvent.Finished -> {
                    // Once results are shown, the finish event is ignored so time-over does not
                    // replace the result message.
                    if (resultsShown) {
                        println("OnLeaderboard OnPollTimerFinished")
                        return@observe
                    }
                    showTimeOver()
                }
            }
        }
    }

    /**
     * Resets resultsShown so timer ticks update the label again for the new poll.
     */
    private fun showPoll(poll: CreatedPollData) {
        resultsShown = false
        val isPortrait = mLiveSessionViewModel.isPortrait()
        getBinding().portraitTimerLayout.visibility = isPortrait.toVisibility()
        getBinding().timerTv.visibility = (!isPortrait).toVisibility()

        getBinding().noPoll.hide()
        getBinding().mainLayout.show()

        optionsAdapter.setKind(poll.kind.toString())
        // An answerable kind gets an outlined question box with 15 dp and 16 dp margins; any other
        // kind is treated as a results view with no box and no margins.
        if (optionsAdapter.isAnswerable()) {
            getBinding().tvPollStateText.text = getString(R.string.please_select_your_answer)
            getBinding().questionTv.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.shape_rectangle_filled_white_outline_black_r16
            )
            setQuestionMargins(ImageUtils.dpToPx(15f), ImageUtils.dpToPx(16f))
        } else {
            getBinding().tvPollStateText.text = getString(R.string.poll_result)
            getBinding().questionTv.background = null
            setQuestionMargins(ImageUtils.dpToPx(0f), ImageUtils.dpToPx(0f))
        }
        // A null or blank question hides the view; otherwise the question is inserted into the
        // string template.
        poll.question?.takeIf { it.isNotBlank() }?.let { question ->
            getBinding().questionTv.text = getString(R.string.question_str).format(poll.question)
            getBinding().questionTv.show()
        } ?: run {
            getBinding().questionTv.hide()
        }
        getBinding().rvOptions.adapter = optionsAdapter
        // The correct answer is set before the new list is submitted.
        optionsAdapter.setCorrectAnswer(poll.correctAnswer)
        // Options are ordered by index converted to Int, with null indexes first. The follow-up
        // work runs in the commit callback, so adapter queries see the new list.
        optionsAdapter.submitList(poll.optionList?.sortedBy { it.index?.toInt() }) {
            // The diff can land after onDestroyView has cleared the binding.
            if (binding == null) return@submitList
            // selectedPollId is shared with onOptionSelected and setPollResultStats, which read it
            // when building SelectedPollOption.
            selectedPollId = poll.pollId.toString()
            println("OnLeaderboard Callback")
            if (!optionsAdapter.isAnswerable()) {
                setPollResultStats(poll)
            } else {
                if (!optionsAdapter.isExpired()) {
                    // Record the poll as unattempted until an option is picked
                    println("OnLeaderboard Save Data as Unattempted ${poll.correctAnswer}")
                    // A missing correct answer becomes -1, which never equals a row position in
                    // onOptionSelected.
                    correctAnswerIndex = poll.correctAnswer ?: -1
                    var index = -1
                    // On a rejoin, the stored selection for this poll replaces -1 and is marked in
                    // the list; a fresh join records (-1, pollId, -1).
                    if (mLiveSessionViewModel.isRejoinSession()) {
                        val currentResults = mLiveSessionViewModel.getPollResults()
                        currentResults?.let {
                            it.pollOptionsList?.let { it ->
                                for (e in it) {
                                    if (poll.pollId.toString().equals(e.pollId, true)) {
                                        index = e.selection ?: -1
                                        updateSelectionInList(poll, e)
                                    }
                                }
                            }
                        }
                    }
                    // The rejoin flag is cleared whether or not a stored entry matched.
                    mLiveSessionViewModel.setRejoinPollState(false)
                    mLiveSessionViewModel.selectPollOption(
                        SelectedPollOption(
                            index,
                            selectedPollId.toString(), -1
                        )
                    )
                    // Stats stay hidden while the poll can still be answered, and also after it
                    // has expired.
                    setButtonsVisibility(View.GONE)
                } else {
                    setButtonsVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Lets the hosting code switch option interaction on or off.
     */
    fun setAdapterEnabled(isEnabled: Boolean) {
        optionsAdapter.setEnabled(isEnabled)
    }

    override fun onDestroyView() {
        // The adapter is detached before the binding is dropped, because the lazy adapter outlives
        // the view.
        binding?.rvOptions?.adapter = null
        binding = null
        super.onDestroyView()
    }

    // Marks the previously chosen option of a poll as selected in the list
    private fun updateSelectionInList(pollData: CreatedPollData, selectedResult: SelectedPollOption) {
        // sortedBy returns a new list of the same OptionData objects, so setting isSelected also
        // changes pollData's options. Submitting that list updates the adapter. For example,
        // selection 2 with three options marks the third option after sorting.
        pollData.optionList?.sortedBy { it.index?.toInt() }?.let {
            if (selectedResult.selection.hasValue()) {
                if (it.size.isIndexValid(selectedResult.selection ?: -1)) {
                    it[selectedResult.selection ?: 0].isSelected = true
                    println("OnLeaderboard List Updated with Selection")
                    optionsAdapter.submitList(it)
                }
            }
        }
    }

    private fun setupListeners() {
        // The close button sets the chat tag first and hides the polls panel only if the fragment
        // is still attached.
        getBinding().ivCloseAnnouncement.setOnClickListener {
            mLiveSessionViewModel.setChatTag(TAG)
            if (isAdded) {
                mLiveSessionViewModel.setPollsPanelVisible(false)
            }
        }

        // The placeholder shows until the poll-created observer delivers a poll.
        getBinding().noPoll.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the fragment shares one ViewModel instance with the activity
        // and any sibling fragment using the same scope.
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
        mLiveSessionViewModel.getPollResults()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentPollsBinding.inflate(inflater, container, false)
        setupListeners()
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    /**
     * Both fields are filled in showPoll's commit callback and read when an option is tapped.
     */
    private var selectedPollId: String? = ""
    private var correctAnswerIndex: Int? = -1
    /**
     * When the poll is not locked, only the row whose index field matches the tapped option is
     * marked. While the poll is not expired, it records that row's position with a correctness
     * value from comparing the position to correctAnswerIndex. For example, tapping the third row
     * records position 2, which matches a correct answer of 2. The option is posted to the
     * ViewModel even when the poll is locked.
     */
    private fun onOptionSelected(data: OptionData) {
        fun updateList() {
            optionsAdapter.apply {
                currentList.forEachIndexed { index, optionData ->
                    optionData.isSelected = optionData.index == data.index
                    if (!optionsAdapter.isExpired()) {
                        if (optionData.isSelected.isTrue()) {
                            println("OnLeaderboard Save Data On Option Selection")
                            mLiveSessionViewModel.selectPollOption(
                                SelectedPollOption(
                                    index,
                                    selectedPollId.toString(), (correctAnswerIndex == index).toInt()
                                )
                            )
                        }
                    }
                }
                // Rows are changed in place, so a diff would see no change; the full refresh
                // redraws the selection state.
                notifyDataSetChanged()
            }
        }
        if (mLiveSessionViewModel.isPollLocked().not()) {
            updateList()
        }
        mLiveSessionViewModel.postPollOption(data)
    }
}
