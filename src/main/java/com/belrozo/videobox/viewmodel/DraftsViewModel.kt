/*
 * Holds the drafts screen's state as LiveData: a loading flag, the filtered draft list, an empty
 * flag, edit error kinds and (sessionId, threadId) pairs for edit, send and delete results. Each
 * public method launches a coroutine in viewModelScope that sets loading to true, calls the draft
 * repository, posts its results and sets loading back to false before returning. Loading keeps
 * only drafts whose session the chat info repository accepts and asks the messenger's thread
 * provider for thread data not held locally. Send and delete recompute the empty flag from the
 * repository's draft count and leave the cached list as it was.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.Draft
import us.zoom.proguard.DraftRepository
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.StringUtils

class DraftsViewModel(
    private val draftsRepository: DraftRepository,
    private val chatInfoRepository: ChatInfoRepository,
    private val inst: BaseMessengerInst
) : ViewModel() {

    /**
     * Reasons an edit request stops: NoSession for a draft without a thread whose session the
     * repository lacks, NoThread when the thread check fails.
     */
    enum class DraftsErrorType {
        NoSession,
        NoThread,
    }

    private val draftsListMutable = MutableLiveData<List<Draft>>()
    val draftsList: LiveData<List<Draft>> = draftsListMutable

    /**
     * Edit, send and delete all post the caller's sessionId and threadId as passed in, not the
     * values read from the stored draft.
     */
    private val deleteRequestMutable = MutableLiveData<Pair<String?, String?>>()
    val deleteRequest: LiveData<Pair<String?, String?>> = deleteRequestMutable

    private val editRequestMutable = MutableLiveData<Pair<String?, String?>>()
    val editRequest: LiveData<Pair<String?, String?>> = editRequestMutable

    private val sendRequestMutable = MutableLiveData<Pair<String?, String?>>()
    val sendRequest: LiveData<Pair<String?, String?>> = sendRequestMutable

    private val emptyStateMutable = MutableLiveData<Boolean>()
    val emptyState: LiveData<Boolean> = emptyStateMutable

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    private val errorTypeMutable = MutableLiveData<DraftsErrorType>()
    val errorType: LiveData<DraftsErrorType> = errorTypeMutable

    fun loadDraftsList() = viewModelScope.launch {
        loadingMutable.postValue(true)
        // A fixed one-second wait while loading is already true, so the loading state lasts at
        // least that long on every call.
        delay(1000)
        // When the repository returns null, loading is set back to false before the coroutine
        // returns, and the list and empty state keep their old values.
        val draftsList = draftsRepository.getDraftList() ?: run {
            loadingMutable.postValue(false)
            return@launch
        }
        val validDrafts = mutableListOf<Draft>()
        draftsList.forEach { draft ->
            // keep only drafts whose session is still valid
            if (!chatInfoRepository.isValidSession(draft.sessionId)) {
                return@forEach
            }
            validDrafts.add(draft)
            // Only drafts with a thread trigger a lookup; if the messenger or provider is null,
            // the message is null and the safe call skips the request.
            if (!StringUtils.isEmpty(draft.threadId)) {
                val messenger = inst.getZoomMessenger()
                val provider = messenger?.threadDataProvider
                val message = provider?.getMessagePtr(draft.sessionId, draft.threadId)
                // request the thread data when the message is not available locally
                if (message == null) {
                    provider?.getThreadData(
                        draft.sessionId, 1,
                        draft.threadId, draft.messageServerTime, 2
                    )
                }
            }
        }
        draftsListMutable.postValue(validDrafts.toList())
        // Empty reflects the filtered list, so a repository holding only drafts with invalid
        // sessions still shows the empty state.
        emptyStateMutable.postValue(validDrafts.isEmpty())
        loadingMutable.postValue(false)
    }

    fun requestToEdit(sessionId: String?, threadId: String?) = viewModelScope.launch {
        loadingMutable.postValue(true)
        val draft = draftsRepository.getDraftItem(sessionId, threadId)
        if (draft == null) {
            loadingMutable.postValue(false)
            return@launch
        }
        if (!StringUtils.isEmpty(draft.threadId)) {
            // On this branch only the thread is checked, not the session; a false result ends the
            // edit with NoThread and no editRequest.
            if (!draftsRepository.fetchThreadIfNeeded(draft.sessionId, draft.threadId, draft.messageServerTime)) {
                errorTypeMutable.postValue(DraftsErrorType.NoThread)
                loadingMutable.postValue(false)
                return@launch
            }
        } else {
            if (!draftsRepository.hasSession(draft.sessionId)) {
                errorTypeMutable.postValue(DraftsErrorType.NoSession)
                loadingMutable.postValue(false)
                return@launch
            }
        }
        editRequestMutable.postValue((sessionId to threadId))
        loadingMutable.postValue(false)
    }

    fun requestToSend(sessionId: String?, threadId: String?) = viewModelScope.launch {
        loadingMutable.postValue(true)
        val isSendSuccess = draftsRepository.sendDraft(sessionId, threadId)
        if (isSendSuccess) {
            sendRequestMutable.postValue(sessionId to threadId)
        }
        // Runs even when sending fails; a count of 0 or below is treated as empty.
        emptyStateMutable.postValue(draftsRepository.getDraftCount() <= 0)
        loadingMutable.postValue(false)
    }

    fun requestToDelete(sessionId: String?, threadId: String?, createdTime: Long) = viewModelScope.launch {
        loadingMutable.postValue(true)
        val isDeleteSuccess = draftsRepository.deleteDraft(sessionId, threadId, createdTime)
        if (isDeleteSuccess) {
            // Only a successful delete posts the pair; draftsList is not reposted here, so it
            // still holds the deleted draft until the next load.
            deleteRequestMutable.postValue(sessionId to threadId)
        }
        emptyStateMutable.postValue(draftsRepository.getDraftCount() <= 0)
        loadingMutable.postValue(false)
    }
}
