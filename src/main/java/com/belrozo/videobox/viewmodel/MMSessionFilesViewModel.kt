/*
 * Backs one session's file list. It subscribes to messenger and embedded-file callbacks and passes
 * each file or folder event to FilesContentRepository, and it runs paged web searches through
 * MMFileSearchRepository. The repository fills folderList, fileList and latestUpdateTime; init
 * merges the first two into listItems and then into searchResults, whose rows combine shapes by
 * the current sort type, while isLoading and loading feed showEmptyState. A session id must be set
 * before loadListData or continueToSearchCall do anything. A fresh reload clears the paging cursor
 * and the pending request ids, so responses to older searches are dropped, and onCleared removes
 * the listeners added in init.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.ptapp.SearchContentResultSortType
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.repository.FilesContentRepository
import com.belrozo.videobox.repository.MMFileSearchRepository
import com.belrozo.videobox.util.ZmTimedChatHelper
import com.belrozo.videobox.view.mm.MMSearchFilterParams
import com.belrozo.videobox.view.mm.MMZoomFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.FileListUiModel
import us.zoom.proguard.LoadResult
import us.zoom.proguard.LocaleHelper
import us.zoom.proguard.MMFileListItem
import us.zoom.proguard.StringUtils
import us.zoom.proguard.exhaustive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet

class MMSessionFilesViewModel(zmMessengerInst: BaseMessengerInst) :
        MMFileStorageViewModel(zmMessengerInst) {
    private val messenger = zmMessengerInst
    /**
     * Ids of searches still waiting for a reply. searchWithFilter applies a response only if its
     * id is still here, and clearListState empties the set, so replies to searches started before
     * a fresh reload are ignored.
     */
    private val searchRequestIds = HashSet<Long>()
    private val repository2 = FilesContentRepository(zmMessengerInst)
    /**
     * Flattened rows for the list, rebuilt by combine whenever listItems or isLoadingMore changes.
     */
    private val searchResults = MediatorLiveData<LoadResult<List<FileListUiModel.Items.Entry>>>()

    /**
     * Folders first, then files, rebuilt by buildListItems when either repository-fed list
     * changes.
     */
    private val listItems = MediatorLiveData<List<MMFileListItem>>()
    /**
     * Set true at the start of a fresh reload. It goes back to false when a search response is
     * accepted or a search throws.
     */
    private val isLoading = MutableLiveData<Boolean>()
    fun getSearchResultsLiveData(): LiveData<LoadResult<List<FileListUiModel.Items.Entry>>> {
        return searchResults
    }

    /**
     * True while either isLoading or the inherited loading flag is true; see updateEmptyState.
     */
    private val showEmptyState = MediatorLiveData<Boolean>()
    val showEmptyStateLiveData: LiveData<Boolean>
        get() = showEmptyState

    /**
     * setSessionId sets the first value and changeSortType replaces it and reloads. combine reads
     * it to choose header rows, and the callbacks read it to pass the A-Z flag to the repository.
     */
    private val mutableSortType =
            MutableStateFlow(SearchContentResultSortType.MOST_RELEVANT)
    val sortType: StateFlow<SearchContentResultSortType> =
            mutableSortType
    /**
     * Starts at -1 and only NotifyOutdatedHistoryRemoved changes it. It is bound into the
     * repository together with the two lists.
     */
    private val latestUpdateTime = MutableStateFlow(-1L)

    /**
     * Paging cursor taken from the last accepted response and sent with the next search; a fresh
     * reload resets it to an empty string.
     */
    private var searchAfter = ""
    /**
     * Paging flags. When both are false, a non-fresh loadListData stops. hasMoreNewest is also
     * passed to searchWithFilter as its isFresh argument.
     */
    private var hasMoreNewest: Boolean = true
    private var hasMoreOlder: Boolean = true
    private val folderList = MutableLiveData<List<ZmFolder>>()
    private val fileList = MutableLiveData<List<MMZoomFile>>()
    private val isLoadingMore = MutableLiveData<Boolean>()
    /**
     * filterParams starts as this same instance and getDefaultFilterParams returns it, so a change
     * made through that reference also changes the default.
     */
    private val defaultFilterParams = MMSearchFilterParams()
        .apply {
            setFiltersType(0)
            setFileType(1)
            setIgnoreSelectedSession(true)
        }
    private val filterParams = MutableLiveData<MMSearchFilterParams>()
    fun getFilterParamsLiveData(): LiveData<MMSearchFilterParams> {
        return filterParams
    }

    /**
     * Written only by setFiltersType. It takes effect at the next setSessionId, clearListState or
     * search, and changing it does not trigger a reload.
     */
    private var filtersType: Int = 0
    private var embeddedFileListener: EmbeddedFileIntegrationUICallback.IEmbeddedFileIntegrationUICallbackListener =
            object :
                    EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
                // Takes the root node as the current folder only if the user has not picked a
                // folder, the result is for this session, the id is non-empty and no root folder
                // id is set yet; postValue lets this run off the main thread.
                override fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?) {
                    val resultSessionId = result?.sessionId
                    val rootNodeId = result?.rootNodeInfo?.rootNodeId
                    if (!folderSelected && sessionId.value == resultSessionId && !rootNodeId.isNullOrEmpty()) {
                        if (rootFolder.value?.id.isNullOrBlank()) {
                            rootFolder.postValue(ZmFolder(rootNodeId))
                        }
                    }
                }
            }

    private val messengerUIListener: IZoomMessengerUIListener = object : SimpleZoomMessengerUIListener() {

        // Each progress tick refreshes that file's entry for the current session.
        override fun FT_DownloadByFileID_OnProgress(
                reqId: String,
                fileId: String?,
                contentByteSize: Int,
                percent: Int,
                completedSize: Int
        ) {
            ZMLog.d(TAG2, "call back FT_DownloadByFileID_OnProgress")
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value,
                    "FT_DownloadByFileID_OnProgress"
            )
        }

        // Events for other sessions are dropped; see onIndicateFileActionStatus for how the action
        // type is handled.
        override fun Indicate_FileActionStatus(
                actionType: Int,
                fileId: String?,
                reqId: String?,
                fromJid: String?,
                session: String?,
                extra: String?
        ) {
            ZMLog.d(TAG2, "call back Indicate_FileActionStatus")
            if (session == sessionId.value) {
                if (fileId != null) {
                    onIndicateFileActionStatus(actionType, fileId)
                }
            }
        }

        override fun Indicate_FileAttachInfoUpdate(reqID: String, fileId: String?, errorCode: Int) {
            ZMLog.d(TAG2, "call back Indicate_FileAttachInfoUpdate")
            // A non-zero error code means the attach-info update failed, so the list is left
            // unchanged.
            if (errorCode != 0) return
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value,
                    "Indicate_FileAttachInfoUpdate"
            )
        }

        // The callback does not say whether the id is a file or a folder, so both deletes are
        // applied.
        override fun Indicate_FileDeleted(reqID: String, fileId: String?, errorCode: Int) {
            ZMLog.d(TAG2, "call back Indicate_FileDeleted")
            if (errorCode != 0) return
            if (fileId != null) {
                repository2.deleteContentFile(fileId)
                repository2.deleteContentFolder(fileId)
            }
        }

        override fun Indicate_FileDownloaded(reqID: String, fileId: String?, errorCode: Int) {
            ZMLog.d(TAG2, "call back Indicate_FileDownloaded")
            if (errorCode != 0) return
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value,
                    "Indicate_FileDownloaded"
            )
        }

        override fun Indicate_FileShared(
                reqID: String,
                fileId: String?,
                sharee: String,
                newSession: String,
                newMsgXmppID: String,
                errorCode: Int
        ) {
            ZMLog.d(TAG2, "call back Indicate_FileShared")
            if (errorCode != 0) return
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value,
                    "Indicate_FileShared"
            )
        }

        override fun Indicate_FileUnshared(reqId: String, fileId: String?, errorCode: Int) {
            ZMLog.d(TAG2, "call back Indicate_FileUnshared")
            if (errorCode != 0) return
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value,
                    "Indicate_FileUnshared"
            )
        }

        override fun Indicate_NewFileSharedByOthers(fileId: String?) {
            ZMLog.d(TAG2, "call back Indicate_NewFileSharedByOthers")
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value,
                    "Indicate_NewFileSharedByOthers"
            )
        }

        override fun Indicate_PreviewDownloaded(reqId: String, fileId: String?, errorCode: Int) {
            ZMLog.d(TAG2, "call back Indicate_PreviewDownloaded ${fileId} ${reqId} ${errorCode}");
            if (errorCode != 0) return
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value, "Indicate_PreviewDownloaded"
            )
        }

        // Only logged; list contents come from the search path, not from this response.
        override fun Indicate_QuerySessionFilesResponse(
                reqId: String,
                session: String,
                errorCode: Int,
                fileIds: List<String>?,
                fromTime: Long,
                toTime: Long
        ) {
            ZMLog.d(TAG2, "call back Indicate_QuerySessionFilesResponse ${reqId}");

        }

        override fun Indicate_RenameFileResponse(
                errorCode: Int,
                reqId: String,
                fileId: String?,
                newName: String
        ) {
            ZMLog.d(TAG2, "call back Indicate_RenameFileResponse");
            if (errorCode != 0) return
            if (fileId != null) repository2.updateOrAddOrDeleteContentFile(
                    fileId,
                    sessionId.value, "Indicate_RenameFileResponse"
            )
        }

        // Third-party storage events for the current session. Node type 2 goes to the folder
        // methods and type 1 to the file methods. The file calls pass true as the last argument
        // only when the sort is NAME_A_TO_Z.
        override fun Indicate_ThirdPartyFileStorageEvent(resp: IMProtos.FileEventInfoRsp) {
            ZMLog.d(TAG2, "dana call back Indicate_ThirdPartyFileStorageEvent ${resp.action}");
            // Events with a blank session id, or one that differs from the open session, are
            // ignored.
            if (resp.sessionId.isNullOrBlank() || resp.sessionId != sessionId.value) return
            when (resp.action) {
                // Action 0 renames a folder in place, or refreshes a file entry.
                0 -> {
                    if (resp.nodetype == 2) {
                        repository2.renameFolder(resp.name, resp.fileId)
                    } else if (resp.nodetype == 1) {
                        repository2.updateOrAddOrDeleteContentFile(resp.fileId, sessionId.value, "ZoomMSGNotifyAction_RenameFile", if (mutableSortType.value == SearchContentResultSortType.NAME_A_TO_Z) true else false)
                    }
                }
                3 -> {
                    if (resp.nodetype == 2) {
                        //添加文件夹
                        repository2.addFolder(resp.name, resp.fileId)
                    } else if (resp.nodetype == 1) {
                        //添加文件
                        repository2.updateOrAddOrDeleteContentFile(resp.fileId, sessionId.value, "ZoomMsgNotifyAction_AddFile", if (mutableSortType.value == SearchContentResultSortType.NAME_A_TO_Z) true else false)
                    }
                }
                7 -> {
                    //更改文件属性通知action
                    if (resp.nodetype == 1) {
                        repository2.updateOrAddOrDeleteContentFile(resp.fileId, sessionId.value, "ZoomMsgNotifyAction_EditFile", if (mutableSortType.value == SearchContentResultSortType.NAME_A_TO_Z) true else false)
                    }
                }
                1 -> {
                    //删除文件通知action
                    if (resp.nodetype == 2) {
                        repository2.deleteContentFolder(resp.fileId)
                    } else if (resp.nodetype == 1) {
                        repository2.deleteContentFile(resp.fileId)
                    }
                }
                // Compared only against the current rootFolder. If the item moved into it, the
                // item is refreshed or added; if it moved out, it is removed as both file and
                // folder; moves between other folders, or events with no current folder, change
                // nothing.
                15 -> {
                    //移动通知
                    val curFolderId = rootFolder.value?.id
                    if (curFolderId.isNullOrBlank()) return
                    if (curFolderId == resp.parentId) {
                        repository2.updateOrAddOrDeleteContentFile(resp.fileId, sessionId.value, "ZoomMSGNotifyAction_MoveFile", if (mutableSortType.value == SearchContentResultSortType.NAME_A_TO_Z) true else false)
                    } else if (curFolderId == resp.originalParentId) {
                        repository2.deleteContentFile(resp.fileId)
                        repository2.deleteContentFolder(resp.fileId)
                    }
                }
            }
        }

        // Applies only when the current session is listed and eraseTime is non-negative. The time
        // is stored and the repository re-checks every item against it.
        override fun NotifyOutdatedHistoryRemoved(
                sessionIds: MutableList<String>?,
                eraseTime: Long
        ) {
            ZMLog.d(TAG2, "call back NotifyOutdatedHistoryRemoved")
            if (!sessionIds.isNullOrEmpty() && sessionIds.contains(sessionId.value) && eraseTime >= 0) {
                latestUpdateTime.value = eraseTime
                repository2.checkAllItemsForEraseTime(sessionId.value)
            }
        }

        // Refreshes every file whose owner has this jid, for example after that user's profile
        // changes.
        override fun onIndicateInfoUpdatedWithJID(jid: String?) {
            ZMLog.d(TAG2, "call back onIndicateInfoUpdatedWithJID");
            if (jid.isNullOrEmpty()) return
            val list = repository2.getWebIdsByOwnerJid(jid)
            repository2.updateOrAddOrDeleteContentFiles(list, sessionId.value)
        }
    }

    /**
     * filterParams is set before any search can read it with !!. The listeners are registered,
     * then the repository is bound so its writes reach folderList, fileList and latestUpdateTime.
     */
    init {
        filterParams.value = defaultFilterParams
        messenger.messengerUIListenerMgr.addListener(messengerUIListener)
        messenger.getEmbeddedFileIntegrationUICallback().addListener(embeddedFileListener)
        repository2.bindLiveData(folderList, fileList, latestUpdateTime)
        viewModelScope.launch {
            // Each list source rebuilds from the new value plus the other list's current value, so
            // either list can update on its own.
            listItems.addSource(folderList) { files ->
                listItems.postValue(
                        buildListItems(
                            /* folderList = */ files,
                             /* fileList = */ fileList.value
                    )
                )
            }
            listItems.addSource(fileList) { zoomFiles ->
                listItems.postValue(buildListItems(folderList.value, zoomFiles))
            }
            // MediatorLiveData calls these sources on the main thread and only while searchResults
            // has an active observer; combine relies on that because it sets value directly.
            searchResults.addSource(listItems) {
                combine(it, isLoadingMore.value)
            }
            searchResults.addSource(isLoadingMore) { loadingMore ->
                combine(listItems.value, loadingMore)
            }
            // Each source reads the other flag's current value, so the empty state reflects both
            // flags at once.
            showEmptyState.addSource(isLoading) {
                updateEmptyState(it, loading.value)
            }
            showEmptyState.addSource(loading) {
                updateEmptyState(isLoading.value, it)
            }
        }
    }

    /**
     * Removes exactly the two listeners added in init, so callbacks stop reaching a cleared model.
     */
    override fun onCleared() {
        messenger.messengerUIListenerMgr.removeListener(messengerUIListener)
        messenger.getEmbeddedFileIntegrationUICallback().removeListener(embeddedFileListener)
        super.onCleared()
    }

    fun isSharePointChannel(): Boolean {
        return isSharePointChannel(sessionId.value)
    }

    fun getMyJid(): String? {
        return messenger.zoomMessenger?.myself?.jid
    }
    /**
     * hasMoreNewest restarts as true only when filtersType is 0. The lists are emptied with
     * postValue, so observers see the clearing asynchronously.
     */
    private fun clearListState() {
        searchRequestIds.clear()
        searchAfter = ""
        hasMoreNewest = filtersType == 0
        hasMoreOlder = true
        folderList.postValue(emptyList())
        fileList.postValue(emptyList())
    }

    /**
     * The new type is saved as messenger.allFilesSortType by continueToSearchCall during the
     * reload.
     */
    fun changeSortType(type: SearchContentResultSortType) {
        mutableSortType.value = type
        loadListData("sort type changed", true)
    }

    /**
     * Restores the sort from the stored int. With filtersType non-zero, 2 gives MOST_RELEVANT and
     * anything else MOST_RECENTLY_ADDED. With filtersType 0 in a channel where isSharePointChannel
     * is true, 6 gives MOST_RECENTLY_ADDED and anything else NAME_A_TO_Z; in other sessions it is
     * 2 or MOST_RECENTLY_ADDED. For example, a stored 3 gives NAME_A_TO_Z in the first kind of
     * channel but MOST_RECENTLY_ADDED elsewhere.
     */
    public override fun setSessionId(sessionId: String) {
        super.setSessionId(sessionId);
        val isSessionSearch = isSharePointChannel()
        val allFilesSortType = messenger.allFilesSortType
        if (filtersType != 0) {
            when (allFilesSortType) {
                2 -> mutableSortType.value = SearchContentResultSortType.MOST_RELEVANT
                else -> mutableSortType.value =
                        SearchContentResultSortType.MOST_RECENTLY_ADDED
            }
        } else {
            if (isSessionSearch) {
                when (allFilesSortType) {
                    6 -> {
                        mutableSortType.value =
                                SearchContentResultSortType.MOST_RECENTLY_ADDED
                    }
                    else -> {
                        mutableSortType.value = SearchContentResultSortType.NAME_A_TO_Z
                    }
                }
            } else {
                when (allFilesSortType) {
                    2 -> {
                        mutableSortType.value =
                                SearchContentResultSortType.MOST_RELEVANT
                    }
                    else -> {
                        mutableSortType.value =
                                SearchContentResultSortType.MOST_RECENTLY_ADDED
                    }
                }
            }
        }
    }

    /**
     * Saves the sort as an int, then decides whether this request is a fresh (folder) page. With a
     * node id and no active filters, hasMoreNewest keeps its value: after clearListState with
     * filtersType 0 it is true, so the request is fresh. A missing node id or any active filter
     * forces a non-fresh request.
     */
    fun continueToSearchCall(nodeId: String?) {
        ZMLog.d(TAG2, "continueToSearchCall nodeId is $nodeId")
        if (sessionId.value.isBlank()) {
            return
        }
        val sortTypeInInt = toSortTypeInt(sortType.value)
        messenger.allFilesSortType = sortTypeInInt
        if (!nodeId.isNullOrBlank()) {
            // Relies on filterParams having been set in init.
            if (filterParams.value!!.filtersCount > 0) {
                hasMoreNewest = false
            }
        } else {
            hasMoreNewest = false
        }
        viewModelScope.launch {
            searchWithFilter(
                sessionId = sessionId.value,
                params = filterParams.value!!,
                hasMoreNewest,
                searchAfter,
                sortTypeInInt,
                nodeId
            )
        }
    }

    /**
     * Returns silently on a blank id or when no messenger is available. Reports NO_NETWORK when
     * the connection is down and DELETE_ERROR when no request id comes back. Otherwise it removes
     * the entry locally at once instead of waiting for a deletion callback.
     */
    fun deleteFileWithSDK(fileId: String) {
        viewModelScope.launch {
            if (fileId.isBlank()) {
                return@launch
            }
            val zoomMessenger = messenger.zoomMessenger ?: return@launch
            if (!zoomMessenger.isConnectionGood()) {
                errorType.postValue(MMFileStorageViewModel.Companion.CommonErrorType.NO_NETWORK)
                return@launch
            }
            val fileContentMgr = messenger.zoomFileContentMgr ?: return@launch
            val requestId = fileContentMgr.deleteFile(
                repository2.getZoomFileByWebId(fileId),
                sessionId.value
            )
            if (requestId == null || requestId.isBlank()) {
                errorType.postValue(MMFileStorageViewModel.Companion.CommonErrorType.DELETE_ERROR)
                return@launch
            }
            repository2.deleteContentFile(fileId)
        }
    }

    /**
     * Only removes the local entry; nothing is sent to the server.
     */
    fun removeWebFile(webFileID: String) {
        repository2.deleteContentFile(webFileID)
    }

    /**
     * Set by selectFolder and never set back to false here. Once set, onGetRootNodeInfo stops
     * replacing rootFolder and fresh reloads search from the chosen folder.
     */
    private var folderSelected = false
    fun selectFolder(folder: ZmFolder) {
        folderSelected = true
        rootFolder.value = folder
    }

    fun getDefaultFilterParams(): MMSearchFilterParams {
        return defaultFilterParams
    }

    /**
     * Three paths: a fresh reload resets state and starts from the selected folder or via
     * checkSharePointChannelAndUpdateNode; a continuation stops when both paging flags are false;
     * otherwise it shows the load-more row and requests the next page of the current folder.
     */
    fun loadListData(reason: String, isFreshReload: Boolean) {
        ZMLog.d(TAG2, "loadListData with reason $reason $isFreshReload")
        if (sessionId.value.isBlank()) {
            return
        }
        viewModelScope.launch {
            if (isFreshReload) {
                clearListState()
                isLoading.postValue(true)
                if (folderSelected) {
                    rootFolder.value?.id?.let { continueToSearchCall(it) }
                } else {
                    checkSharePointChannelAndUpdateNode()
                }
            } else if (!hasMoreNewest && !hasMoreOlder) {
                ZMLog.d(TAG2, "Reach the end of the list")
            } else {
                isLoadingMore.postValue(true)
                rootFolder.value?.id?.let { continueToSearchCall(it) }
            }
        }
    }

    /**
     * Requests pages of 40 tagged with the current time in milliseconds. result.second carries
     * that id back, so the response is applied only while the id is still pending. Fresh pages go
     * to addFolderList and set hasMoreNewest; later pages go to addFileList and set hasMoreOlder.
     * The addFileList call passes true when fileType is 2.
     */
    private suspend fun searchWithFilter(
            sessionId: String,
            params: MMSearchFilterParams,
            isFresh: Boolean,
            searchAfterArg: String,
            sortTypeInt: Int,
            searchNodeId: String? = null
    ) {
        if (sessionId.isBlank()) return

        try {
            val requestId = System.currentTimeMillis()
            searchRequestIds.add(requestId)
            val fileSearchRepository = MMFileSearchRepository()
            val result = fileSearchRepository.webSearchFile(
                sortTypeInt,
                false,
                params,
                isFresh,
                40,
                searchAfterArg,
                sessionId,
                searchNodeId,
                filtersType,
                folderSelected,
                nodeId.value.isNullOrBlank(),
                requestId
            )

            val response = result.first
            val id = result.second
            ZMLog.d(
                TAG2,
                "web search file response totalSize ${response.totalSize} searchAfter ${response.searchAfter}"
            )
            if (searchRequestIds.contains(id)) {
                searchRequestIds.remove(id)
                isLoading.postValue(false)
                searchAfter = response.searchAfter
                // A fresh page whose cursor is blank has no more folders, so the search continues
                // at once with a non-fresh page. For example, a fresh reply with an empty
                // searchAfter sets hasMoreNewest false and calls loadListData, which asks for the
                // first file page.
                val loadMore = response.searchAfter.isNullOrBlank() && isFresh
                if (isFresh) {
                    hasMoreNewest = !response.searchAfter.isBlank()
                    repository2.addFolderList(response.searchResultList)
                } else {
                    hasMoreOlder = !response.searchAfter.isBlank()
                    repository2.addFileList(
                        response,
                        sessionId,
                        params.fileType == 2
                    )
                }
                if (loadMore) {
                    loadListData("auto loading files", false)
                }
            } else {
                ZMLog.e(
                    TAG2,
                    "web search request was made before a refresh, ignore response"
                )
                return
            }
        } catch (e: Exception) {
            ZMLog.e(TAG2, "MMSessionFilesViewModel $e")
            isLoading.postValue(false)
            searchResults.postValue(
                LoadResult.failure(
                    searchResults.value?.errorMessage ?: "load failed", searchResults.value?.data
                )
            )
        }
        // Reached after an accepted response or an exception; the stale-response branch returns
        // before this line.
        isLoadingMore.postValue(false)
    }

    // 排序类型: 2 最相关, 3 文件名A-Z, 6 最近添加
    private fun toSortTypeInt(type: SearchContentResultSortType): Int {
        // The same int is stored in messenger.allFilesSortType and sent with the search, and
        // setSessionId maps it back to a sort type.
        return when (type) {
            SearchContentResultSortType.NAME_A_TO_Z -> 3
            SearchContentResultSortType.MOST_RELEVANT -> 2
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> 6
        }.exhaustive
    }


    /**
     * Builds rows of four kinds: 0 is a header text, 1 wraps a list item, 2 is the footer carrying
     * the load-more flag, and 3 carries the session id when timed-chat info exists.
     */
    private fun combine(list: List<MMFileListItem>?, showLoadMore: Boolean? = false) {
        val listItems = list ?: listOf()
        ZMLog.d(TAG2, "combine ${listItems.size} ${Thread.currentThread().name}")

        val result = ArrayList<FileListUiModel.Items.Entry>()
        when (mutableSortType.value) {
            // Only files whose name starts with an ASCII letter get a header, added once before
            // the first such file. For example, apple, Avocado, banana and a folder Zeta give
            // header A, apple, Avocado, header B, banana, Zeta. Headers follow the order the
            // repository supplies.
            SearchContentResultSortType.NAME_A_TO_Z -> {
                val hasHeader = HashMap<Char, Boolean>().apply {
                    for (c in 'A'..'Z') this[c] = false
                }

                listItems.forEach {
                    if (!it.isFolder && it.name.isNotBlank() && isEnglishLetter(it.name[0])) {
                        val char = it.name[0].uppercaseChar()
                        // Always true here, since isEnglishLetter limits the char to A to Z after
                        // uppercasing.
                        if (hasHeader.containsKey(char)) {
                            if (hasHeader[char] == false) {
                                hasHeader[char] = true
                                result.add(FileListUiModel.Items.Entry(0, char.toString()))
                            }
                        }
                        result.add(FileListUiModel.Items.Entry(1, item = it))
                    } else {
                        result.add(FileListUiModel.Items.Entry(1, item = it))
                    }
                }
            }
            SearchContentResultSortType.MOST_RELEVANT -> {
                listItems.forEach {
                    result.add(FileListUiModel.Items.Entry(1, item = it))
                }
            }
            // Folders get no header. Each file is grouped under the year and month of its latest
            // share time in this session, and a group header is added the first time that key
            // appears.
            SearchContentResultSortType.MOST_RECENTLY_ADDED -> {
                val hasHeader = HashSet<String>()
                listItems.forEach {
                    if (it.isFolder) {
                        result.add(FileListUiModel.Items.Entry(1, item = it))
                    } else {
                        // Non-folder items always carry zoomFile, because buildListItems sets it
                        // for every file.
                        val zoomFile = it.zoomFile!!

                        val header = formatMonthYear(zoomFile.getLastedShareTime(sessionId.value))
                        if (!hasHeader.contains(header)) {
                            hasHeader.add(header)
                            result.add(FileListUiModel.Items.Entry(0, header))
                        }
                        result.add(FileListUiModel.Items.Entry(1, item = it))
                    }
                }
            }
        }.exhaustive

        // The footer and timed-chat rows are added only when at least one row exists, so an empty
        // list gives an empty success.
        if (result.size > 0) {
            result.add(FileListUiModel.Items.Entry(2, isLoading = showLoadMore ?: false))
            if (ZmTimedChatHelper.getTimedChatInfo(sessionId.value, messenger) != null) {
                result.add(FileListUiModel.Items.Entry(3, sessionId.value))
            }
        }
        searchResults.value = LoadResult.success(result)
    }

    /**
     * Produces a key such as year, dash and month number without a leading zero, in the locale
     * from LocaleHelper. A new formatter is made on each call, so the call does not share a
     * SimpleDateFormat across threads.
     */
    private fun formatMonthYear(timestamp: Long): String {
        val formatter = SimpleDateFormat("yyyy-M", LocaleHelper.getLocale())
        val date = Date(timestamp)
        return formatter.format(date)
    }

    /**
     * A null flag counts as false, so the empty state shows only when one of the flags is actually
     * true.
     */
    private fun updateEmptyState(first: Boolean?, second: Boolean?) {
        val isLoading = first ?: false
        val isEmpty = second ?: false
        showEmptyState.postValue(isLoading || isEmpty)
    }

    /**
     * Null lists add nothing. Every file item is tagged with the current session id, which
     * combine's month grouping later reads.
     */
    private fun buildListItems(
            folderList: List<ZmFolder>?,
            fileList: List<MMZoomFile>?
    ): List<MMFileListItem> {
        val list = mutableListOf<MMFileListItem>()
        folderList?.forEach {
            list.add(
                MMFileListItem(
                    webId = it.id,
                    isFolder = true,
                    folder = it,
                )
            )
        }
        fileList?.forEach {
            list.add(
                MMFileListItem(
                    webId = it.webID,
                    isFolder = false,
                    zoomFile = it,
                    sessionId = sessionId.value,
                )
            )
        }
        return list
    }

    /**
     * An unknown file or action 1 removes the entry. Action 2 keeps and refreshes the file only if
     * one of its share actions has the current session as sharee, and removes it otherwise. Any
     * other action refreshes it.
     */
    private fun onIndicateFileActionStatus(actionType: Int, fileId: String) {
        ZMLog.d(TAG2, "onIndicateFileActionStatus actionType $actionType fileId $fileId");
        val file = repository2.getZoomFileByWebId(fileId)
        if (file == null || actionType == 1) {
            ZMLog.d(
                    TAG2,
                    "file is null or action is delete, we want to delete right away, actionType $actionType fileId $fileId"
            )
            repository2.deleteContentFile(fileId)
            return
        }

        if (actionType == 2) {
            ZMLog.d(TAG2, "333onIndicateFileActionStatus actionType $actionType fileId $fileId");
            if (file.shareAction.any { action ->
                        StringUtils.isSameString(
                                action.sharee, sessionId.value
                        )
                    }) {
                repository2.updateOrAddOrDeleteContentFile(fileId, sessionId.value, "onIndicateFileActionStatus 1")
                ZMLog.d(TAG2, "444onIndicateFileActionStatus actionType $actionType fileId $fileId");
            } else {
                repository2.deleteContentFile(fileId)
                ZMLog.d(TAG2, "555onIndicateFileActionStatus actionType $actionType fileId $fileId");
            }
        } else {
            repository2.updateOrAddOrDeleteContentFile(fileId, sessionId.value, "onIndicateFileActionStatus 2")
            ZMLog.d(TAG2, "666onIndicateFileActionStatus actionType $actionType fileId $fileId");
        }
    }

    /**
     * Replaces the filters and always starts a fresh reload, dropping replies to earlier searches.
     */
    fun setFilterParams(params: MMSearchFilterParams) {
        ZMLog.d(TAG2, params.toString())
        filterParams.value = params
        loadListData("setFilterParamsAndReload", true)
    }

    fun setFiltersType(filtersType: Int) {
        this.filtersType = filtersType
    }

    /**
     * ASCII letters only, so accented or non-Latin first characters get no header under A-Z
     * sorting.
     */
    private fun isEnglishLetter(c: Char): Boolean {
        return c in 'a'..'z' || c in 'A'..'Z'
    }

    companion object {
        /**
         * Log tag used by every ZMLog call in this class.
         */
        private const val TAG2 = "MMSessionFilesViewModel"
    }
}
