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

    open fun checkSessionAccess(sessionId: String?, callback: Callback<DeepLinkSessionAccessStatus>) {
        val m = messenger ?: return callback(DeepLinkSessionAccessStatus.CheckError, CallbackResult.ERROR)
        callback(if (m.getSessionById(sessionId) != null) DeepLinkSessionAccessStatus.InSession else DeepLinkSessionAccessStatus.NotInSession, CallbackResult.SUCCESS)
    }

    open fun checkMessage(sessionId: String?, messageId: String?, serverTime: Long, callback: (Boolean?, CallbackResult?) -> Unit) {
        val session = messenger?.getSessionById(sessionId)
        callback(session?.getMessageById(messageId) != null || session?.getMessageByServerTime(serverTime, true) != null, CallbackResult.SUCCESS)
    }

    /** A channel the core holds can be opened; one it does not hold can be joined only when it is public (not known here): an error. */
    open fun checkChannel(sessionId: String?, callback: Callback<ChannelCheckResult>) =
        callback(ChannelCheckResult(isGroup(sessionId), isGroup(sessionId), true, null),
            if (isValidSession(sessionId)) CallbackResult.SUCCESS else CallbackResult.ERROR)

    open fun queryMessageInfo(sessionId: String?, messageId: String?, serverTime: Long, callback: (ChannelInfo?, CallbackResult?) -> Unit) {
        val found = messenger?.getSessionById(sessionId)?.getMessageById(messageId)
        if (found == null) callback(null, CallbackResult.ERROR) else callback(ChannelInfo(sessionId, messageId, messageId), CallbackResult.SUCCESS)
    }

    open fun resolveGroupLink(url: String, callback: (String?, CallbackResult?) -> Unit) =
        callback(null, CallbackResult.ERROR)

    // Channel links: callbacks Java callers pass as lambdas; a link to a message; join-request messages.
    fun interface Callback<T> { operator fun invoke(value: T?, result: CallbackResult?) }

    open fun checkMessageAccess(sessionId: String?, messageId: String?, serverTime: Long, callback: Callback<Boolean>) =
        checkMessage(sessionId, messageId, serverTime) { ok, result -> callback(ok, result) }

    /** Adds a local message of [type] from [buddyJid] to the group's chat (time in milliseconds); false when it is there already. */
    open fun insertGroupMessage(type: Int, groupId: String?, msgId: String?, buddyJid: String?, time: Long, serverTime: Long, prevMsgTime: Long, text: String?): Boolean {
        val session = messenger?.session(groupId ?: return false) ?: return false
        if (msgId == null || session.getMessageById(msgId) != null) return false
        session.messages.add(com.belrozo.videobox.ptapp.mm.ZoomMessage(msgId, groupId, time, text, type).also {
            it.senderJid = buddyJid
            it.senderName = messenger?.getBuddyWithJID(buddyJid)?.screenName
        })
        return true
    }

    open fun insertGroupResultMessage(type: Int, groupId: String?, msgId: String?, buddyJid: String?, time: Long, serverTime: Long, prevMsgTime: Long, text: String?): Boolean =
        insertGroupMessage(type, groupId, msgId, buddyJid, time, serverTime, prevMsgTime, text)
}
