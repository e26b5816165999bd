/*
 * Stand-in for the meeting host's compose-shortcuts service contract (renamed us.zoom.proguard.ShortcutsService),
 * which com.belrozo.videobox.repository.CustomizeComposeShortcutsRepository implements.
 */
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.view.mm.MMMessageItem
import kotlinx.coroutines.flow.Flow

interface ShortcutsService {
    fun getScrollableCustomizedComposeShortcuts(sessionId: String, isGroup: Boolean?): Flow<List<ShortcutDataItem>?>
    fun getRequestId(): String
    fun isAnnouncement(sessionId: String): Boolean
    fun getFixedCustomizedComposeShortcuts(sessionId: String, isGroup: Boolean?): Flow<List<ShortcutDataItem>>
    fun getAllCustomizedComposeShortcuts(sessionId: String, isGroup: Boolean?): Flow<List<ShortcutDataItem>>
    fun isAppsShownInReplyBox(): Boolean
    fun isGroupSession(sessionId: String): Boolean
    fun getBuddyPicturePath(roboJid: String): String?
    fun getOneChatAppShortcuts(robotJid: String): ZMsgProtos.OneChatAppShortcuts?
    fun refreshRequestId(): String
    fun isChatAppsShortcutsEnabled(): Boolean
    fun getBuddyMetaInfo(sessionId: String, isMessageFromMe: Boolean): ZmBuddyMetaInfo?
    fun buildMessageItem(sessionId: String, threadId: String, isAnnouncementMessage: Boolean, buddyMetaInfo: ZmBuddyMetaInfo?, context: Context): MMMessageItem?
    fun canMakePhoneCall(sessionId: String, isGroup: Boolean?): Boolean
    fun updateScrollableCustomizedComposeShortcutsConfig(scrollableShortcuts: IMProtos.ChatAppsCustomizedComposeShortcuts, requestId: String): Flow<Result<Boolean>>
    fun resetScrollableCustomizedComposeShortcutsConfig(): Flow<Result<Boolean>>
    /** Whether chat apps may be used where the chat is restricted: not in this host. */
    fun canUseChatAppWhenRestricted(): Boolean = false
    // Threads' compose box (MMThreadsFragmentViewModel): its shortcuts, a chat app's shortcuts and jid, and whether
    // chat-app shortcuts are offered, from the members above.
    fun getShortcutItems(sessionId: String, isGroup: Boolean?): Flow<List<ShortcutDataItem>> = getAllCustomizedComposeShortcuts(sessionId, isGroup)
    fun getShortcuts(robotJid: String): ZMsgProtos.OneChatAppShortcuts? = getOneChatAppShortcuts(robotJid)
    fun getRobotJid(shortcutId: String): String? = getOneChatAppShortcuts(shortcutId)?.robotJid
    fun isAvailable(): Boolean = isChatAppsShortcutsEnabled()
}
