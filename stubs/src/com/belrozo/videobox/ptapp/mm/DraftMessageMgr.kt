/*
 * Stand-in for the meeting host's draft store of the messenger core (com.belrozo.videobox.ptapp.mm.DraftMessageMgr, native in the host): drafts by session and thread; each request answers through DraftMessageMgrUI on the main thread.
 */
package com.belrozo.videobox.ptapp.mm

import android.os.Handler
import android.os.Looper
import com.belrozo.videobox.ptapp.DraftMessageMgrUI
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.util.DraftContent
import com.google.gson.Gson

class DraftMessageMgr {
    /** Drafts by (session id, thread id; "" for the session itself). */
    val drafts = linkedMapOf<Pair<String, String>, ZMsgProtos.DraftItemInfo>()
    private var requests = 0
    private val handler = Handler(Looper.getMainLooper())

    /** Keeps a draft (what the compose box does when it is left with text). */
    fun putDraft(sessionId: String, threadId: String?, text: String, createdTime: Long = 0L, threadServerTime: Long = 0L) {
        drafts[sessionId to (threadId ?: "")] = ZMsgProtos.DraftItemInfo(sessionId, threadId ?: "", threadServerTime,
            System.currentTimeMillis(), createdTime, Gson().toJson(DraftContent(text)))
    }

    fun removeDraft(sessionId: String?, threadId: String?): Boolean = drafts.remove((sessionId ?: "") to (threadId ?: "")) != null

    fun getMessageDraft(sessionId: String, threadId: String?): String {
        val reqId = "draft-" + (++requests)
        val info = drafts[sessionId to (threadId ?: "")]
        handler.post { DraftMessageMgrUI.getInstance()?.onGetMessageDraft(reqId, info != null, info?.toByteArray()) }
        return reqId
    }

    fun getSessionMessageDrafts(sessionId: String?): String {
        val reqId = "drafts-" + (++requests)
        val list = ZMsgProtos.DraftItemInfoList(drafts.values.filter { sessionId == null || it.sessionId == sessionId })
        handler.post { DraftMessageMgrUI.getInstance()?.onGetSessionMessageDrafts(reqId, "", list.toByteArray()) }
        return reqId
    }
}
