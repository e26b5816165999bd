/*
 * Supplies compose-box shortcut lists and related session, buddy and message lookups to callers of
 * ShortcutsService, reading a messenger from inst on each access. Scrollable shortcuts come from
 * the messenger's customized configuration and are filtered by the chat apps switch. Fixed
 * shortcuts are built locally from LocalFixedComposeShortcuts defaults, chosen through
 * canMakePhoneCall, which chains isGroupSession and getBuddyMetaInfo. Queries and updates are
 * wrapped in cold flows, so the messenger is consulted only when a flow is collected. A mutable
 * request id lives here; refreshRequestId replaces it and getRequestId returns the latest value.
 */
package com.belrozo.videobox.repository

import android.content.Context
import android.text.TextUtils
import com.belrozo.cmmlib.AppUtil
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZMsgProtos
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.repository.bos.LocalFixedComposeShortcuts
import com.belrozo.videobox.view.mm.MMMessageItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.NavContext
import us.zoom.proguard.ShortcutDataItem
import us.zoom.proguard.ShortcutsService

class CustomizeComposeShortcutsRepository(
    private val inst: BaseMessengerInst,
    private val navContext: NavContext
) : ShortcutsService {

    /**
     * Holds the messenger read once on first use; the messenger property reads inst.zoomMessenger
     * on every access, so a later change is picked up.
     */
    private val messengerLazy = lazy { inst.zoomMessenger }
    /**
     * Starts as a fresh GUID for each repository instance and stays the same until
     * refreshRequestId replaces it.
     */
    private var requestId: String = AppUtil.getGUID()

    private val messenger: ZoomMessenger?
        get() = inst.zoomMessenger

    /**
     * 获取可滚动的compose shortcuts配置项, 数据来源于zoomMessenger
     * 非内部项仅在chat apps shortcuts启用时展示
     */
    private fun loadScrollableShortcuts(): List<ShortcutDataItem>? {
        // Returns null when the messenger or its configuration is missing, so callers can tell
        // that apart from an empty list; a configuration whose items are all filtered out yields
        // an empty list.
        return messenger?.customizedComposeShortcuts?.let {
            it.customizedComposeShortcutsList.mapNotNull { shortcut ->
                if (shortcut.isInternal || isChatAppsShortcutsEnabled()) {
                    ShortcutDataItem(
                        customizedComposeShortcut = shortcut,
                        isFixedItem = false
                    )
                } else {
                    null
                }
            }
        }
    }

    override fun getScrollableCustomizedComposeShortcuts(
        sessionId: String,
        isGroup: Boolean?
    ): Flow<List<ShortcutDataItem>?> {
        // Each collection reloads the list, so a collector that subscribes again sees the current
        // configuration.
        return flow {
            val scrollList = loadScrollableShortcuts()
            emit(scrollList)
        }
    }

    override fun getRequestId(): String {
        return requestId
    }

    override fun isAnnouncement(sessionId: String): Boolean {
        // The group check runs first, so inst.isAnnouncement is consulted only for group sessions;
        // unknown sessions give false.
        return isGroupSession(sessionId) && inst.isAnnouncement(sessionId)
    }

    private fun getLocalFixedShortcuts(
        sessionId: String,
        isGroup: Boolean?
    ): List<ShortcutDataItem> {
        // canCall selects the default set; each default's key becomes the shortcut id, and every
        // built item is visible, internal and marked fixed.
        val canCall = canMakePhoneCall(sessionId, isGroup)
        return LocalFixedComposeShortcuts.getDefaultShortcuts(canCall).map { source ->
            val shortcut = IMProtos.CustomizedComposeShortcutItem.newBuilder()
                .setIsHide(false)
                .setShortcutId(source.key)
                .setIsInternal(true)
                .build()

            ShortcutDataItem(
                customizedComposeShortcut = shortcut,
                isFixedItem = true
            )
        }
    }

    override fun getFixedCustomizedComposeShortcuts(
        sessionId: String,
        isGroup: Boolean?
    ): Flow<List<ShortcutDataItem>> {
        return flow {
            emit(getLocalFixedShortcuts(sessionId, isGroup))
        }
    }

    override fun getAllCustomizedComposeShortcuts(
        sessionId: String,
        isGroup: Boolean?
    ): Flow<List<ShortcutDataItem>> {
        return flow {
            //获取可滚动快捷方式列表
            val scrollList = loadScrollableShortcuts()
            // Fixed items always come first; for example, fixed F1, F2 and scrollable S1 emit F1,
            // F2, S1, while a null scrollable list emits only the fixed items.
            val result = scrollList?.let {
                getLocalFixedShortcuts(sessionId, isGroup) + it
            } ?: getLocalFixedShortcuts(sessionId, isGroup)
            emit(result)
        }
    }

    override fun isAppsShownInReplyBox(): Boolean {
        return messenger?.isShowAppsInReplyBox ?: false
    }

    override fun isGroupSession(sessionId: String): Boolean {
        return messenger?.getSessionById(sessionId)?.isGroup ?: false
    }

    override fun getBuddyPicturePath(roboJid: String): String? {
        return messenger?.getBuddyWithJID(roboJid)?.localPicturePath
    }

    override fun getOneChatAppShortcuts(robotJid: String): ZMsgProtos.OneChatAppShortcuts? {
        return messenger?.getOneChatAppShortcutFromJID(robotJid)
    }

    override fun refreshRequestId(): String {
        // The new GUID is stored before being returned, so later getRequestId calls see the same
        // value.
        return AppUtil.getGUID().also {
            requestId = it
        }
    }

    override fun isChatAppsShortcutsEnabled(): Boolean {
        return messenger?.isChatAppsShortcutsEnabled ?: false
    }

    override fun getBuddyMetaInfo(sessionId: String, isMessageFromMe: Boolean): ZmBuddyMetaInfo? {
        // The session id is looked up as a buddy JID only when it is non-empty and the message is
        // not from the current user; all other cases give null.
        return if (messenger == null) {
            null
        } else if (!TextUtils.isEmpty(sessionId) && !isMessageFromMe) {
            val buddy = messenger!!.getBuddyWithJID(sessionId)
            if (buddy != null) {
                ZmBuddyMetaInfo.fromZoomBuddy(buddy, inst)
            } else {
                null
            }
        } else {
            null
        }
    }

    override fun buildMessageItem(
        sessionId: String,
        threadId: String,
        isAnnouncementMessage: Boolean,
        buddyMetaInfo: ZmBuddyMetaInfo?,
        context: Context
    ): MMMessageItem? {
        //如果messenger 为null, 直接返回null
        if (messenger == null) {
            return null
        }
        // An item is built only when the session exists, threadId is non-empty, the current user
        // is known and the thread message is found; otherwise control reaches the final null. The
        // from-me flag comes from comparing the message sender id with the current user's JID.
        messenger?.getSessionById(sessionId)?.let { session ->
            if (!TextUtils.isEmpty(threadId)) {
                val myself = messenger!!.myself ?: return null
                session.getMessageById(threadId)?.let { zmsg ->
                    return MMMessageItem.createFromZoomMessage(
                        inst,
                        navContext,
                        zmsg,
                        sessionId,
                        messenger, isAnnouncementMessage, TextUtils.equals(zmsg.senderID, myself.jid),
                        context, buddyMetaInfo, null
                    )
                }
            }
        }

        return null
    }

    override fun canMakePhoneCall(sessionId: String, isGroup: Boolean?): Boolean {
        // An explicit isGroup value wins; a null falls back to looking up the session in the
        // messenger.
        val isGroupSession = isGroup ?: isGroupSession(sessionId)
        if (isGroupSession) {
            return false
        }

        // Calling is allowed only in a one-to-one session whose buddy has extend info reporting it
        // can call; a missing buddy or missing extend info gives false.
        val buddyMataInfo = getBuddyMetaInfo(sessionId, false)
        val extendInfo = if (buddyMataInfo == null) {
            null
        } else {
            buddyMataInfo.buddyExtendInfo
        }
        if (extendInfo == null) {
            return false
        }

        return extendInfo.canMakePhoneCall()
    }

    override fun updateScrollableCustomizedComposeShortcutsConfig(
        scrollableShortcuts: IMProtos.ChatAppsCustomizedComposeShortcuts,
        requestId: String
    ): Flow<Result<Boolean>> {
        return flow {
            // The comparison with true treats a null messenger the same as a false return, and
            // both emit a failure carrying RuntimeException("false"); only a true return emits
            // success.
            val result = if (messenger?.updateCustomizedComposeShortcutsConfig(scrollableShortcuts, requestId) == true) {
                Result.success(true)
            } else {
                Result.failure<Boolean>(RuntimeException("false"))
            }

            emit(result)
        }
    }

    override fun resetScrollableCustomizedComposeShortcutsConfig(): Flow<Result<Boolean>> {
        return flow {
            // Reset follows the same mapping: only a true result from the messenger emits success,
            // and a missing messenger emits failure.
            val result = if (messenger?.resetCustomizedComposeShortcutsConfig() == true) {
                Result.success(true)
            } else {
                Result.failure<Boolean>(RuntimeException("false"))
            }

            emit(result)
        }
    }
}
