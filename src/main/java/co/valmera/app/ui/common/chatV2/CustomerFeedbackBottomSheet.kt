/*
 * Shows one feedback question at a time as wrapped option chips, with a submit button labelled
 * DONE or NEXT. The first question comes from the arguments set by newInstance, and later
 * questions replace it in place through updateFeedbackModel while the sheet stays open. Tapping
 * options updates the selection and whether the button is enabled. The button then hands the
 * answers, followed by the chosen option's follow-up, to the CustomerFeedbackListener. The
 * listener is only set through setListener, so a host must set it again whenever the sheet is
 * recreated.
 */
package co.valmera.app.ui.common.chatV2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackModel
import co.valmera.app.data.model.feedback.Option
import app.ui.binding.BottomSheetOptionsBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extensions.intToBoolean
import extensions.isGreaterThan
import feedback.OptionsAdapter as FeedbackOptionsAdapter
import java.util.HashSet

class CustomerFeedbackBottomSheet : BottomSheetDialogFragment() {

    companion object {

        private const val PARAM_INITIAL_FEEDBACK_QUESTION =
            "PARAM_INITIAL_FEEDBACK_QUESTION"

        /**
         * The question is stored as a Parcelable argument, so onCreate can read it again when the
         * fragment is recreated.
         */
        fun newInstance(customerFeedbackModel: CustomerFeedbackModel) =
            CustomerFeedbackBottomSheet().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        PARAM_INITIAL_FEEDBACK_QUESTION,
                        customerFeedbackModel
                    )
                }
            }
    }

    /**
     * Starts as the question from the arguments and is replaced by each follow-up in
     * updateFeedbackModel.
     */
    private var feedbackModel: CustomerFeedbackModel? = null
    /**
     * The option at the most recently reported position; its childQuestionId decides where submit
     * leads.
     */
    private var selectedOption: Option? = null
    private var selectedOptions: HashSet<Option> = HashSet()
    private var adapter: FeedbackOptionsAdapter? = null
    private var listener: CustomerFeedbackListener? = null
    /**
     * True when no option of the current question has a childQuestionId; only updateSubmitLabel
     * sets it.
     */
    private var isDone = true

    private var _binding: BottomSheetOptionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: BottomSheetOptionsBinding
        get() = _binding!!

    fun setListener(listener: CustomerFeedbackListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedbackModel = arguments?.getParcelable(PARAM_INITIAL_FEEDBACK_QUESTION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetOptionsBinding.c(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports every dismissal, whether by the user or through dismiss(), to the listener.
        listener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindHeadings()
        initOptionsList()

        binding.btnApplyFilter.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        feedbackModel?.let {
            // The answers are sent first so the listener can record them before onOptionSelected
            // moves on. When no question is loaded, only onOptionSelected is called.
            listener?.onFeedbackSubmitted(it.id, selectedOptions)
        }

        // With no option picked, every value passed is null, and toString turns the id into the
        // string "null".
        listener?.onOptionSelected(
            selectedOption?.childQuestionId.toString(),
            selectedOption?.responseText,
            selectedOption?.deeplinkModel
        )

        // Cleared so the next question shown in this sheet starts with nothing selected.
        selectedOptions.clear()
        selectedOption = null
    }

    private fun bindHeadings() {
        // The button starts disabled until an option is chosen.
        updateButtonState(binding.btnApplyFilter, false)
        feedbackModel?.let {
            if (it.options != null && it.options?.size isGreaterThan 0) {
                updateSubmitLabel(it)
            } else {
                // A question with no options only notifies the listener, and the sheet stays up
                // with its headings.
                listener?.onDismissed()
            }
        }
        binding.tvHeading.setText(feedbackModel?.heading)
        binding.tvSubHeading.setText(feedbackModel?.subHeading)
    }

    private fun initOptionsList() {
        adapter = FeedbackOptionsAdapter(
            feedbackModel?.options as ArrayList<Option>,
            intToBoolean(feedbackModel?.isMultiselect)
        )
        { answers: HashSet<Option>, position: Int ->
            selectedOptions = answers
            // The reported position indexes the current question's options, so position 2 makes
            // options[2] the selected option. In multiselect mode the set may still hold several
            // options.
            selectedOption = feedbackModel?.options?.get(position)

            // The button is enabled only while the adapter reports at least one chosen option.
            updateButtonState(binding.btnApplyFilter, (selectedOptions.size isGreaterThan 0))
        }

        binding.recyclerView.apply {
            // flex layout settings for the option chips
            layoutManager = FlexboxLayoutManager(requireContext()).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = this@CustomerFeedbackBottomSheet.adapter
        }
    }

    /**
     * The host calls this while the sheet is attached, and the view must exist because binding is
     * read directly. The button is disabled again, and the label follows the new question's
     * options.
     */
    fun updateFeedbackModel(customerFeedbackModel: CustomerFeedbackModel) {
        updateButtonState(binding.btnApplyFilter, false)
        updateSubmitLabel(customerFeedbackModel)
        feedbackModel = customerFeedbackModel
        binding.tvHeading.setText(customerFeedbackModel.heading)
        binding.tvSubHeading.setText(customerFeedbackModel.subHeading)
        adapter?.updateOptions(feedbackModel?.options as ArrayList<Option>)
    }

    fun showContent() {
        // Does nothing while the sheet is not visible or its view is gone.
        if (isVisible && _binding != null) {
            binding.layoutContent.visibility = View.VISIBLE
            binding.layoutLoading.visibility = View.GONE
        }
    }

    fun hideContent() {
        if (isVisible && _binding != null) {
            binding.layoutContent.visibility = View.GONE
            binding.layoutLoading.visibility = View.VISIBLE
        }
    }

    private fun updateButtonState(view: Button, enabled: Boolean) {
        view.isEnabled = enabled
        if (enabled) {
            view.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
        } else {
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray))
        }
    }

    fun updateLoadingState(enabled: Boolean) {
    }

    /**
     * Example: a question whose options have child ids null and 5 gets NEXT, and a question whose
     * child ids are all null gets DONE.
     */
    private fun updateSubmitLabel(model: CustomerFeedbackModel) {
        isDone = true

        model.options?.forEach {
            if (it.childQuestionId != null) {
                isDone = false
            }
        }
        binding.btnApplyFilter.text = if (isDone) "DONE" else "NEXT"
    }

    /**
     * On each submit, onFeedbackSubmitted is called first (when a question is loaded) and then
     * onOptionSelected. onDismissed also fires when a question has no options.
     */
    interface CustomerFeedbackListener {
        fun onFeedbackSubmitted(questionId: Int, feedbackInput: HashSet<Option>)

        fun onDismissed()

        fun onOptionSelected(
            childQuestionId: String,
            responseText: String?,
            deeplinkModel: DeeplinkModel?
        )
    }

}
