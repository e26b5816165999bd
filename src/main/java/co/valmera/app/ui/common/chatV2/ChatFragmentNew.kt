/*
 * Shows the signed-in user's conversation list and runs three flows from it: opening a
 * conversation or another chat screen, reporting chats through ReportConversationBottomSheet, and
 * a multi-step customer feedback questionnaire in CustomerFeedbackBottomSheet. Each onResume
 * reloads the conversations into two parallel lists, one of models and one of display rows, and
 * the adapter's tap callback reads both at the same index. Network calls go through the
 * dataManager of a BaseView view model and are added to its compositeDisposable, and results are
 * handled on the UI scheduler. The feedback view model is created on first use, which also
 * registers its observers once, and its results move the same sheet from question to question.
 */
package co.valmera.app.ui.common.chatV2

import adapters.ChatAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.ui.base.BaseFragment
import app.ui.binding.FragmentChatNewBinding
import java.util.ArrayList
import androidx.lifecycle.ViewModelProvider
import app.mvp.NetworkErrorWrapper
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackModel
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.ui.base.ResourceStatus
import feedback.FeedbackViewModel
import co.valmera.app.data.model.chatV2.ReportAbusiveChat
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.common.chatV2.reportchat.ReportConversationBottomSheet

class ChatFragmentNew : BaseFragment() {

    companion object {
        const val FEEDBACK_TAG = "chat_feedback"
        const val REPORT_TAG = "chat_report"
    }

    lateinit var binding: FragmentChatNewBinding
    private val list = ArrayList<Any>()
    var adapter: ChatAdapter? = null

    /**
     * If adapter is still null when this runs, the list has no adapter until onResume builds one
     * and sets it directly on the RecyclerView.
     */
    override fun setupRecyclerView(view: View?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    /** The list, and the buttons that open the chat screens. */
    override fun setupViews(view: View) {
        setupRecyclerView(view)
        binding.btnContacts.setOnClickListener { startActivity(android.content.Intent(context, co.valmera.app.ui.common.chat.contacts.ChatContactsActivity::class.java)) }
        // Reading feedback here creates the lazy view model and its observers, and fetchFeedback's
        // result then reaches showQuestion through feedbackLiveData.
        binding.btnFeedback.setOnClickListener { feedback.fetchFeedback() }
        binding.btnReport.setOnClickListener { openReport() }
        binding.btnNewGroup.setOnClickListener { startActivity(android.content.Intent(context, co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity::class.java)) }
        binding.btnCompose.setOnClickListener { startActivity(android.content.Intent(context, co.valmera.app.ui.tutor.composemessage.CreateMessageActivity::class.java)) }
        (childFragmentManager.findFragmentByTag(FEEDBACK_TAG) as? CustomerFeedbackBottomSheet)?.let {
            feedbackSheet = it
            it.setListener(feedbackListener(feedback, it))
        }
    }

    private val conversations = ArrayList<co.valmera.app.data.model.chatV2.ConversationModelV2.Conversation>()
    private val rows = ArrayList<CharSequence>()

    /** The user's conversations, each with its last message; a tap on a group opens it (CreateGroupActivity). */
    override fun onResume() {
        super.onResume()
        activityComponent.injectChatFragmentNew(this)
        val base = ViewModelProvider(this, vmFactory)[BaseView::class.java]
        val data = base.dataManager
        if (adapter == null) {
            // The adapter is created once and kept across resumes. The callback's index i is a
            // position in rows, and it matches conversations only because the code below rebuilds
            // both lists together in the same order.
            adapter = ChatAdapter(rows) { i ->
                startActivity(android.content.Intent(context, co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity::class.java)
                    .putExtra(co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity.EXTRA_CONVERSATION_ID, conversations[i].conversationId)
                    .putExtra(co.valmera.app.ui.common.chatV2.createGroup.CreateGroupActivity.EXTRA_CONVERSATION_NAME, conversations[i].conversationName))
            }
            binding.recyclerView.adapter = adapter
        }
        // The list is requested again on every resume. On error, the RetrofitException's
        // errorMessage is shown when there is one, and otherwise the throwable's message.
        base.compositeDisposable.add(data.getConversations(data.getAccessToken() ?: "")
            .subscribeOn(base.schedulerProvider.io()).observeOn(base.schedulerProvider.ui())
            .subscribe({ r ->
                conversations.clear()
                // A response without data or without a list leaves conversations empty, so the
                // screen is cleared instead of keeping the old items.
                conversations.addAll(r.data?.conversationList ?: arrayListOf())
                rows.clear()
                // Each row holds the name and the last message on separate lines and skips nulls:
                // name "Math" with last message "See you" gives "Math\nSee you", and a null last
                // message gives just "Math".
                conversations.forEach { c -> rows.add(listOfNotNull(c.conversationName, c.lastMessage).joinToString("\n")) }
                adapter?.notifyDataSetChanged()
            }, { showErrorMessage((it as? RetrofitException)?.errorMessage ?: it.message) }))
    }

    private var feedbackSheet: CustomerFeedbackBottomSheet? = null

    /**
     * Reporting the user's chats: the server's reasons open ReportConversationBottomSheet, and the
     * reasons ticked and the remarks are sent; the server's reply is shown.
     */
    private fun openReport() {
        activityComponent.injectChatFragmentNew(this)
        val base = ViewModelProvider(this, vmFactory)[BaseView::class.java]
        val data = base.dataManager
        val failed = { e: Throwable -> showErrorMessage((e as? RetrofitException)?.errorMessage ?: e.message) }
        // The reasons are fetched on every tap, and a reply whose data is null shows nothing.
        // Failures of both this call and the later submit go through failed.
        base.compositeDisposable.add(data.getReportMeta(data.getAccessToken(), data.getTutorId(), data.getUserId())
            .subscribeOn(base.schedulerProvider.io()).observeOn(base.schedulerProvider.ui())
            .subscribe({ meta ->
                val model = meta.data ?: return@subscribe
                ReportConversationBottomSheet(model, object : ReportConversationBottomSheet.ReportSubmitListener {
                    override fun onReportSubmit(selectedReportIds: ArrayList<Int>, remarks: String) {
                        // The ticked reason ids and the remarks are sent with the same token,
                        // tutor id and user id as the fetch, and the reply's message is shown as a
                        // toast.
                        base.compositeDisposable.add(data.reportConversation(data.getAccessToken(), ReportAbusiveChat(null, selectedReportIds, remarks), data.getTutorId(), data.getUserId())
                            .subscribeOn(base.schedulerProvider.io()).observeOn(base.schedulerProvider.ui())
                            .subscribe({ showToast(it.message) }, failed))
                    }
                }).show(childFragmentManager, REPORT_TAG)
            }, failed))
    }

    /**
     * The customer feedback (feedback.FeedbackViewModel): the first question opens the sheet, a
     * picked option with a follow-up question asks for it in the same sheet, the last one sends
     * the answers and closes the sheet with the server's reply.
     */
    private val feedback: FeedbackViewModel by lazy {
        activityComponent.injectChatFragmentNew(this)
        val vm = ViewModelProvider(this, vmFactory)[FeedbackViewModel::class.java]
        // These observers are bound to the fragment's lifecycle and registered only once, because
        // this block runs only on the first access of feedback. A success without a question does
        // nothing, and statuses other than SUCCESS and ERROR are ignored.
        vm.feedbackLiveData.observe(this) { r ->
            val question = r.data?.getCustomerFeedbackModel()
            if (r.status == ResourceStatus.SUCCESS && question != null) showQuestion(vm, question)
            else if (r.status == ResourceStatus.ERROR) showErrorMessage(getString(R.string.chat_feedback_none))
        }
        // A successful submit closes whichever sheet feedbackSheet holds. An error shows the
        // errorMessage of the wrapped RetrofitException, or null when the error is not a
        // NetworkErrorWrapper.
        vm.submitLiveData.observe(this) { r ->
            if (r.status == ResourceStatus.SUCCESS) {
                vm.submitted = true
                feedbackSheet?.dismiss()
                showToast(r.data?.message)
            } else if (r.status == ResourceStatus.ERROR) showErrorMessage((r.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage)
        }
        vm
    }

    private fun showQuestion(vm: FeedbackViewModel, question: CustomerFeedbackModel) {
        // An attached sheet means a follow-up question has arrived, so it replaces the current
        // question in place and brings the content back in place of the loading view. Otherwise
        // this is the first question: its id is kept as rootQuestionId and a new sheet is shown.
        val open = feedbackSheet?.takeIf { it.isAdded }
        if (open != null) {
            open.updateFeedbackModel(question)
            open.showContent()
            return
        }
        vm.rootQuestionId = question.id
        feedbackSheet = CustomerFeedbackBottomSheet.newInstance(question).apply {
            setListener(feedbackListener(vm, this))
        }
        // feedbackSheet was assigned just above, so the not-null assertion holds here.
        feedbackSheet!!.show(childFragmentManager, FEEDBACK_TAG)
    }

    private fun feedbackListener(vm: FeedbackViewModel, sheet: CustomerFeedbackBottomSheet) =
        object : CustomerFeedbackBottomSheet.CustomerFeedbackListener {
            // The sheet calls this before onOptionSelected, so the current question's answers are
            // added to the payload before the next question is fetched or the whole payload is
            // submitted.
            override fun onFeedbackSubmitted(questionId: Int, feedbackInput: HashSet<Option>) {
                vm.buildAnswerPayload(questionId, feedbackInput)
            }

            override fun onDismissed() {}

            override fun onOptionSelected(childQuestionId: String, responseText: String?, deeplinkModel: DeeplinkModel?) {
                // The sheet passes childQuestionId through toString, so an option with no
                // follow-up, or no option at all, arrives as the text "null" and leads to
                // submitFeedback. A real id hides the content behind the loading view until
                // showQuestion puts the next question into this sheet.
                if (childQuestionId != "null") {
                    sheet.hideContent()
                    vm.fetchFeedback(childQuestionId)
                } else vm.submitFeedback()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it to container, and the fragment adds the
        // returned root itself.
        binding = FragmentChatNewBinding.c(inflater, container, false)
        return binding.root
    }
}
