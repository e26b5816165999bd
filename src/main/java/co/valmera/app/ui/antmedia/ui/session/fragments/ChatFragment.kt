package co.valmera.app.ui.antmedia.ui.session.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.ChatRVAdapter
import analytics.AnalyticsTracker
import chat.ChatPreferences
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.ui.antmedia.ui.session.HandRaiseEvent
import co.valmera.app.utils.ImageUtils
import com.bumptech.glide.Glide
import com.vanniktech.emoji.EmojiPopup
import androidx.core.content.ContextCompat
import app.ui.binding.ChatFragmentBinding
import events.ChatOptionClickEvents
import extensions.gone
import extensions.visible
import app.ui.view.DateConstants
import app.ui.view.Logger
import app.livesession.LiveSessionViewModel
import app.livesession.MeetingViewModel
import message.MessageType
import events.ChatDisabledEvent
import events.ChatEnabledEvent as LiveDataHolder
import session.SessionManager

/**
 * Implementing View.OnClickListener lets one onClick serve all the views registered in
 * setUpClickListeners.
 */
class ChatFragment : Fragment(), View.OnClickListener {

    /**
     * newInstance takes no arguments; the fragment reads its state from the activity-scoped view
     * models and SessionManager rather than from a Bundle.
     */
    companion object Factory {
        fun newInstance(): ChatFragment = ChatFragment()
    }

    /**
     * Assigned at the start of onCreateView; most helpers below dereference it, so they must not
     * run before that point, and updateHandRaiseState checks isInitialized for this reason.
     */
    private lateinit var chatFragmentBinding: ChatFragmentBinding
    /**
     * Taken from the activity's ViewModelProvider in onCreate, so this is the same instance that
     * other users of that activity's provider get; it is also bound into the layout.
     */
    private lateinit var chatViewModel: MeetingViewModel
    /**
     * Lazy, so requireActivity() is only called on first use, which comes after the fragment is
     * attached; it is scoped to the activity like chatViewModel.
     */
    private val viewModel: LiveSessionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }
    private lateinit var emojiPopup: EmojiPopup

    /**
     * Number of messages that arrived while the scroll-down button was showing; tvNewMessageCount
     * shows it, and it resets to 0 when the list comes to rest on its last item.
     */
    private var unreadCount = 0
    /**
     * True once the user has scrolled away from the bottom; while it is true, new messages raise
     * unreadCount instead of auto-scrolling the list.
     */
    private var isNewMessageBadgeVisible = false
    /**
     * Set when an incoming message starts smoothScrollToPosition, so the scroll listener does not
     * show the scroll-down button during that scroll; cleared once the list rests on the last
     * item.
     */
    private var pendingAutoScroll = false

    /**
     * Gates updateSendButton: only while this is true can the hand-raise button replace send. The
     * metadata observer, updateHandRaiseVisibility and updateHandRaiseState write it.
     */
    var isHandRaiseInputAllowed : Boolean = false

    /**
     * False while a hand-raise request or accept icon is showing; updateInputLayout reads it to
     * keep the hand-raise button's padding at 0 in that state.
     */
    private var showHandRaiseIcon = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatViewModel = ViewModelProvider(requireActivity()).get(MeetingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated before the run block because every setup call inside it reads
        // chatFragmentBinding.
        chatFragmentBinding = ChatFragmentBinding.inflate(inflater, container, false)
        chatFragmentBinding.run {
            // The layout gets chatViewModel as a data-binding variable, and with the lifecycle
            // owner set below it re-evaluates LiveData-backed expressions while the fragment is
            // active.
            setChatViewModel(chatViewModel)
            setLifecycleOwner(this@ChatFragment)
            setUpClickListeners()
            setUpChatAdapter()
            observeSessionState()
            setUpListeners()
            initEmojiPopup()
            // setText here fires the TextWatcher registered in setUpListeners, so a restored draft
            // also switches the send icon to its active look; an empty draft leaves the box
            // untouched.
            val messageDraft = SessionManager.draftMessage()
            if (messageDraft.isNotEmpty()) {
                messagePanel.etEmoji.setText(messageDraft)
            }
        }

        // Applies the metadata held right now, so the pinned message, private-chat label and
        // blocked list are set before metaDataLive emits; observeSessionMetaData is only attached
        // later, in onViewCreated, and only outside direct chat.
        applyMetaData(viewModel.getMetaDataValues())


        // The close button is wired outside setUpClickListeners: it reports the close to the view
        // model, then collapses the chat only if the fragment is still added.
        chatFragmentBinding.ivCloseChat.setOnClickListener {
            viewModel.onChatClosed("ChatFragment")
            if (isAdded) {
                viewModel.setChatExpanded(false)
            }
        }
        // These observers use viewLifecycleOwner, so they stop when this view is destroyed and are
        // added again when the next view is created.
        observeBlockState()
        return chatFragmentBinding.root
    }

    /**
     * Together with onPause and onCreateView, this keeps a draft only while this fragment instance
     * exists: onPause stores it, onCreateView restores it, and destruction clears it.
     */
    override fun onDestroy() {
        super.onDestroy()
        SessionManager.setDraftMessage("")
    }

    override fun onPause() {
        super.onPause()
        // The !! throws if the text is null. A non-empty text is saved as the draft, and an empty
        // box clears the earlier draft.
        if (chatFragmentBinding.messagePanel.etEmoji.text?.let { it.isNotEmpty() }!!) {
            SessionManager.setDraftMessage(chatFragmentBinding.messagePanel.etEmoji.text.toString())
        } else {
            SessionManager.setDraftMessage("")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatFragmentBinding.run {
            tvReadMore.setOnClickListener {
                // The expanded state lives in the view's tag; a missing or non-Boolean tag counts
                // as collapsed, so the first tap expands.
                val isExpanded = tvReadMore.tag as? Boolean ?: false

                if (isExpanded) {
                    // Currently expanded → collapse
                    tvPinnedMessage.movementMethod = null
                    tvPinnedMessage.maxLines = 1
                    tvReadMore.text = getString(R.string.live_class_read_more)
                    tvReadMore.tag = false
                } else {
                    // Currently collapsed → expand
                    tvPinnedMessage.movementMethod = ScrollingMovementMethod()
                    // Four lines with a ScrollingMovementMethod let longer pinned text scroll
                    // inside the view; collapsing restores one line and a null movementMethod.
                    tvPinnedMessage.maxLines = 4
                    tvReadMore.text = getString(R.string.live_class_read_less)
                    tvReadMore.tag = true
                }
            }
            // Only tutors get the close control. Closing sends an empty pinned message to the view
            // model and hides the container at once, without waiting for a metadata update.
            if (viewModel.isTutorSession) {
                icClosePinnedMessage.visible()
                icClosePinnedMessage.setOnClickListener {
                    viewModel.updatePinnedMessage("")
                    containerPinnedChats.gone()
                }
            } else {
                icClosePinnedMessage.gone()
            }
            // Once the intro has been shown, the got-it panel is switched off; the
            // updateEmptyState call at the end sets the intro flag itself the first time.
            if (viewModel.getDataManager().isChatIntroShown()) {
                viewModel.setGotItVisible(false)
            }

            // The metadata and stats observers are attached only outside direct chat; direct chat
            // relies on the single applyMetaData call in onCreateView.
            if (!viewModel.isDirectChat()) {
                observeSessionMetaData()
            }
        }
        // Runs after the view exists, so the first state shown matches SessionManager's message
        // list before any messageUpdateLive event arrives.
        updateEmptyState()
    }

    private fun setUpChatAdapter() {
        chatFragmentBinding.rvChat.layoutManager = LinearLayoutManager(requireActivity())
        // The adapter starts with an empty ArrayList and gets three callbacks from this fragment:
        // isMessageFromTutor, onChatOptionClicked and onChatItemClicked.
        chatFragmentBinding.rvChat.adapter = ChatRVAdapter(
            viewModel.roomParticipants, viewModel.isTutorSession, ArrayList(), childFragmentManager,
            ::isMessageFromTutor, ::onChatOptionClicked, ::onChatItemClicked, viewModel.isDirectChat()
        )
        // postDelayed with 0 defers the jump to a later pass of the main loop, after the adapter
        // is attached; the target is the last index, so 12 messages scroll to position 11.
        chatFragmentBinding.rvChat.postDelayed({
            chatFragmentBinding.rvChat.scrollToPosition(SessionManager.getInstance().chatMessages().size - 1)
        }, 0L)
    }

    /**
     * Passed to the adapter; returns true when userId equals the string form of
     * getDataManager().getUserId().
     */
    private fun isMessageFromTutor(userId: String): Boolean {
        return userId == viewModel.getDataManager().getUserId().toString()
    }

    private fun initEmojiPopup() {
        // Dismissing the popup by any route calls resetEmojiIcon, so the emoji button gets its
        // emoji icon back even when the button itself was not tapped.
        emojiPopup = EmojiPopup.Builder.fromRootView(chatFragmentBinding.root).setOnEmojiPopupDismissListener {
            resetEmojiIcon()
        }.build(chatFragmentBinding.messagePanel.etEmoji)
    }

    private fun showChatDisabledToast() {
        Toast.makeText(requireContext(), resources.getString(R.string.chat_disabled), Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpListeners() {
        // On a collapsed student chat, the first tap only expands it; the popup toggles only when
        // chat is already expanded or in a tutor session. The icon matches the state after the
        // toggle: the keyboard icon while the popup opens, the emoji icon when it closes.
        chatFragmentBinding.messagePanel.ibEmoji.setOnClickListener { v ->
            val imageBtn = v as ImageButton

            Logger.d("@@","setUpListeners: ")
            if (viewModel.isChatExpanded() || viewModel.isTutorSession) {
                if (emojiPopup.isShowing) {
                    imageBtn.setImageResource(R.drawable.ic_liveclass_emoji_keyboard)
                } else {
                    imageBtn.setImageResource(R.drawable.ic_keyboard)
                }
                emojiPopup.toggle()
            }
            else {
                viewModel.setChatExpanded(true)
            }
        }
        viewModel
            .handRaiseRequestLive
            .observe(viewLifecycleOwner, Observer { isHandRaiseRequested ->
                if (!isAdded) return@Observer
                // Only students whose input is not disabled react; inputDisabled() is read
                // directly here, apart from the inputDisabledLive observer.
                if (!viewModel.isTutorSession && (SessionManager.getInstance().inputDisabled().get().not())) {
                    if (isHandRaiseRequested) {
                        // setBackgroundResource(0) drops the rounded drawable before a plain white
                        // colour is set; the other branch does the reverse, clearing to
                        // transparent before putting the rounded drawable back.
                        chatFragmentBinding.llLiveSessionChatParent.setBackgroundResource(0)
                        context?.let {
                            chatFragmentBinding.llLiveSessionChatParent.setBackgroundColor(
                                ContextCompat.getColor(it, R.color.white)
                            )
                        }
                        chatFragmentBinding.clHeader.gone()
                        chatFragmentBinding.view3.gone()
                        // While the request is on, the choice between send and hand raise follows
                        // the metadata's hr value; when it is off, updateSendButton(false) forces
                        // the send button.
                        updateHandRaiseVisibility(viewModel.getMetaDataValues().hr)
                    }
                    else {
                        chatFragmentBinding.llLiveSessionChatParent.setBackgroundColor(Color.TRANSPARENT)
                        chatFragmentBinding.llLiveSessionChatParent.setBackgroundResource(R.drawable.less_rounded_corners)
                        chatFragmentBinding.clHeader.visible()
                        chatFragmentBinding.view3.visible()
                        updateSendButton(false)
                    }
                    // Runs for both values: true enlarges the buttons and text, and false returns
                    // them to the compact sizes.
                    updateInputLayout(isHandRaiseRequested)
                }
        })


        if (!viewModel.isDirectChat()) {
            // Hand-raise events change the button only outside direct chat.
            viewModel.handRaiseEventLive.observe(viewLifecycleOwner, Observer {
                updateHandRaiseState(it)
            })
        }


        // Chooses between showing the scroll-down button and resetting the unread state; newState
        // 0 is RecyclerView.SCROLL_STATE_IDLE. With 10 messages, resting with position 9 fully
        // visible clears the badge, button and counter. Position 6, or -1 when no item is fully
        // visible, shows the button unless an auto-scroll is pending.
        chatFragmentBinding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val TAG = "ChatFragment"
                Log.e(TAG, "Current state is: $newState")
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                layoutManager?.let {
                    val lastItemPosition = it.findLastCompletelyVisibleItemPosition()
                    Log.e(TAG, "Current position is: $lastItemPosition")
                    when {
                        ((SessionManager.getInstance().chatMessages().size) - 1 == lastItemPosition && newState == 0) -> {
                            chatFragmentBinding.fabScrollDown.visibility = View.GONE
                            chatFragmentBinding.tvNewMessageCount.visibility = View.GONE
                            isNewMessageBadgeVisible = false
                            pendingAutoScroll = false
                            unreadCount = 0
                        }
                        // This branch leaves tvNewMessageCount as it is; the count only appears
                        // when the next message arrives.
                        lastItemPosition < SessionManager.getInstance().chatMessages().size && !pendingAutoScroll -> {
                            chatFragmentBinding.fabScrollDown.visibility = View.VISIBLE
                            isNewMessageBadgeVisible = true
                        }

                    }
                }
            }
        })

        // Applies the disabled state right away, because the inputDisabledLive observer only
        // delivers once the view lifecycle has started; a null value is skipped.
        SessionManager.getInstance().inputDisabledLive().value?.let { setInputEnabled(it) }

        chatFragmentBinding.messagePanel.etEmoji.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // s?.length!! throws if s is null. Any text makes the send icon active and the
                // text dark; empty text restores the disabled icon and grey colours, and
                // updateSendButton may then swap send for hand raise.
                if (s?.length!! > 0) {
                    chatFragmentBinding.messagePanel.ibSend.setImageResource(R.drawable.ic_new_send_active)
                    context?.let {
                        chatFragmentBinding.messagePanel.etEmoji.setHintTextColor(ContextCompat.getColor(it, R.color.color_0A1629))
                        chatFragmentBinding.messagePanel.etEmoji.setTextColor(ContextCompat.getColor(it, R.color.color_0A1629))
                    }
                } else {
                    chatFragmentBinding.messagePanel.ibSend.setImageResource(R.drawable.ic_new_send_disabled)
                    context?.let {
                        chatFragmentBinding.messagePanel.etEmoji.setHintTextColor(ContextCompat.getColor(it, R.color.colorGray))
                        chatFragmentBinding.messagePanel.etEmoji.setTextColor(ContextCompat.getColor(it, R.color.colorSecondaryText))
                    }
                }
                updateSendButton(s.length == 0)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        chatFragmentBinding.messagePanel.ibSend.setOnClickListener { view ->
            val message = chatFragmentBinding.messagePanel.etEmoji.text.toString().trim()
            // The text is trimmed before the check, so whitespace-only input is not sent, but the
            // box is cleared in every case.
            if (message.isNotEmpty()) {
                // runOnUiThread runs the block at once when it is already on the main thread, as a
                // click handler is, so the send happens before the box is cleared below.
                requireActivity().runOnUiThread {
                    // Direct chat goes through SessionManager. Otherwise ChatPreferences gets an
                    // outgoing Messages item, sent as private when either the view model's
                    // isPrivateChat or the metadata's pc is set.
                    if (viewModel.isDirectChat()) {
                        SessionManager.getInstance().sendMessage(message)
                    } else {
                        val isPrivateChat = if (viewModel.isPrivateChat) true else viewModel.getMetaDataValues().pc
                        ChatPreferences.sendMessage(
                            Messages("", message, "", MessageType.OUTGOING_MESSAGE.ordinal, "", false),
                            isPrivateChat,
                            viewModel.isTutorSession
                        )
                    }
                }
            }
            chatFragmentBinding.messagePanel.etEmoji.setText("")
        }

        chatFragmentBinding.fabScrollDown.setOnClickListener {
            // Jumps without animation, unlike the smooth scroll used for incoming messages; the
            // scroll listener then clears the badge once the list rests at the end.
            chatFragmentBinding.rvChat.scrollToPosition(SessionManager.getInstance().chatMessages().size - 1)
        }

        // Both a double tap and a single tap report a chat tap; only a single tap on a student's
        // enabled input also expands the chat.
        var gestureDetector = GestureDetector(
            requireContext(),
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    Logger.d("@@LiveSessionActivity", "onDoubleTap: " + e.action)
                    viewModel.onChatTapped("ChatFragment")
                    return true
                }
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    viewModel.onChatTapped("ChatFragment")
                    if (!viewModel.isTutorSession && (SessionManager.getInstance().inputDisabled().get().not())) {
                        viewModel.setChatExpanded(true)
                    }
                    return super.onSingleTapUp(e)
                }
            }
        )
        // The listener returns the detector's result, so touches the detector does not consume
        // still reach the EditText; onDoubleTap returns true and so consumes its touch.
        chatFragmentBinding.messagePanel.etEmoji.setOnTouchListener { _, motionEvent -> gestureDetector.onTouchEvent(motionEvent) }

        // Only tutor sessions show or hide the tutor chat label from this flag.
        viewModel.tutorLabelHiddenLive.observe(viewLifecycleOwner, Observer {
            if (viewModel.isTutorSession) {
                if (it) {
                    chatFragmentBinding.containerTutorChatLabel.gone()
                } else {
                    chatFragmentBinding.containerTutorChatLabel.visible()
                }
            }
        })


        // Dismiss the got-it panel
        chatFragmentBinding.llGotItParent.tvGotIt.setOnClickListener {
            chatFragmentBinding.llGotItParent.root.gone()
            chatFragmentBinding.messagePanel.root.visible()
            chatFragmentBinding.llLiveClassEmpty.visible()
            chatFragmentBinding.llLiveClassFirstEmptyCase.gone()
            // The generic empty view is shown first and hidden again when messages exist: with 0
            // messages it stays, and with 3 it is hidden.
            if (SessionManager.getInstance().chatMessages().size > 0) {
                chatFragmentBinding.llLiveClassEmpty.gone()
            }
            // Stores the dismissal, so the metadata observer later shows the message panel instead
            // of the got-it panel.
            viewModel.setGotItVisible(false)
        }

        chatFragmentBinding.messagePanel.ibHandRaise.setOnClickListener {
            viewModel.onHandRaiseClicked(false)
            // The analytics payload holds the data manager's user id under student_id.
            val bundle = HashMap<String, Any>()
            bundle["student_id"] = viewModel.getDataManager().getUserId()
            AnalyticsTracker.trackEvent("live_class_hand_raise", bundle, requireContext())
        }
    }

    /**
     * Tutors and users already in the blocked list are skipped, so this does not overwrite the
     * blocked panel set by the metadata observer.
     */
    private fun observeBlockState() {
        SessionManager
            .getInstance()
            .chatEnabledLive()
            .observe(viewLifecycleOwner, Observer {
                if (viewModel.isTutorSession || viewModel.isUserBlocked(viewModel.getDataManager().getUserId().toString())) return@Observer
                if (it) {
                    // chat enabled
                    chatFragmentBinding.blockedPanel.root.gone()
                    chatFragmentBinding.messagePanel.root.visible()
                } else {
                    // chat disabled
                    chatFragmentBinding.blockedPanel.root.visible()
                    chatFragmentBinding.blockedPanel.tvBlockedMessage.text = getString(R.string.chat_disabled)
                    chatFragmentBinding.messagePanel.root.gone()
                }
            })
    }

    private fun observeSessionState() {
        // Keeps the input lock in step with SessionManager; the isAdded check skips updates once
        // the fragment is no longer added.
        SessionManager.getInstance().inputDisabledLive().observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                setInputEnabled(it)
            }
        })

        // Each emission first refreshes the empty or list state. true means a message was
        // appended: the adapter is told of the new last index, and then either the unread badge
        // grows or the list scrolls down. false means a message was removed, at the index
        // SessionManager reports.
        SessionManager.getInstance().messageUpdateLive().observe(viewLifecycleOwner, Observer {
            if (isAdded) updateEmptyState()
            if (it) {
                requireActivity().runOnUiThread {
                    // notifyItemInserted gets the new last index, the list size after the append
                    // minus one. For example, a list that grows to 5 items reports position 4.
                    chatFragmentBinding.rvChat.adapter?.notifyItemInserted(SessionManager.getInstance().chatMessages().size - 1)
                    if (isNewMessageBadgeVisible) {
                        // The badge text caps at 99+: the 42nd unread message shows 42, and the
                        // 100th shows 99+.
                        unreadCount++
                        chatFragmentBinding.tvNewMessageCount.text = if (unreadCount > 99) "99+" else unreadCount.toString()
                        chatFragmentBinding.tvNewMessageCount.visibility = View.VISIBLE
                    } else {
                        // Marks the scroll as programmatic so the scroll listener does not show
                        // the scroll-down button while it runs; the check below skips an empty
                        // list.
                        pendingAutoScroll = true
                        val lastItemPosition = SessionManager.getInstance().chatMessages().size - 1
                        if (lastItemPosition >= 0) {
                            chatFragmentBinding.rvChat.smoothScrollToPosition(lastItemPosition)
                        }
                    }
                }
            } else {
                requireActivity().runOnUiThread {
                    // The index comes from SessionManager.removedMessagePosition() at the moment
                    // this block runs.
                    chatFragmentBinding.rvChat.adapter?.notifyItemRemoved(SessionManager.getInstance().removedMessagePosition())
                }
            }
        })
    }

    /**
     * The hand-raise button replaces send only when all of these hold: isHandRaiseInputAllowed,
     * chat expanded, an empty box, isMessageEmpty true and hand raise enabled. For example, with
     * an empty box, the flag set, chat expanded and hand raise enabled, a call with true shows
     * hand raise; if any one is false, send shows.
     */
    private fun updateSendButton(isMessageEmpty: Boolean) {
        if (isHandRaiseInputAllowed && viewModel.isChatExpanded()) {
            if (chatFragmentBinding.messagePanel.etEmoji.text.toString().isEmpty() && isMessageEmpty && viewModel.isHandRaiseEnabled()) {
                chatFragmentBinding.messagePanel.ibSend.gone()
                chatFragmentBinding.messagePanel.ibHandRaise.visible()
            } else {
                chatFragmentBinding.messagePanel.ibSend.visible()
                chatFragmentBinding.messagePanel.ibHandRaise.gone()
            }
        } else {
            chatFragmentBinding.messagePanel.ibSend.visible()
            chatFragmentBinding.messagePanel.ibHandRaise.gone()
        }
    }


    /**
     * Pin and block-user events go to the view model; other ChatOptionClickEvents types are
     * ignored.
     */
    private fun onChatOptionClicked(event: ChatOptionClickEvents) {
        if (event is ChatOptionClickEvents.PinChatClickEvent) {
            viewModel.updatePinnedMessage(event.pinnedMessage)
        } else if (event is ChatOptionClickEvents.BlockUserClickEvent) {
            viewModel.updateBlockedUserMetaData(event.userId, event.userName)
        }
    }

    /**
     * Item taps post the same postChatEnabled(false) as the views routed through onClick.
     */
    private fun onChatItemClicked() {
        viewModel.postChatEnabled(false)
    }

    private fun observeSessionMetaData() {
        // Metadata updates are posted back to the main looper before applyMetaData runs.
        viewModel.metaDataLive.observe(viewLifecycleOwner) {
            postMetaDataUpdate(it)
        }

        // Applies session stats: the pinned message, the private-chat label in student wording,
        // chat enable and disable events for students, the blocked list and the hand-raise flags.
        viewModel
            .statsLive
            .observe(viewLifecycleOwner, Observer {
                it?.pin?.let {
                    if (it.m.isNotEmpty()) {
                        chatFragmentBinding.setPinnedMessage(it.m)
                        // A time containing AM or PM is shown as it is; anything else goes through
                        // toLong and DateConstants.getDateFromLong, so a non-numeric value without
                        // AM or PM makes toLong throw NumberFormatException.
                        if (it.t.contains("PM") || it.t.contains("AM")) {
                            chatFragmentBinding.setPinnedMessageTime(it.t)
                        } else {
                            chatFragmentBinding.setPinnedMessageTime(
                                DateConstants.getDateFromLong(
                                    it.t.toLong(),
                                    DateConstants.DATE_FORMAT_UTC_CHAT_PINNED_MESSAGE
                                )
                            )
                        }
                        chatFragmentBinding.tvTimeStamp.visible()
                        chatFragmentBinding.containerPinnedChats.visible()
                    } else {
                        chatFragmentBinding.containerPinnedChats.gone()
                    }
                }

                // The view model's isPrivateChat takes precedence; only when it is false does the
                // stats pc value decide, and a null stats value leaves the label as it is.
                if (viewModel.isPrivateChat) {
                    Logger.d("ChatFragment", "observeChangeInSessionMetaDataValues: pcSession true")
                    viewModel.setPrivateChatActive(true)
                    chatFragmentBinding.containerPrivateChatLabel.visible()
                    chatFragmentBinding.tvPrivateChatLabel.text = getString(R.string.private_chat_label_text_for_student)
                } else {
                    Logger.d("##", "observeChangeInSessionMetaDataValues: pcSession false")
                    it?.let { hmsMetaDataValues ->
                        if (hmsMetaDataValues.pc) {
                            viewModel.setPrivateChatActive(true)
                            chatFragmentBinding.containerPrivateChatLabel.visible()
                            chatFragmentBinding.tvPrivateChatLabel.text = getString(R.string.private_chat_label_text_for_student)
                        } else{
                            viewModel.setPrivateChatActive(false)
                            chatFragmentBinding.containerPrivateChatLabel.gone()
                        }
                    }
                }

                // Student
                val isChatEnabled = it.chat
                // Students turn the chat flag into bus events: true posts the event imported as
                // LiveDataHolder, and false posts ChatDisabledEvent. Tutors post nothing.
                if (!viewModel.isTutorSession) {
                    // Handle Chat Enable/Disable
                    if (isChatEnabled) {
                        SessionManager.getInstance().eventBus.post(LiveDataHolder())
                    } else {
                        SessionManager.getInstance().eventBus.post(ChatDisabledEvent())
                    }
                }
                // A null blocked list skips this block, so the panels, input lock and adapter list
                // stay as they were.
                it.blocked?.also {
                    // If the current user's id is in the list, the blocked panel shows, input and
                    // got-it are hidden, and hand raise is turned off; otherwise the got-it flag
                    // chooses between the got-it and message panels.
                    if (it.contains(viewModel.getDataManager().getUserId().toString())) {
                        chatFragmentBinding.blockedPanel.root.visible()
                        chatFragmentBinding.messagePanel.root.gone()
                        isHandRaiseInputAllowed = false
                        chatFragmentBinding.llGotItParent.root.gone()
                    } else {
                        chatFragmentBinding.blockedPanel.root.gone()
                        if (viewModel.isGotItVisible()) {
                            chatFragmentBinding.messagePanel.root.gone()
                            chatFragmentBinding.llGotItParent.root.visible()
                        } else {
                            chatFragmentBinding.messagePanel.root.visible()
                            chatFragmentBinding.llGotItParent.root.gone()
                        }
                        if (viewModel.isHandRaiseEnabled()) {
                            isHandRaiseInputAllowed = true
                        }
                    }
                    // Passes true when the user is not blocked, which lets updateSendButton
                    // consider the hand-raise button.
                    updateSendButton(!it.contains(viewModel.getDataManager().getUserId().toString()))

                    // setInputEnabled(true) locks the input and false unlocks it, so the disabled
                    // flag passes straight through: when input is disabled, the panel is locked.
                    if (SessionManager.getInstance().inputDisabled().get()) {
                        setInputEnabled(true)
                    } else {
                        setInputEnabled(false)
                    }

                    //Adapter blocked List
                    updateAdapterBlockedList(it)
                }
                // Runs for every stats value, including one whose blocked list is null.
                updateHandRaiseVisibility(it.hr)
            })
    }

    /**
     * Three cases: with messages present, the list is shown; with no messages and the intro not
     * yet shown, the intro is marked shown and the first-use views appear; otherwise the generic
     * empty view is shown.
     */
    private fun updateEmptyState() {
        when {
            // The branch is chosen by the message count. With messages present, the list is
            // shown.
            SessionManager.getInstance().chatMessages().size > 0 -> {
                chatFragmentBinding
                    .rvChat
                    .visible()
                chatFragmentBinding
                    .llLiveClassEmpty
                    .gone()
                chatFragmentBinding.llLiveClassFirstEmptyCase.gone()
            }

            // setChatIntroShown(true) makes this branch run only once; later calls with an empty
            // list fall through to else.
            viewModel.getDataManager().isChatIntroShown().not() -> {

                viewModel.getDataManager().setChatIntroShown(true)
                viewModel.setGotItVisible(true)

                chatFragmentBinding
                    .rvChat
                    .gone()
                chatFragmentBinding
                    .llLiveClassEmpty
                    .gone()


                // Tutors skip the got-it step and get the message panel at once; students see the
                // first-use panel and got-it, with input hidden.
                if (viewModel.isTutorSession) {
                    chatFragmentBinding.messagePanel.root.visible()
                    chatFragmentBinding.llLiveClassFirstEmptyCase.gone()
                    chatFragmentBinding.llGotItParent.root.gone()
                } else {
                    chatFragmentBinding.messagePanel.root.gone()
                    chatFragmentBinding.llLiveClassFirstEmptyCase.visible()
                    chatFragmentBinding.llGotItParent.root.visible()
                }
            }

            else -> {
                chatFragmentBinding
                    .rvChat
                    .gone()
                chatFragmentBinding
                    .llLiveClassEmpty
                    .visible()
                chatFragmentBinding.llLiveClassFirstEmptyCase.gone()
            }
        }
    }

    /**
     * Only a ChatRVAdapter receives the list; with a null or other adapter, nothing happens.
     */
    private fun updateAdapterBlockedList(blockedUsers: ArrayList<String>) {
        if (chatFragmentBinding.rvChat.adapter != null) {
            if (chatFragmentBinding.rvChat.adapter is ChatRVAdapter) {
                (chatFragmentBinding.rvChat.adapter as ChatRVAdapter).updateBlockedUsers(blockedUsers)
            }
        }
    }

    private fun setUpClickListeners() {
        // Each view here reaches onClick, which posts postChatEnabled(false); a view added here
        // also needs its id in onClick's when, or a tap on it does nothing.
        val clickListeners = arrayOf(
            chatFragmentBinding.clHeader,
            chatFragmentBinding.tvOptionMenuName,
            chatFragmentBinding.flFabNCount,
            chatFragmentBinding.llLiveClassFirstEmptyCase,
            chatFragmentBinding.llLiveClassEmpty,
            chatFragmentBinding.rvChat,
            chatFragmentBinding.containerPrivateChatLabel,
            chatFragmentBinding.tvTutorChatLabel,
            chatFragmentBinding.containerPinnedChats,
            chatFragmentBinding.clPinnedChat,
            chatFragmentBinding.llLiveSessionChatParent
        )

        clickListeners.forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clHeader,
            R.id.tvOptionMenuName,
            R.id.flFabNCount,
            R.id.llLiveClassFirstEmptyCase,
            R.id.llLiveClassEmpty,
            R.id.rvChat,
            R.id.containerPrivateChatLabel,
            R.id.tvTutorChatLabel,
            R.id.clPinnedChat,
            R.id.containerPinnedChats,
            R.id.llLiveSessionChatParent -> viewModel.postChatEnabled(false)
        }
    }

    /**
     * Public, and also called by the emoji popup's dismiss listener.
     */
    fun resetEmojiIcon() {
        chatFragmentBinding.messagePanel.ibEmoji.setImageResource(R.drawable.ic_liveclass_emoji_keyboard)
    }

    private fun setViewPadding(view: View, padding: Int) {
        view.setPadding(padding,padding,padding,padding)
    }

    /**
     * Makes the view square; assigning layoutParams back makes the view lay out again with the new
     * size.
     */
    private fun setViewSize(view: View, size: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = size
        layoutParams.width = size
        view.layoutParams = layoutParams
    }

    /**
     * Two fixed size sets, converted with ImageUtils.dpToPx. An accepted hand raise gives 48dp
     * buttons, 16dp panel padding, 12dp button padding and 16sp text; otherwise the values are
     * 32dp, 8dp, 8.5dp and 12sp.
     */
    private fun updateInputLayout(isHandRaiseAccepted: Boolean) {
        val imageVerticalPadding: Int
        val imageSize: Int
        val imageHorizontalPadding: Int
        val textSize: Float
        if (isHandRaiseAccepted) {
            imageHorizontalPadding = ImageUtils.dpToPx(16f)
            imageSize = ImageUtils.dpToPx(48f)
            imageVerticalPadding = ImageUtils.dpToPx(12f)
            textSize = 16f
        } else {
            imageHorizontalPadding = ImageUtils.dpToPx(8f)
            imageSize = ImageUtils.dpToPx(32f)
            imageVerticalPadding = ImageUtils.dpToPx(8.5f)
            textSize = 12f
        }
        chatFragmentBinding.messagePanel.run {
            setViewSize(ibEmoji,imageSize)
            setViewSize(ibSend,imageSize)
            setViewSize(ibHandRaise,imageSize)

            setViewPadding(llMessageParent, imageHorizontalPadding)
            setViewPadding(ibEmoji,imageVerticalPadding)
            // While a request or accept icon is shown (showHandRaiseIcon false), the hand-raise
            // button keeps 0 padding so that icon fills it.
            if(showHandRaiseIcon) {
               setViewPadding(ibHandRaise,imageVerticalPadding)
            }
            else{
               setViewPadding(ibHandRaise,ImageUtils.dpToPx(0f))
            }
            etEmoji.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)
        }
    }
    /**
     * Tutor sessions are left untouched. true locks the student's input: no emoji or text taps, no
     * cursor, no soft keyboard on focus, send disabled, and a tap on the text shows the
     * chat-disabled toast. false unlocks only if the user is not in the blocked list, and it
     * removes the toast listener.
     */
    private fun setInputEnabled(enable:Boolean) {
        if (!viewModel.isTutorSession) {
            if (enable) {
                chatFragmentBinding.messagePanel.ibEmoji.isClickable = false
                chatFragmentBinding.messagePanel.etEmoji.isClickable = false
                chatFragmentBinding.messagePanel.etEmoji.isCursorVisible = false
                chatFragmentBinding.messagePanel.etEmoji.showSoftInputOnFocus = false
                chatFragmentBinding.messagePanel.ibSend.isEnabled = false

                chatFragmentBinding.messagePanel.etEmoji.setOnClickListener {
                    showChatDisabledToast()
                }
            } else {

                    if (!viewModel.isUserBlocked(viewModel.getDataManager().getUserId().toString())){

                        chatFragmentBinding.messagePanel.ibEmoji.isClickable = true
                        chatFragmentBinding.messagePanel.etEmoji.isClickable = true
                        chatFragmentBinding.messagePanel.etEmoji.isCursorVisible = true
                        chatFragmentBinding.messagePanel.etEmoji.showSoftInputOnFocus = true
                        chatFragmentBinding.messagePanel.ibSend.isEnabled = true


                        chatFragmentBinding.messagePanel.etEmoji.setOnClickListener(null)

                    }

            }
        }
    }

    /**
     * updateSendButton reads isHandRaiseInputAllowed before this method assigns it, so the button
     * choice uses the earlier flag; the flag then becomes true if hand raise is active, and
     * otherwise takes the argument. For example, with argument false and hand raise not active,
     * send is chosen and the flag is set to false.
     */
    private fun updateHandRaiseVisibility(isMessageEmpty: Boolean) {
        if(isMessageEmpty) {
            updateSendButton(true)
        } else {
            updateSendButton(viewModel.isHandRaiseActive())
        }
        isHandRaiseInputAllowed = if (viewModel.isHandRaiseActive()) true else isMessageEmpty
    }

    private fun updateHandRaiseState(event: HandRaiseEvent) {

        // Returns early if onCreateView has not yet assigned the binding.
        if (!this::chatFragmentBinding.isInitialized) {
            return
        }
        when (event) {
            // HR_REQ loads its icon through Glide, while HR_ACC sets a cancel drawable directly;
            // both clear the padding and background and set showHandRaiseIcon to false.
            HandRaiseEvent.HR_REQ -> {
                showHandRaiseIcon = false
                setViewPadding(
                    chatFragmentBinding.messagePanel.ibHandRaise,
                    ImageUtils.dpToPx(0f)
                )
                Glide
                    .with(requireContext())
                    .load(R.drawable.ic_new_hand_raise_student_1)
                    .into(chatFragmentBinding.messagePanel.ibHandRaise)
                chatFragmentBinding.messagePanel.ibHandRaise.background = null
            }

            HandRaiseEvent.HR_ACC -> {
                showHandRaiseIcon = false
                setViewPadding(
                    chatFragmentBinding.messagePanel.ibHandRaise,
                    ImageUtils.dpToPx(0f)
                )
                chatFragmentBinding.messagePanel.ibHandRaise.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_new_hand_raise_cancel
                    )
                )
                chatFragmentBinding.messagePanel.ibHandRaise.background = null
            }

            else -> {
                // Any other event restores the default button; if the metadata's hr is false, it
                // first clears the hand-raise status and the input flag.
                if (viewModel.getMetaDataValues().hr.not()) {
                    viewModel.setHandRaiseStatus(false)
                    isHandRaiseInputAllowed = false
                    updateHandRaiseVisibility(false)
                }
                showHandRaiseIcon = true
                setViewPadding(
                    chatFragmentBinding.messagePanel.ibHandRaise,
                    ImageUtils.dpToPx(12f)
                )
                chatFragmentBinding.messagePanel.ibHandRaise.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.liveclass_bg_rounded_blue
                )
                chatFragmentBinding.messagePanel.ibHandRaise.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_liveclass_hand_raise
                    )
                )
            }
        }
    }

    private fun postMetaDataUpdate(hmsMetaDataValues: HMSMetaDataValues) {
        // Posting defers applyMetaData to a later turn of the main looper, even when the update
        // already arrives on the main thread.
        Handler(Looper.getMainLooper()).post {
            applyMetaData(hmsMetaDataValues)
        }
    }
    /**
     * Uses the same pinned-message rule as the stats observer, but pc here gives the tutor
     * wording. isPrivateChat then takes precedence: with isPrivateChat true and pc false, the
     * label is first hidden and marked inactive, then shown and marked active.
     */
    private fun applyMetaData(metaData: HMSMetaDataValues) {
        metaData.pin?.let {
            if (it.m.isNotEmpty()) {
                chatFragmentBinding.setPinnedMessage(it.m)
                if (it.t.contains("PM") || it.t.contains("AM")) {
                    chatFragmentBinding.setPinnedMessageTime(it.t)
                } else {
                    chatFragmentBinding.setPinnedMessageTime(
                        DateConstants.getDateFromLong(
                            it.t.toLong(),
                            DateConstants.DATE_FORMAT_UTC_CHAT_PINNED_MESSAGE
                        )
                    )
                }
                chatFragmentBinding.tvTimeStamp.visible()
                chatFragmentBinding.containerPinnedChats.visible()
            } else {
                chatFragmentBinding.containerPinnedChats.gone()
            }
        }
        if (metaData.pc) {
            viewModel.setPrivateChatActive(true)
            chatFragmentBinding.containerPrivateChatLabel.visible()
            chatFragmentBinding.tvPrivateChatLabel.text = getString(R.string.private_chat_label_text_for_tutor)
        } else {
            viewModel.setPrivateChatActive(false)
            chatFragmentBinding.containerPrivateChatLabel.gone()
        }

        // A null blocked list leaves the adapter's list unchanged.
        metaData.blocked?.also {
            updateAdapterBlockedList(it)
        }

        if (viewModel.isPrivateChat) {
            Logger.d("ChatFragment", "observeChangeInSessionMetaDataValues: pcSession true")
            viewModel.setPrivateChatActive(true)
            chatFragmentBinding.containerPrivateChatLabel.visible()
            chatFragmentBinding.tvPrivateChatLabel.text = getString(R.string.private_chat_label_text_for_tutor)
        }
    }
}
