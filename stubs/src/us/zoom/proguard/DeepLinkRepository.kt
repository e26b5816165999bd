/*
 * Stand-in for the meeting host's chat link repository (renamed us.zoom.proguard.DeepLinkRepository, native in the host): a link (.../launch/chat?session=ID&msg=ID&t=TIME, or the link id of a channel) is resolved against the messenger core and told to the listeners.
 */
package us.zoom.proguard

import android.net.Uri
import com.belrozo.msgapp.model.ChatProtEventType
import com.belrozo.msgapp.model.UrlLaunchErrorCode
import com.belrozo.videobox.listener.CallbackResult

open class DeepLinkRepository {
    private val listeners = mutableListOf<SessionListener>()
    /** Join requests sent, by session id. */
    val joinRequests = mutableListOf<String>()
    var isSupportDeepLinkRequestJoining = true
    var isSupportDeepLinkPreview = true

    fun addSessionListener(l: SessionListener) { if (l !in listeners) listeners.add(l) }
    fun removeSessionListener(l: SessionListener) { listeners.remove(l) }
    fun canRequestJoin(): Boolean = isSupportDeepLinkRequestJoining

    /** Resolves a chat link and tells the listeners which session it opens, or why it fails. */
    open fun requestJoinSession(url: String) {
        val uri = Uri.parse(url)
        val session = uri.getQueryParameter("session")
        val (type, code) = when {
            session.isNullOrEmpty() -> ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED to UrlLaunchErrorCode.UrlLaunchError_UrlParse
            else -> ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION to UrlLaunchErrorCode.UrlLaunchError_OK
        }
        val eo = DeepLinkSession(session, uri.getQueryParameter("msg"), uri.getQueryParameter("t")?.toLongOrNull() ?: 0L,
            linkToken = uri.getQueryParameter("token"), threadId = uri.getQueryParameter("link"))
        listeners.toList().forEach { it.onSinkChatProtEvent(type, eo, code) }
    }

    /** A join request for the session a link names: 0 sent, 9 already sent. */
    fun requestJoinByLink(url: String, callback: (Int?, CallbackResult?) -> Unit) {
        val session = Uri.parse(url).getQueryParameter("session") ?: url
        val ret = if (session in joinRequests) 9 else 0.also { joinRequests.add(session) }
        callback(ret, CallbackResult.SUCCESS)
    }

    fun requestJoinChannel(uuid: String, sessionId: String, openSessionId: String, callback: (Int?, CallbackResult?) -> Unit) =
        requestJoinByLink(sessionId, callback)

    companion object {
        private val instance = DeepLinkRepository()
        @JvmStatic fun getInstance(): DeepLinkRepository = instance
    }
}
