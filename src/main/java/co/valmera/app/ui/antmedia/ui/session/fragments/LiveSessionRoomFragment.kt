/*
 * Shows a searchable list of the people in a live session room, driven by two view models: a
 * session view model shared across the activity and a search view model owned by this fragment.
 * onCreate injects dependencies and builds the search view model, so it must run before
 * onCreateView reads roomViewModel. LiveData observers carry participant counts,
 * single-participant updates, blocked-user metadata, search results and empty-state flags into the
 * adapter or into show/hide calls on the bound views. The adapter calls back into this fragment
 * for block checks, the hand-raise limit and counter changes, and the fragment forwards each of
 * these to the session view model.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.ui.antmedia.ui.session.HandRaiseStatus
import co.valmera.app.ui.base.BaseFragment
import adapter.ParticipantsAdapter
import app.ui.binding.RoomFragmentBinding
import extensions.hide
import extensions.show
import app.ui.view.Logger
import session.SessionManager
import app.livesession.LiveSessionViewModel
import app.livesession.ParticipantSearchViewModel
import java.util.concurrent.CopyOnWriteArrayList

class LiveSessionRoomFragment : BaseFragment() {

    companion object {
        private const val TAG = "@@RoomFragment"

        fun newInstance(): LiveSessionRoomFragment {
            return LiveSessionRoomFragment()
        }
    }

    private lateinit var roomFragmentBinding: RoomFragmentBinding

    /**
     * Scoped to the activity, so this instance is shared with other fragments of that activity;
     * the first access needs the fragment attached, because requireActivity throws otherwise.
     */
    private val sessionViewModel by lazy { ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java] }
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var roomViewModel: ParticipantSearchViewModel

    /**
     * Built lazily on first use in setupParticipantList, so the remove-participant and WebRTC
     * flags are read from the session view model once and are not re-read if they later change.
     * The callbacks are method references back into this fragment.
     */
    private val participantsAdapter by lazy {
        ParticipantsAdapter(
            list = CopyOnWriteArrayList(),
            showRemoveParticipant = !sessionViewModel.isRemoveParticipantDisabled(),
            isWebRtcEnabled = sessionViewModel.isWebRtcEnabled(),
            fragmentManager = parentFragmentManager,
            checkIfBlockedUser = ::isBlockedUser,
            onBlockStatusUpdate = ::onBlockStatusUpdate,
            isHandRaiseLimitAvailable = ::isHandRaiseLimitAvailable,
            onParticipantHandRaiseUpdated = ::updateHandRaiseCounter
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d(TAG, "onCreate: ")
        super.onCreate(savedInstanceState)
        // Must come before the next line, because vmFactory is supplied by this injection.
        getInjectionComponent()?.injectLiveSessionRoomFragment(this)
        roomViewModel = ViewModelProvider(this, vmFactory)[ParticipantSearchViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.d(TAG, "onCreateView: ")

        roomFragmentBinding = RoomFragmentBinding.inflate(inflater, container, false)

        roomFragmentBinding.viewModel = roomViewModel
        // Using the view lifecycle ties LiveData expressions in the layout to the view, so
        // bindings stop updating once the view is destroyed.
        roomFragmentBinding.lifecycleOwner = viewLifecycleOwner

        roomFragmentBinding.ivRoomAction.setOnClickListener(this::onRoomActionClicked)
        // The adapter is attached here before observeViewModels registers any observer, so
        // observer callbacks always find a list to update.
        setupParticipantList()
        setupSearchInput()
        observeViewModels()

        return roomFragmentBinding.root
    }

    override fun onResume() {
        super.onResume()
        // The text watcher only fires on edits, so the clear icon is re-synced with the stored
        // query when the fragment returns to the foreground.
        updateClearIcon()
    }

    private fun isBlockedUser(connectionId: String) : Boolean {
        return sessionViewModel.isBlocked(connectionId)
    }

    private fun isHandRaiseLimitAvailable() : Boolean {
        return sessionViewModel.isHandRaiseAvailable()
    }

    /**
     * The flag is passed through unchanged; onParticipantUpdated passes false when a withdrawal
     * status arrives.
     */
    private fun updateHandRaiseCounter(delta: Boolean) {
        sessionViewModel.updateHandRaiseCounter(delta)
    }

    private fun setupParticipantList() {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        roomFragmentBinding.rvParticipants.layoutManager = linearLayoutManager
        roomFragmentBinding.rvParticipants.setHasFixedSize(true)
        roomFragmentBinding.rvParticipants.adapter = participantsAdapter
        // Seeds the adapter with the session's full participant list; the trailing lambda calls
        // refreshHostOnly so the host-only empty state is re-evaluated.
        participantsAdapter.updateList(sessionViewModel.roomParticipantsCount) { checkIfNoPeerJoined() }
    }

    private fun setupSearchInput() {
        roomFragmentBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the field, re-runs the search with trimmed text,
                // for example "  ann " becomes "ann"; results come back through the
                // searchCompleted observer.
                roomViewModel.searchParticipants(s.toString().trim())
                updateClearIcon()
            }
        })
        roomFragmentBinding.ivClearSearchText.setOnClickListener(this::onClearSearchClicked)
    }

    private fun observeViewModels() {
        // This count comes from the SessionManager singleton rather than from a view model, and
        // any change reloads the adapter from roomParticipantsCount.
        SessionManager.getInstance().participantCount.observe(viewLifecycleOwner, this::onParticipantCountChanged)
        sessionViewModel.videoMetaLive.observe(viewLifecycleOwner, this::onBlockedUsersChanged)
        sessionViewModel.participantsLive.observe(viewLifecycleOwner, this::onParticipantUpdated)
        roomViewModel.searchCompleted.observe(viewLifecycleOwner, this::onListUpdated)
        roomViewModel.noResults.observe(viewLifecycleOwner, this::onNoSearchResultChanged)
        roomViewModel.showHostOnly.observe(viewLifecycleOwner, this::onNoPeerJoinedChanged)
        sessionViewModel.liveCountLive.observe(viewLifecycleOwner, this::onPeopleCountChanged)
    }

    private fun checkIfNoPeerJoined() {
        roomViewModel.refreshHostOnly()
    }

    private fun updateClearIcon() {
        // The clear icon is visible only while the stored query is non-empty.
        if(roomViewModel.searchQuery.isNotEmpty()) {
            roomFragmentBinding.ivClearSearchText.show()
        } else {
            roomFragmentBinding.ivClearSearchText.hide()
        }
    }

    /**
     * A null first argument drops the update entirely; otherwise the metadata is updated and only
     * the row at rcvPosition is redrawn.
     */
    private fun onBlockStatusUpdate(position: String?, rcvPosition: Int, student: String?) {
        if (position == null) {
            return
        }
        sessionViewModel.updateBlockedUserMetaData(position, student)
        roomFragmentBinding.rvParticipants.adapter?.notifyItemChanged(rcvPosition)
    }

    private fun onListUpdated(isListUpdated: Boolean) {
        // The isAdded check keeps requireActivity from throwing when a search finishes after
        // detach, and false values are ignored, so only a completed search replaces the adapter
        // contents.
        if(isAdded && isListUpdated) {
            requireActivity().runOnUiThread {
                participantsAdapter.updateList(roomViewModel.filteredParticipants) { checkIfNoPeerJoined() }
            }
        }
    }

    private fun onNoSearchResultChanged(isNoPeerFoundOnSearch: Boolean) {
        if(isNoPeerFoundOnSearch) {
            roomFragmentBinding.llNoSearchResult.show()
            // The current query is inserted into the description's format string.
            roomFragmentBinding.tvNoSearchResultDesc.text = getString(R.string.live_class_no_result_desc, roomViewModel.searchQuery)
        } else {
            roomFragmentBinding.llNoSearchResult.hide()
        }
    }

    private fun onNoPeerJoinedChanged(isNoPeerJoined: Boolean) {
        if(isNoPeerJoined) {
            roomFragmentBinding.liveClassEmptyChatLayout.show()
        } else {
            roomFragmentBinding.liveClassEmptyChatLayout.hide()
        }
    }

    private fun onPeopleCountChanged(peopleCount: Int?) {
        // A tutor room shows only the label, with no number. In the formatted branch, a null
        // peopleCount makes the !! throw NullPointerException; the plain branch passes the value
        // as it is.
        roomFragmentBinding.tvPeopleCount.text = if(sessionViewModel.isTutorRoom) {
            getString(R.string.people)
        } else if(sessionViewModel.isFormattedCountEnabled()) {
            String.format(getString(R.string.people_count), sessionViewModel.buildPollNumber(peopleCount!!, 1))
        } else {
            String.format(getString(R.string.people_count), peopleCount)
        }
    }

    private fun onParticipantUpdated(participants: RoomParticipants) {
        participantsAdapter.updateParticipant(participants)
        val participantMetaData = participants.getStudentMetaData()
        // The status string is compared with the enum constant's name; only the
        // withdraw-after-accept status sends false to the counter update.
        if (participantMetaData?.handraiseStatus == HandRaiseStatus.HR_REQ_ACC_WITHDRAW.name) {
            updateHandRaiseCounter(false)
        }
     }

    private fun onParticipantCountChanged(participantCount: Int?) {
        // An update that arrives after detach is dropped before requireActivity can throw.
        if (!isAdded) {
            return
        }
        requireActivity().runOnUiThread {
            participantsAdapter.updateList(
                list = sessionViewModel.roomParticipantsCount,
            ) {
                checkIfNoPeerJoined()
            }
        }
    }

    /**
     * A null blocked list does nothing. For each blocked connection ID, every matching row index
     * is notified, so the work grows with the number of blocked IDs times the list length.
     */
    private fun onBlockedUsersChanged(values: HMSMetaDataValues) {
        // Indexes come from sessionViewModel.roomParticipantsCount and, while a search query is
        // set, also from the filtered search result, so the row is refreshed in either order.
        values.blocked?.forEach { blockedPeer ->
            sessionViewModel.roomParticipantsCount.forEachIndexed { index, participant ->
                if (participant.connectionID == blockedPeer) {
                    roomFragmentBinding.rvParticipants.adapter?.notifyItemChanged(index)
                }
            }
            if (roomViewModel.searchQuery.isNotEmpty()) {
                roomViewModel.filteredParticipants.forEachIndexed { index, participant ->
                    if (participant.connectionID == blockedPeer) {
                        roomFragmentBinding.rvParticipants.adapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    private fun onRoomActionClicked(view: View) {
        // The chat tag is set before the isAdded check, so it is recorded even when the fragment
        // is detached; only hiding the room is skipped.
        sessionViewModel.setChatTag(TAG)
        if (!isAdded) {
            return
        }
        sessionViewModel.setRoomVisibility(false)
    }

    private fun onClearSearchClicked(view: View) {
        // Setting empty text fires the text watcher, which runs the search with an empty string
        // and re-checks the clear icon.
        roomFragmentBinding.etSearch.setText("")
        roomFragmentBinding.llNoSearchResult.hide()
    }

    /**
     * Left empty; all view setup happens in onCreateView.
     */
    override fun setupViews(view: View) {

    }
}
