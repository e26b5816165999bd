/*
 * Stand-in for the messenger core (com.belrozo.videobox.ptapp.mm.ZoomMessenger, native in the
 * host): sessions, contacts, starred messages and the signed-in user held in memory.
 */
package com.belrozo.videobox.ptapp.mm

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.proguard.ChatMessengerInst

class ZoomMessenger {
    val sessions = linkedMapOf<String, ZoomChatSession>()
    val buddies = linkedMapOf<String, ZoomBuddy>()
    val blocked = mutableSetOf<String>()
    internal val starred = mutableSetOf<Pair<String, Long>>()
    var myself: ZoomBuddy? = ZoomBuddy("me@chat", "Me")
    var isConnected = true
    val draftMessageMgr: DraftMessageMgr? = DraftMessageMgr()
    val threadDataProvider: ThreadDataProvider? = ThreadDataProvider(this)

    val groups = linkedMapOf<String, ZoomGroup>()

    fun getGroupById(groupId: String?): ZoomGroup? = groups[groupId]

    /** Whether a channel (a group that is not a plain group chat) already has this name. */
    fun checkChannelNameExists(name: String?): Boolean = groups.values.any { !it.isMuc && it.groupProperty?.name == name }

    /** Changes a group's settings; the change is told to the messenger listeners as group action 0 by me. */
    fun modifyGroupProperty(groupId: String?, property: IMProtos.GroupProperty): Boolean {
        val group = groups[groupId] ?: return false
        group.groupProperty = property
        val action = GroupAction(4, true, groupId, myself?.jid)
        Handler(Looper.getMainLooper()).post {
            val inst = ChatMessengerInst.getInstance()
            inst.messengerUIListenerMgr.notify { it.onGroupAction(0, action, groupId, inst) }
        }
        return true
    }

    /** The session with this id, made on first use. */
    fun session(sessionId: String): ZoomChatSession = sessions.getOrPut(sessionId) { ZoomChatSession(sessionId, this) }

    fun getSessionById(sessionId: String?): ZoomChatSession? = sessions[sessionId]

    fun findSessionById(sessionId: String?): ZoomChatSession? = sessions[sessionId]

    fun getBuddyWithJID(jid: String?): ZoomBuddy? = buddies[jid]

    fun isStarMessage(sessionId: String?, serverTime: Long): Boolean = (sessionId ?: "") to serverTime in starred

    var mentionGroupsEnabled = true
    var inviteExternalUsersEnabled = true
    var allowExternalContactsInPublicRooms = false
    var multiChannelAdmins = true

    fun isAllowAddExternalContactToPublicRoom(): Boolean = allowExternalContactsInPublicRooms

    fun getEnableMultiChannelAdminsOption(): Boolean = multiChannelAdmins

    fun isEnableMentionGroups(): Boolean = mentionGroupsEnabled

    /** Adds a system message (of [type]) to a session and answers its id. */
    fun insertSystemMessage(sessionId: String?, senderId: String?, body: String?, time: Long, unread: Boolean, type: Int, extra: Any?): String? {
        val session = session(sessionId ?: return null)
        val id = "sys-" + (session.messages.size + 1)
        session.messages.add(ZoomMessage(id, session.sessionId, time * 1000, body, type))
        return id
    }

    fun isConnectionGood(): Boolean = isConnected

    fun isEnableMyNotes(): Boolean = false

    fun e2eGetMyOption(): Int = 0

    fun e2eGetCanEditMessage(): Boolean = false

    fun msgCopyGetOption(): Int = 1

    fun blockUserIsBlocked(jid: String?): Boolean = jid in blocked

    fun IsEnableChannelAdminDeleteMsg(): Boolean = false

    fun isSuspiciousWhenOpenLink(url: String?, sessionId: String?): Boolean = false

    fun fetchHistoryMessagesByIDExpress(sessionId: String?, messageIds: List<String?>): Boolean =
        getSessionById(sessionId) != null

    fun checkGiphyAutoDownload(context: Context, sessionId: String?, giphyId: String, userAction: Boolean) {}

    // Channel links: the link manager, a group's refresh, GIF files.
    val deepLinkManager: DeepLinkV2Manager? = DeepLinkV2Manager(this)
    val refreshedGroups = mutableListOf<String>()
    val giphies = linkedMapOf<String, IMProtos.GiphyMsgInfo>()
    fun refreshGroupInfo(groupId: String?) { groupId?.let { refreshedGroups.add(it) } }
    fun getGiphyInfo(giphyId: String?): IMProtos.GiphyMsgInfo? = giphies[giphyId]
    // Message rows: meeting cards posted to their chats (by the card's message id).
    val postedMeetCards = mutableListOf<String>()
    fun meetingCardPostChannel(info: com.belrozo.videobox.ptapp.PTAppProtos.MeetCardPostRequestInfo): Boolean =
        info.meetCardMsgId?.let { postedMeetCards.add(it) } ?: false
    // Compose shortcuts: the stored (scrollable) compose-box shortcuts, chat apps and their shortcuts.
    var customizedComposeShortcuts: IMProtos.ChatAppsCustomizedComposeShortcuts? = IMProtos.ChatAppsCustomizedComposeShortcuts.defaults()
    var isChatAppsShortcutsEnabled = true
    var isShowAppsInReplyBox = true
    val chatAppShortcuts = linkedMapOf<String, com.belrozo.videobox.ptapp.ZMsgProtos.OneChatAppShortcuts>()
    fun getOneChatAppShortcutFromJID(robotJid: String?): com.belrozo.videobox.ptapp.ZMsgProtos.OneChatAppShortcuts? = chatAppShortcuts[robotJid]
    /** A chat app shortcut's action (its JSON) by robot and action id. */
    fun getChatAppShrotcutAction(robotJid: String?, actionId: String?, toolbarType: Int): String? =
        chatAppShortcuts[robotJid]?.shortcutsList?.firstOrNull { it.actionId == actionId }?.let { """{"actionId":"${it.actionId}","label":"${it.label}"}""" }
    /** Stores the shortcuts and tells the listeners of the request's result. */
    fun updateCustomizedComposeShortcutsConfig(shortcuts: IMProtos.ChatAppsCustomizedComposeShortcuts, requestId: String?): Boolean {
        customizedComposeShortcuts = shortcuts
        Handler(Looper.getMainLooper()).post {
            ChatMessengerInst.getInstance().messengerUIListenerMgr.notify { it.Indicate_ChatAppsCustomizedComposeShortcutsResult(requestId ?: "") }
        }
        return true
    }
    fun resetCustomizedComposeShortcutsConfig(): Boolean {
        customizedComposeShortcuts = IMProtos.ChatAppsCustomizedComposeShortcuts.defaults()
        return true
    }
}
