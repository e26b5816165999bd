/*
 * Builds file-search filters from the UI filter state and passes them to the messenger's search
 * manager. searchFilesSync strips PBX prefixes from the session and sender ids, picks channel
 * types from PBX mode, SMS settings and the current selection, and returns a request id or null.
 * webSearchFile builds a similar filter from explicit folder, file-type and chat-kind flags, sends
 * it, then suspends until a callback on the shared callback manager delivers the matching
 * response. Both read the messenger instance, settings and event ids at call time, and the class
 * itself keeps no state.
 */
package com.belrozo.videobox.repository

import android.text.TextUtils
import com.belrozo.videobox.ptapp.IMCallbackUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.sip.server.PbxSessionManager
import com.belrozo.videobox.view.mm.MMSearchFilterParams
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.EventHelper
import us.zoom.proguard.IMCallbackManager
import us.zoom.proguard.SettingsManager
import us.zoom.proguard.StringUtils
import us.zoom.proguard.UserProfileHelper
import us.zoom.proguard.ZoomAppContext

class MMFileSearchRepository {
    companion object {
        private const val TAG = "MMFileSearchRepository"
        const val DEFAULT_PAGE_SIZE = 40
    }

    /**
     * It is use to search files in the messenger.
     * @param filter The keyword that user input
     * @param searchAfter The cursor is for pagination in scrolling
     * @param pageSize The page size of per page
     * @param sortType The sort type for get files
     * @param isOwnerMode Search only files sent by the current user
     * @return the request id, or null if the request could not be made
     */
    fun searchFilesSync(
        filter: String,
        sortType: Int,
        isOwnerMode: Boolean,
        searchFilterParams: MMSearchFilterParams,
        pageSize: Int,
        searchAfter: String = "",
        parentId: String? = null,
        channelTypeList: List<Int>? = null
    ): String? {
        ZMLog.d(TAG,
            "robin websearchold file request searchAfter $searchAfter parentId $parentId sort type is $sortType mIsOwnerMode $isOwnerMode searchFilterParams $searchFilterParams, page size $pageSize session id is ${searchFilterParams.searchInSelectedSessionId} ${searchFilterParams.isIgnoreSelectedSession}")
        // PBX mode starts from the filter flag and is switched on by either prefix below. Nothing
        // here switches it off, so a PBX-only filter stays PBX even when the ids carry no prefix.
        var isPbxSelectedSessionId = searchFilterParams.isPbxOnly
        var searchInSelectedSessionId = searchFilterParams.searchInSelectedSessionId
        if (searchInSelectedSessionId != null) {
            // Example: "pbx_session#abc" becomes session id "abc" and turns PBX mode on, while an
            // id without the prefix is left unchanged.
            if (searchInSelectedSessionId.startsWith("pbx_session#")) {
                isPbxSelectedSessionId = true
                searchInSelectedSessionId =
                     searchInSelectedSessionId.removePrefix("pbx_session#")
            }
        }
        // The sender id gets the same treatment with the "pbx_contact#" prefix, so a PBX sender
        // alone makes the whole search PBX.
        var sentBySelectedJid = searchFilterParams.sentBySelectedJid
        if (sentBySelectedJid != null) {
            if (sentBySelectedJid.startsWith("pbx_contact#")) {
                isPbxSelectedSessionId = true
                sentBySelectedJid = sentBySelectedJid.removePrefix("pbx_contact#")
            }
        }
        // A missing search manager ends the call first. The messenger and current user are read
        // next, and both may be null in PBX mode.
        val searchMgr = ZoomAppContext.getMessengerInst().searchMgr ?: return null
        val zoomMessenger = ZoomAppContext.getMessengerInst().zoomMessenger
        val myself = zoomMessenger?.myself
        // Outside PBX mode both the messenger and the current user are required. In PBX mode the
        // search goes on without them, and later steps use null-safe calls.
        if (!isPbxSelectedSessionId && (zoomMessenger == null || myself == null)) {
            return null
        }
        val builder = IMProtos.FileSearchFilter.newBuilder()
        builder.setKeyWord(filter)
        builder.setSearchAfter(searchAfter)
        builder.setPageSize(pageSize)
        // Type 1 and resource type 0 are fixed here, unlike webSearchFile, which takes the
        // resource type from isFolder.
        builder.setType(1)
        builder.setResourceType(0)
        builder.setSortType(sortType)
        builder.setFileType(searchFilterParams.fileType)
        builder.setStartTime(searchFilterParams.startTime)
        builder.setEndTime(searchFilterParams.endTime)
        // The all-sessions and starred sentinels count as no selection. The starred one is turned
        // into the starred flag further down instead.
        val isSelectedSession =
            (searchInSelectedSessionId != null
                    && searchInSelectedSessionId.isNotBlank()
                    && searchInSelectedSessionId != "filter_selected_type_all_session_id"
                    && searchInSelectedSessionId != "filter_selected_type_starred_session_id"
                    )
        val isSentBySelection =
            (sentBySelectedJid != null
                    && sentBySelectedJid.isNotBlank()
                    && sentBySelectedJid != "search_member_selected_type_anyone_jid"
                    )
        // A caller-supplied channel list replaces all of this logic unchanged. Example: with no
        // list, PBX off, SMS search on and nothing selected, the channel types are 0 and 6. With
        // PBX on and SMS search off, no channel type is added at all.
        if (channelTypeList.isNullOrEmpty()) {
            if (!searchFilterParams.isPbxOnly && !isPbxSelectedSessionId) {
                builder.addChannelType(0)
            }
            if (SettingsManager.getInstance().commonSettings.isSMSSearchEnabled) {
                // When a selection exists, channel type 6 is added only if the sender alone is
                // selected and equals the current user, or if PBX mode is on. Selecting a non-PBX
                // session adds nothing here.
                if (isSelectedSession || isSentBySelection) {
                    if (!isSelectedSession && sentBySelectedJid == myself?.jid) {
                        builder.addChannelType(6)
                    } else if (isPbxSelectedSessionId) {
                        builder.addChannelType(6)
                    }
                } else {
                    builder.addChannelType(6)
                }
            }
        } else {
            builder.addAllChannelType(channelTypeList)
        }
        if (!parentId.isNullOrBlank()) {
            builder.setParentId(parentId)
        }
        // PBX sessions are always searched by session id. For other sessions, the messenger's
        // session record decides between a group session id and a one-to-one sender jid.
        if (isSelectedSession) {
            if (isPbxSelectedSessionId) {
                builder.setOnlyP2P(false)
                builder.setSessionId(searchInSelectedSessionId)
            } else {
                val sessionById =
                    zoomMessenger?.getSessionById(searchInSelectedSessionId)
                // An unknown session id adds no session restriction, so the search then covers all
                // sessions.
                if (sessionById != null) {
                    if (sessionById.isGroup) {
                        builder.setOnlyP2P(false)
                        builder.setSessionId(searchInSelectedSessionId)
                    } else {
                        builder.setOnlyP2P(true)
                        builder.setSenderJid(searchInSelectedSessionId)
                    }
                }
            }
        }
        // Owner mode takes priority over a selected sender. With no current user, which can happen
        // in PBX mode, no request is made and null is returned.
        if (isOwnerMode) {
            builder.setSendbyId(myself?.jid ?: return null)
        } else if (isSentBySelection) {
            // This runs only in PBX mode without a messenger. A PBX jid is replaced with the
            // current profile's user jid, and no request is made when that is null.
            if (zoomMessenger == null) {
                val pbxMessageDataAPI = PbxSessionManager.getInstance().pbxMessageDataAPI
                if (pbxMessageDataAPI != null) {
                    if (pbxMessageDataAPI.isPbxJid(sentBySelectedJid)) {
                        sentBySelectedJid = UserProfileHelper.getCurrentProfile()?.getUserJid()
                    }
                }
            }
            // Outside that PBX case, the prefix-stripped sender jid is used as it is.
            builder.setSendbyId(sentBySelectedJid ?: return null)
        }
        // Example: choosing the starred sentinel gives no session filter but sets isStarred to
        // true, while any real session id gives false.
        builder.setIsStarred(
            StringUtils.isSameString(
                searchInSelectedSessionId,
                "filter_selected_type_starred_session_id"
            )
        )
        // Event id and event session id are read from the shared event helper at call time and
        // attached to every request.
        builder.setEventId(EventHelper.getInstance().eventId)
        builder.setEventSessionId(EventHelper.getInstance().eventSessionId)
        // Only a request id comes back from this call, and the results themselves are not awaited
        // here.
        val searchId = searchMgr.searchFilesContent(builder.build())
        // A null or blank id is mapped to null, so callers check a single failure value.
        return if (searchId == null || searchId.isBlank()) {
            null
        } else searchId
    }

    /**
     * It is use to search files in the messenger.
     * @param searchAfter The cursor is for pagination in scrolling
     * @param pageSize The page size of per page
     * @param sortType The sort type for get files
     * @param isOwnerMode Search only files sent by the current user
     * @param searchFilterParams The filter params of file
     * @return searched file results
     */
    suspend fun webSearchFile(
        sortType: Int,
        isOwnerMode: Boolean,
        searchFilterParams: MMSearchFilterParams,
        isFolder: Boolean,
        pageSize: Int,
        searchAfter: String = "",
        sessionId: String,
        parentId: String? = null,
        fileType: Int,
        searchChannelFile: Boolean = false,
        isOneToOneChat: Boolean = false,
        searchTimeoutMS: Long = 0L
    ): Pair<IMProtos.FileFilterSearchResults, Long> = suspendCancellableCoroutine { continuation ->
            ZMLog.d(
                TAG,
                "robin websearch file request isFolder $isFolder searchAfter $searchAfter parentId $parentId sort type is $sortType mIsOwnerMode $isOwnerMode searchFilterParams $searchFilterParams, page size $pageSize session id is ${searchFilterParams.searchInSelectedSessionId} ${searchFilterParams.isIgnoreSelectedSession}"
            )
            // Each failure before sending resumes with an exception, so the suspended caller sees
            // a thrown Exception instead of a result. Returning right after keeps the continuation
            // from being resumed again.
            val searchMgr = ZoomAppContext.getMessengerInst().searchMgr
            if (searchMgr == null) {
                continuation.resumeWithException(Exception("searchMgr is null"))
                return@suspendCancellableCoroutine
            }
            val zoomMessenger = ZoomAppContext.getMessengerInst().zoomMessenger
            if (zoomMessenger == null) {
                continuation.resumeWithException(Exception("zoomMessenger is null"))
                return@suspendCancellableCoroutine
            }
            val builder = IMProtos.FileSearchFilter.newBuilder()
            // isFolder is the only input that changes the resource type: 1 when true, otherwise 0.
            if (isFolder) {
                builder.setResourceType(1)
            } else {
                builder.setResourceType(0)
            }

            if (!parentId.isNullOrBlank()) {
                builder.setParentId(parentId)
            }
            // Only one branch applies, in this priority. fileType 2 gives channel type 1.
            // Otherwise searchChannelFile gives 3 and 5, isOneToOneChat gives 0, and the fallback
            // gives 4 and 2.
            if (fileType == 2) {
                builder.addChannelType(1)
            } else if (searchChannelFile) {
                builder.addChannelType(3)
                builder.addChannelType(5)
            } else if (isOneToOneChat) {
                builder.addChannelType(0)
            } else {
                builder.addChannelType(4)
                builder.addChannelType(2)
            }
            builder.setSearchAfter(searchAfter)
            builder.setPageSize(pageSize)
            builder.setType(1)
            builder.setSortType(sortType)
            // fileType 1 maps to filter file type 2 and fileType 2 maps to 7; any other value
            // falls back to the filter params' file type. Example: fileType 2 sets channel type 1
            // and file type 7.
            builder.setFileType(if (fileType == 1) 2 else if (fileType == 2) 7 else searchFilterParams.fileType)
            builder.setStartTime(searchFilterParams.startTime)
            builder.setEndTime(searchFilterParams.endTime)
            // Session selection comes from the sessionId argument, not from the filter params, and
            // no PBX prefix is stripped here.
            val isSelectedSession =
                !TextUtils.isEmpty(sessionId) && !StringUtils.isSameString(
                    sessionId,
                    "filter_selected_type_all_session_id"
                ) && !StringUtils.isSameString(
                    sessionId,
                    "filter_selected_type_starred_session_id"
                )
            if (isSelectedSession) {
                val sessionById =
                    zoomMessenger.getSessionById(sessionId)
                // As in searchFilesSync, an unknown session adds no restriction, and a one-to-one
                // session id is sent as the sender jid.
                if (sessionById != null) {
                    if (sessionById.isGroup) {
                        builder.setOnlyP2P(false)
                        builder.setSessionId(sessionId)
                    } else {
                        builder.setOnlyP2P(true)
                        builder.setSenderJid(sessionId)
                    }
                }
            }
            // Owner mode needs the current user; without one the call fails rather than searching
            // all senders.
            if (isOwnerMode) {
                val myself = zoomMessenger.myself
                if (myself == null) {
                    continuation.resumeWithException(Exception("myself is null"))
                    return@suspendCancellableCoroutine
                }
                builder.setSendbyId(myself.jid)
            } else if (!StringUtils.isEmpty(searchFilterParams.sentBySelectedJid) && !StringUtils.isSameString(
                    searchFilterParams.sentBySelectedJid,
                    "search_member_selected_type_anyone_jid"
                )
            ) {
                builder.setSendbyId(searchFilterParams.sentBySelectedJid)
            }
            builder.setIsStarred(
                StringUtils.isSameString(
                    sessionId,
                    "filter_selected_type_starred_session_id"
                )
            )
            builder.setEventId(EventHelper.getInstance().eventId)
            builder.setEventSessionId(EventHelper.getInstance().eventSessionId)
            // A null or blank request id means the request was not accepted, so the call fails
            // without registering any listener.
            val searchId = searchMgr.searchFilesContent(builder.build())
            if (searchId == null || searchId.isBlank()) {
                 continuation.resumeWithException(Exception("request failed"))
                 return@suspendCancellableCoroutine
            }
            ZMLog.d(TAG, "running searchFilesContent and $searchId")
            // The callback is shared by all requests, so responses for other request ids, and null
            // responses that report success, are ignored. The listener removes itself only on its own response, and
            // resumes at most once after that.
            val fileSearchListener = object : IMCallbackUI.SimpleIMCallbackUIListener() {
                override fun Indicate_SearchFileResponse(
                    requestId: String?,
                    result: Int,
                    response: IMProtos.FileFilterSearchResults?
                ) {
                    ZMLog.d(TAG, "Indicate_SearchFileResponse return $requestId $result")
                    if (requestId != searchId || (result == 0 && response == null)) return
                    IMCallbackManager.getInstance().removeListener(this)
                    ZMLog.d(TAG, "result is $result")
                    // Any non-zero result fails the call, with the code included in the exception
                    // message.
                    if (result != 0 || response == null) {
                        continuation.resumeWithException(Exception("result is $result, expecting 0"))
                    } else {
                        // The second value is the caller's searchTimeoutMS returned unchanged;
                        // nothing here measures time.
                        val pair = Pair(response, searchTimeoutMS)
                        continuation.resume(pair)
                    }
                }
            }
            IMCallbackManager.getInstance().addListener(fileSearchListener)
            // If the caller's coroutine is cancelled before its response arrives, the listener is
            // removed from the shared manager so it does not stay registered.
            continuation.invokeOnCancellation {
                ZMLog.e(TAG, "web search removing listener")
                IMCallbackManager.getInstance().removeListener(fileSearchListener)
            }
        }
}
