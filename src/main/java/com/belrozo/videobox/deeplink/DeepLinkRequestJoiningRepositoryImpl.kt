/*
 * Turns join-request callbacks from a listener registry into four flows: new, updated, removed and
 * resolved requests. init registers an anonymous listener whose callbacks each launch a coroutine
 * on a main-dispatcher scope and emit into the matching shared flow, and release unregisters it.
 * For new requests, Notify_JoinRequest also records the request's timestamp by message ID.
 * Update_JoinRequest reuses that timestamp when it rebuilds a GroupCallBackInfo from loose fields.
 * Events reach collectors only between init and release.
 */
package com.belrozo.videobox.deeplink

import androidx.compose.runtime.internal.StabilityInferred
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos.BuddyUserInfo
import com.belrozo.videobox.ptapp.IMProtos.GroupCallBackInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.DeepLinkRequestJoiningRepository

/**
 * 管理新的入群请求
 */
@StabilityInferred(parameters = 0)
class DeepLinkRequestJoiningRepositoryImpl(
    private val instance: BaseMessengerInst,
) : DeepLinkRequestJoiningRepository {

    private var listener: DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener? = null

    /**
     * Each flow is created with no replay and no buffer, so each emit suspends until every current
     * collector takes the value. An event sent while nobody collects is lost.
     */
    private val newRequestFlow: MutableSharedFlow<GroupCallBackInfo> = MutableSharedFlow()
    private val updatedRequestFlow: MutableSharedFlow<GroupCallBackInfo> = MutableSharedFlow()
    private val removedRequestFlow: MutableSharedFlow<GroupCallBackInfo> = MutableSharedFlow()
    private val resolvedRequestFlow: MutableSharedFlow<GroupCallBackInfo> = MutableSharedFlow()

    /**
     * Maps a message ID to the tm of the request first reported with type 15, and nothing in this
     * class removes entries.
     */
    private val messageTimestamps: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the others launched in this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun init() {
        instance.zoomMessenger?.deepLinkManager?.setNotifyRequestHandler()
        //加入新的client的请求监听
        listener = object : DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
            // Null info is dropped, and a type outside 15 to 18 matches no branch and is ignored.
            override fun Notify_JoinRequest(groupCallBackInfo: GroupCallBackInfo?, type: Int) {
                if (groupCallBackInfo == null) return

                when (type) {
                    // The timestamp is cached before the launch, so a later update with the same
                    // msgID finds it even while this emit is still suspended.
                    15 -> {
                        //保存到缓存
                        messageTimestamps[groupCallBackInfo.msgID] = groupCallBackInfo.tm
                        //产生新的join request
                        scope.launch {
                            newRequestFlow.emit(groupCallBackInfo)
                        }
                    }
                    16 -> {
                        scope.launch {
                            updatedRequestFlow.emit(groupCallBackInfo)
                        }
                    }
                    17 -> {
                        scope.launch {
                            removedRequestFlow.emit(groupCallBackInfo)
                        }
                    }
                    18 -> {
                        //解决后的join request
                        scope.launch {
                            resolvedRequestFlow.emit(groupCallBackInfo)
                        }
                    }
                }
            }

            override fun Update_JoinRequest(
                requestId: String?,
                groupId: String?,
                msgID: String?,
                timestamp: Long,
                serverTimestamp: Long,
                replySent: Boolean,
                isFromMainChat: Boolean,
                flag: Int,
                senderJID: String?,
                senderName: String?,
                type: Int,
            ) {
                // A null group ID, message ID, sender JID or sender name drops the whole update
                // before anything is built.
                if (groupId == null) return
                if (msgID == null) return

                if (senderJID == null) return
                if (senderName == null) return

                // The cached original time is preferred: if msgID "m1" was stored with tm 1000 and
                // this update carries timestamp 2000, the built info gets tm 1000. An uncached
                // msgID gets 2000.
                val tmValue = messageTimestamps[msgID] ?: timestamp

                val groupCallBackInfo: GroupCallBackInfo = GroupCallBackInfo.newBuilder()
                    .setGroupID(groupId)
                    .setMsgID(msgID)
                    .setActionOwner(
                        BuddyUserInfo.newBuilder()
                            .setJid(senderJID)
                            .setDisplayName(senderName)
                            .build())
                    .setTm(tmValue)
                    .setTmServerside(serverTimestamp)
                    .setPrevMsgtime(0)
                    .build()

                // Only flags 16 and 17 emit, so any other flag builds the info and then discards
                // it.
                when (flag) {
                    16 -> {
                        //存在被更新的join request
                        scope.launch {
                            updatedRequestFlow.emit(groupCallBackInfo)
                        }
                    }
                    17 -> {
                        //存在被删除的join request
                        scope.launch {
                            removedRequestFlow.emit(groupCallBackInfo)
                        }
                    }
                }
            }
        }
        listener?.let {
            DeepLinkV2ManagerUI.getInstance().addListener(it)
        }

    }

    /**
     * Clearing the field makes a second release do nothing, while emits already launched in the
     * scope still run to completion.
     */
    override fun release() {
        listener?.let {
            DeepLinkV2ManagerUI.getInstance().removeListener(it)
        }
        listener = null
    }

    /**
     * Each getter returns the mutable flow typed as Flow, so callers see only the collecting side.
     */
    override fun getUpdatedRequestFlow(): Flow<GroupCallBackInfo> = updatedRequestFlow

    override fun getResolvedRequestFlow(): Flow<GroupCallBackInfo> = resolvedRequestFlow

    override fun getNewRequestFlow(): Flow<GroupCallBackInfo> = newRequestFlow

    override fun getRemovedRequestFlow(): Flow<GroupCallBackInfo> = removedRequestFlow
}
