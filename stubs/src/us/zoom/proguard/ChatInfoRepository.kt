/*
 * Stand-in for the meeting host's chat info repository (renamed us.zoom.proguard.ChatInfoRepository, native in the host): sessions, messages and channels answered from the messenger core.
 */
package us.zoom.proguard

import com.belrozo.videobox.deeplink.DeepLinkSessionAccessStatus
import com.belrozo.videobox.listener.CallbackResult
import com.belrozo.videobox.ptapp.mm.ZoomBuddy

open class ChatInfoRepository(private val inst: BaseMessengerInst) {
    private val messenger get() = inst.zoomMessenger

    open fun isValidSession(sessionId: String?): Boolean = messenger?.getSessionById(sessionId) != null
    open fun isReady(): Boolean = messenger != null
    open fun verifyDeactivatedUser(sessionId: String?): Boolean = (messenger?.getBuddyWithJID(sessionId)?.accountStatus ?: 0) != 0
    open fun isGroup(sessionId: String?): Boolean = sessionId?.contains("@conference") == true
    open fun getBuddy(sessionId: String?): ZoomBuddy? = messenger?.getBuddyWithJID(sessionId)
    open fun updateGroup(orgId: String) {}

    open fun checkSessionAccess(sessionId: String?, callback: (DeepLinkSessionAccessStatus?, CallbackResult?) -> Unit) {
        val m = messenger ?: return callback(DeepLinkSessionAccessStatus.CheckError, CallbackResult.ERROR)
        callback(if (m.getSessionById(sessionId) != null) DeepLinkSessionAccessStatus.InSession else DeepLinkSessionAccessStatus.NotInSession, CallbackResult.SUCCESS)
    }

    open fun checkMessage(sessionId: String?, messageId: String?, serverTime: Long, callback: (Boolean?, CallbackResult?) -> Unit) {
        val session = messenger?.getSessionById(sessionId)
        callback(session?.getMessageById(messageId) != null || session?.getMessageByServerTime(serverTime, true) != null, CallbackResult.SUCCESS)
    }

    /** A session the core does not hold is a channel one can join only when it is public (not known here): an error. */
    open fun checkChannel(sessionId: String?, callback: (ChannelCheckResult?, CallbackResult?) -> Unit) =
        callback(ChannelCheckResult(isGroup(sessionId), isGroup(sessionId), true, null), CallbackResult.ERROR)

    open fun queryMessageInfo(sessionId: String?, messageId: String?, serverTime: Long, callback: (ChannelInfo?, CallbackResult?) -> Unit) {
        val found = messenger?.getSessionById(sessionId)?.getMessageById(messageId)
        if (found == null) callback(null, CallbackResult.ERROR) else callback(ChannelInfo(sessionId, messageId, messageId), CallbackResult.SUCCESS)
    }

    open fun resolveGroupLink(url: String, callback: (String?, CallbackResult?) -> Unit) =
        callback(null, CallbackResult.ERROR)
}
