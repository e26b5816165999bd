/*
 * Stand-in for the meeting host's draft controller (renamed us.zoom.proguard.DraftController): saves, removes and sends drafts of the messenger core.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.util.DraftContent
import com.google.gson.Gson

class DraftController(private val inst: MessengerInst) {
    private val mgr get() = inst.zoomMessenger?.draftMessageMgr

    fun saveDraft(sessionId: String, threadId: String?, messageId: Long) {}

    fun removeSessionDrafts(sessionId: String?) {
        mgr?.drafts?.keys?.removeAll { it.first == sessionId }
    }

    fun removeDraft(sessionId: String?, threadId: String?): Boolean = mgr?.removeDraft(sessionId, threadId) ?: false

    /** Sends the draft's text as a message of its session and drops the draft. */
    fun sendDraft(sessionId: String?, threadId: String?): Boolean {
        val info = mgr?.drafts?.get((sessionId ?: "") to (threadId ?: "")) ?: return false
        val session = inst.zoomMessenger?.getSessionById(sessionId) ?: return false
        val text = Gson().fromJson(info.draft, DraftContent::class.java)?.text ?: return false
        val now = System.currentTimeMillis()
        session.messages.add(ZoomMessage("sent-" + now, session.sessionId, now, text))
        return mgr!!.removeDraft(sessionId, threadId)
    }
}
