/*
 * Wraps the messenger's callback-based draft and thread APIs as suspend functions for the
 * DraftRepository interface. Each lookup issues a native request and keeps its request ID. It then
 * registers a listener that reacts only to a callback carrying that ID, and polls a countdown
 * until the callback zeroes it or the rounds run out. The callback writes its results into local
 * variables that are read after the loop, so a timeout yields null, an empty list or false. Save,
 * send, delete and session checks call the draft controller or messenger directly without waiting.
 */
package com.belrozo.videobox.repository

import com.google.gson.Gson
import com.belrozo.videobox.ptapp.DraftMessageMgrUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ThreadDataUI
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.util.DraftContent
import kotlinx.coroutines.delay
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.Draft
import us.zoom.proguard.DraftRepository
import us.zoom.proguard.StringUtils

class DraftsRepositoryImpl(
    private val inst: BaseMessengerInst
) : DraftRepository {

    companion object {
        /**
         * Together with WAIT_INTERVAL_MS, this caps each wait at 50 × 100 ms, about five seconds,
         * before giving up on a callback.
         */
        private const val MAX_WAIT_ROUNDS = 50

        private const val WAIT_INTERVAL_MS = 100L
    }

    /**
     * Returns null when there is no session ID, when any messenger component or request ID is
     * missing, on timeout, or when the draft converts to nothing.
     */
    override suspend fun getDraftItem(sessionId: String?, threadId: String?): Draft? {
        sessionId ?: return null
        var result: Draft? = null
        var remainingRounds = MAX_WAIT_ROUNDS

        val zoomMessenger = inst.getZoomMessenger() ?: return null
        val draftMsgMgr = zoomMessenger.draftMessageMgr ?: return null
        val listener = DraftMessageMgrUI.getInstance() ?: return null
        val reqId = draftMsgMgr.getMessageDraft(sessionId, threadId) ?: return null
        val draftListener = object : DraftMessageMgrUI.DraftMessageMgrUIListener() {
            override fun onGetMessageDraft(
                requestID: String, info: ZMsgProtos.DraftItemInfo?
            ) {
                // The listener hub is shared, so callbacks for other requests are ignored by
                // matching the request ID.
                if (!StringUtils.isSameString(reqId, requestID)) return
                DraftMessageMgrUI.getInstance()?.removeListener(this)
                info?.let {
                    result = toDraftItem(it)
                }
                // Zeroing the counter ends the polling loop after its current delay, at most 100
                // ms later.
                remainingRounds = 0
            }
        }
        listener.addListener(draftListener)

        while (remainingRounds > 0) {
            remainingRounds--
            delay(WAIT_INTERVAL_MS)
        }
        // Removing the listener here covers the timeout path, where the callback never
        // unregistered it.
        listener.removeListener(draftListener)

        return result
    }

    override suspend fun getDraftList(): List<Draft>? {
        var remainingRounds = MAX_WAIT_ROUNDS
        val draftList = mutableListOf<Draft>()

        val zoomMessenger = inst.getZoomMessenger() ?: return null
        val draftMsgMgr = zoomMessenger.draftMessageMgr ?: return null
        val listener = DraftMessageMgrUI.getInstance() ?: return null
        val reqId = draftMsgMgr.getSessionMessageDrafts(null) ?: return null
        val draftsListener = object : DraftMessageMgrUI.DraftMessageMgrUIListener() {
            override fun onGetSessionMessageDrafts(
                requestID: String, sessionID: String?, dIList: ZMsgProtos.DraftItemInfoList?
            ) {
                if (!StringUtils.isSameString(reqId, requestID)) return
                DraftMessageMgrUI.getInstance()?.removeListener(this)

                // Drafts of blocked users are deleted through the draft controller instead of
                // being returned; other items that convert to null are dropped.
                dIList?.draftItemList?.forEach { info ->
                    if (inst.isBlockedUser(info.sessionId)) {
                        // 移除掉草稿
                        inst.getDraftController().removeSessionDrafts(info.sessionId)
                    } else {
                        toDraftItem(info)?.let {
                            draftList.add(it)
                        }
                    }
                }
                if (draftList.size > 1) {
                    // Sorts by newest edit first, so lastEditingTime values 5, 9, 7 end up as 9,
                    // 7, 5.
                    draftList.sortWith(compareByDescending { it.lastEditingTime })
                }
                remainingRounds = 0
            }
        }
        listener.addListener(draftsListener)

        while (remainingRounds > 0) {
            remainingRounds--
            delay(WAIT_INTERVAL_MS)
        }
        listener.removeListener(draftsListener)

        // On timeout the list is still empty, so callers get an empty list rather than null.
        return draftList
    }

    override suspend fun getDraftCount(): Int {
        // Runs the full list query, including its wait and the blocked-user cleanup; returns 0
        // when the list is null.
        return getDraftList()?.size ?: 0
    }

    override suspend fun isDraftAvailable(sessionId: String?, threadId: String?): Boolean {
        return true
    }

    override suspend fun fetchThreadIfNeeded(
        sessionId: String?,
        threadId: String?,
        threadTime: Long
    ): Boolean {
        val zoomMessenger = inst.getZoomMessenger() ?: return false
        var remainingRounds = MAX_WAIT_ROUNDS
        var threadFound = false

        val zoomThreadDataProvider = zoomMessenger.threadDataProvider ?: return false
        // If the message is already loaded, no fetch is needed.
        if (zoomThreadDataProvider.getMessagePtr(sessionId, threadId) != null) {
            return true
        }

        val ret = zoomThreadDataProvider.getThreadData(
            sessionId,
            1,
            threadId,
            threadTime,
            1
        )
        if (ret == null) return false

        val threadListener = object : ThreadDataUI.SimpleThreadDataUIListener() {
            override fun OnGetThreadData(result: IMProtos.ThreadDataResult?) {
                super.OnGetThreadData(result)
                // Ignores results whose xmsReqId differs from the request issued above.
                if (!StringUtils.isSameString(ret.xmsReqId, result?.xmsReqId)) return

                // Success is judged by whether the message can now be found, not by the contents
                // of result.
                threadFound = inst.getZoomMessenger()?.threadDataProvider?.getMessagePtr(sessionId, threadId) != null
                remainingRounds = 0
            }
        }
        inst.getThreadDataUI().addListener(threadListener)

        while (remainingRounds > 0) {
            remainingRounds--
            delay(WAIT_INTERVAL_MS)
        }
        inst.getThreadDataUI().removeListener(threadListener)

        // False on timeout, or when the fetched data still has no message for these IDs.
        return threadFound
    }

    override suspend fun saveDraft(
        sessionId: String?,
        threadId: String?,
        messageID: Long
    ): Boolean {
        sessionId ?: return false
        // Returns true once the controller has been called; the controller's outcome is not
        // checked.
        inst.getDraftController().saveDraft(sessionId, threadId, messageID)
        return true
    }

    override suspend fun hasSession(sessionId: String?): Boolean {
        return inst.getZoomMessenger()?.findSessionById(sessionId) != null
    }

    private fun toDraftItem(info: ZMsgProtos.DraftItemInfo): Draft? {
        val draftContent = Gson().fromJson(info.draft, DraftContent::class.java)
        var startPos = 0
        var endPos = 0
        
        // 按类型统计样式项数量
        if (info.hasOffset()) {
            // Counts offset items by type. Three of the type codes add to startPos, one adds to
            // endPos, and all others are ignored. For example, two items of type 1048576 and one
            // of 33554432 give startPos 2 and endPos 1.
            info.offset.itemList.forEach { item ->
                when (item.type) {
                    16777216L,
                    8388608L,
                    1048576L -> {
                        startPos++
                    }
                    33554432L -> {
                        endPos++
                    }
                }
            }
        }
        
        // Because && binds tighter than ||, a draft is dropped when Gson yields no object, or when
        // its text is empty and there are no offset items; a draft with empty text but with
        // offsets is kept.
        if (draftContent == null || StringUtils.isEmpty(draftContent.text)
            && (info.offset == null || info.offset.itemCount == 0)
        ) {
            return null
        }

        // The draft's createdTime is carried over as messageServerTime.
        return Draft(
            sessionId = info.sessionId,
            threadId = info.threadId,
            threadServerTime = info.threadServerTime,
            lastEditingTime = info.lastEditingTime,
            messageServerTime = info.createdTime,
            loc = draftContent.text,
            atPositions = info.offset,
            atStartPosition = startPos,
            atEndPosition = endPos
        )
    }

    override suspend fun sendDraft(sessionId: String?, threadId: String?): Boolean {
        return inst.getDraftController().sendDraft(sessionId, threadId)
    }

    override suspend fun deleteDraft(sessionId: String?, threadId: String?, createdTime: Long): Boolean {
        return inst.getDraftController().removeDraft(sessionId, threadId)
    }

}
