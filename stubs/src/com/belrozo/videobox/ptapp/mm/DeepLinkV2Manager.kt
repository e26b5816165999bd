/*
 * Stand-in for the messenger core's link manager (com.belrozo.videobox.ptapp.mm.DeepLinkV2Manager,
 * native in the host): it makes chat, channel and invite links, decodes them, and keeps the join
 * requests of private channels (asked, approved, declined). Its answers reach
 * DeepLinkV2ManagerUI's callbacks, as the native core calls them, a moment later on the main thread.
 */
package com.belrozo.videobox.ptapp.mm

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos

class DeepLinkV2Manager(private val messenger: ZoomMessenger) {
    /** A join request waiting for an answer: who asks to join which channel. */
    class JoinRequest(val groupId: String, val jid: String, val name: String, val msgId: String, val serverTime: Long)

    val joinRequests = mutableListOf<JoinRequest>()
    val followedLinks = mutableListOf<String>()
    val inviteLinks = linkedMapOf<String, String>()
    var notifyHandlerSet = false
    private var requests = 0

    fun setNotifyRequestHandler() { notifyHandlerSet = true }

    fun isLinkingEnable(isMessageFromMe: Boolean, sessionType: Int, serverSideTime: Long): Boolean = serverSideTime > 0

    fun isZoomLink(url: String?): Boolean = url?.contains("/launch/chat") == true

    private fun link(sessionId: String?, messageId: String?, serverTime: Long = 0L): String =
        "https://chat.example/launch/chat?session=$sessionId" + (if (messageId.isNullOrEmpty()) "" else "&msg=$messageId&t=$serverTime")

    /** Makes the link of a channel ([id]) or of one of its messages ([from]); onMakeLinkCallback answers. */
    fun makeLink(id: String?, from: String?, expireTime: Long): String {
        val req = "mk-" + (++requests)
        val session = messenger.getSessionById(id)
        val url = if (id.isNullOrEmpty()) null else link(id, from, session?.getMessageById(from)?.serverTime ?: 0L)
        notifyUI("onMakeLinkCallback", req, from ?: "", url, if (url == null) 1 else 0)
        return req
    }

    fun sendExternalInviteLinkRequest(sessionId: String?, expireTime: Long) {
        val group = messenger.getGroupById(sessionId)
        val linkUrl = group?.let { inviteLinks.getOrPut(it.groupID) { link(it.groupID, null) + "&invite=" + (++requests) } }
        notifyUI("onGetInviteLinkCallback", linkUrl, expireTime, if (linkUrl == null) 1 else 0)
    }

    fun sendResetInviteLinkRequest(id: String?, expireTime: Long) {
        val group = messenger.getGroupById(id)
        val linkUrl = group?.let { link(it.groupID, null) + "&invite=" + (++requests) }?.also { inviteLinks[id!!] = it }
        notifyUI("onResetInviteLinkCallback", linkUrl, expireTime, if (linkUrl == null) 1 else 0)
    }

    fun followLink(url: String?) { url?.let { followedLinks.add(it) } }

    /** Answers the link as its own request key; onDecodeCallback brings the channel, message and time it names. */
    fun decodeLink(url: String?): String? {
        val uri = Uri.parse(url ?: return null)
        val session = uri.getQueryParameter("session")
        notifyDecode(url, session, uri.getQueryParameter("msg"), uri.getQueryParameter("t")?.toLongOrNull() ?: 0L, if (session == null) 1 else 0)
        return url
    }

    /** A user asks to join a private channel: the core is told (notice 29, the request message). */
    fun receiveJoinRequest(groupId: String, jid: String, name: String): JoinRequest {
        val time = System.currentTimeMillis() / 1000
        val request = JoinRequest(groupId, jid, name, "jr-" + (++requests), time * 1000)
        joinRequests.add(request)
        notifyJoin(request, 29)
        return request
    }

    fun approveJoinRequest(sessionId: String?, jid: String?, serverTime: Long): String = answer(sessionId, jid, true)

    fun denyJoinRequest(sessionId: String?, jid: String?, serverTime: Long): String = answer(sessionId, jid, false)

    /** The channel's pending request of [jid] is answered: approved adds the user (notice 30), declined drops it (31). */
    private fun answer(sessionId: String?, jid: String?, approve: Boolean): String {
        val req = "jq-" + (++requests)
        val request = joinRequests.firstOrNull { it.groupId == sessionId && it.jid == jid }
        val group = messenger.getGroupById(sessionId)
        if (request == null || group == null) {
            notifyUI("onJoinRequestCallback", req, 1)
            return req
        }
        joinRequests.remove(request)
        if (approve) group.addMember(request.jid)
        notifyUI("onJoinRequestCallback", req, 0)
        notifyJoin(JoinRequest(request.groupId, request.jid, request.name, "jr-" + (++requests), System.currentTimeMillis()), if (approve) 30 else 31)
        return req
    }

    private fun notifyJoin(r: JoinRequest, type: Int) {
        val info = IMProtos.GroupCallBackInfo.newBuilder().setGroupID(r.groupId).setMsgID(r.msgId)
            .setActionOwner(IMProtos.BuddyUserInfo.newBuilder().setJid(r.jid).setDisplayName(r.name).build())
            .setTm(r.serverTime / 1000).setTmServerside(r.serverTime).build()
        notifyUI("Notify_JoinRequest", info.toByteArray(), type)
    }

    private fun notifyDecode(vararg args: Any?) = Handler(Looper.getMainLooper()).post {
        DeepLinkV2ManagerUI.getInstance().onDecodeCallback(args[0] as String?, args[0] as String?, args[1] as String?, args[2] as String?, args[3] as Long, args[4] as Int)
    }

    /** Calls the UI bridge's callback of that name, as the native core does. */
    private fun notifyUI(name: String, vararg args: Any?) = Handler(Looper.getMainLooper()).post {
        val m = DeepLinkV2ManagerUI::class.java.declaredMethods.first { it.name == name && it.parameterCount == args.size }
        m.isAccessible = true
        m.invoke(DeepLinkV2ManagerUI.getInstance(), *args)
    }
}
