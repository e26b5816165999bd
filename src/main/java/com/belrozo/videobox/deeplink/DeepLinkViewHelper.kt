/*
 * Static helpers for chat deep links live here. canLinkMessage decides whether a message may be
 * linked, and the create*Item functions build reminder menu entries, optionally tagged with a
 * new-feature icon. The copy, invite and reset functions register a listener on the
 * DeepLinkV2ManagerUI singleton before sending the matching request to the messenger's deep link
 * manager. initializeDeepLinkEvent wires four repository flows to their collectors once, guarded
 * by the stored repository, and release clears that guard. All state lives in the companion object
 * and is shared process-wide.
 */
package com.belrozo.videobox.deeplink

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener
import com.belrozo.videobox.view.mm.MMMessageItem
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DeepLinkEventRepository
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DensityUtil
import us.zoom.proguard.InviteNavDialog
import us.zoom.proguard.ReminderActionItem
import us.zoom.proguard.ReminderContextItem
import us.zoom.proguard.ReminderIconItem
import us.zoom.videomeetings.R

class DeepLinkViewHelper {
    companion object {
        const val TAG = "DeepLinkViewHelper"

        const val MESSAGE_TYPE = "DeepLink_Message"
        const val CHANNEL_TYPE = "DeepLink_Channel"
        const val CHAT_TYPE = "DeepLink_Chat"
        /**
         * Doubles as the initialization guard: non-null means the event flows are already being
         * collected.
         */
        private var repository: DeepLinkEventRepository? = null

        /**
         * The same string is both appended to the label text and given as the icon item's key.
         */
        private const val NEW_FEATURE_TAG = ",[new-feature]"
        /**
         * There is one scope per event flow, each on the main dispatcher with a SupervisorJob, so
         * a failing child does not cancel its scope.
         */
        private val requestScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        private val approveScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        private val declineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        private val addedScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        /**
         * Every check must pass for true: a non-null message, not an announcement, and rich text
         * on. The message must be linkable and unrestricted, a messenger must be present, and
         * myJid must not be blocked. It must be a contact group, and the deep link manager must
         * allow linking for the sender, session type and server time.
         */
        fun canLinkMessage(
            message: MMMessageItem?,
            groupId: String?,
            myJid: String?,
            isAnnouncement: Boolean?,
            isContactGroup: Boolean?,
            inst: BaseMessengerInst,
        ): Boolean {
            return when {
                message == null -> {
                    false
                }

                // A null isAnnouncement counts as not an announcement and falls through to the
                // next check.
                isAnnouncement == true -> {
                    false
                }

                !inst.isRichTextEnable -> {
                    false
                }

                // 消息是否允许link
                message.isNotLinkable() || message.isLinkDisabled || 0 != message.restrictionType -> false
                else -> inst.zoomMessenger?.let { zoomMessenger ->
                    if (zoomMessenger.blockUserIsBlocked(myJid)) {
                        // block 用户
                        false
                    } else if (isContactGroup != true) {
                        // A null isContactGroup is treated like false, so linking needs an
                        // explicit true.
                        false
                    } else {
                        // A missing deep link manager or messenger also yields false through the
                        // elvis fallbacks.
                        zoomMessenger.deepLinkManager?.let {
                            val isMessageFromMe = message.isMessageFromMe
                            val sessionType = message.sessionType
                            val serverSideTime = message.serverSideTime
                            it.isLinkingEnable(isMessageFromMe, sessionType, serverSideTime)
                        } ?: false
                    }
                } ?: false
            }
        }

        /**
         * Returns null when resId, the activity or viewModel is null. Otherwise it returns a
         * context item with code 3, whose text is tagged only when viewModel.isNewUser() is true.
         */
        fun createModelTextItem(
            resId: Int?,
            context: Activity?,
            viewModel: DeepLinkViewModel?,
        ): ReminderContextItem? {
            resId ?: return null
            val text = context?.getString(resId) ?: return null
            viewModel ?: return null
            context ?: return null
            return if (!viewModel.isNewUser()) {
                ReminderContextItem(text, 3)
            } else {
                val items = ArrayList<ReminderIconItem>()
                items.add(
                    ReminderIconItem(
                        iconKey = NEW_FEATURE_TAG,
                        icon = R.drawable.zm_ic_new_feature,
                        width = DensityUtil.dimensionToPx(
                            context,
                            context.resources.getDimension(R.dimen.zm_new_feature_icon_witdh)
                        ),
                        height = DensityUtil.dimensionToPx(
                            context,
                            context.resources.getDimension(R.dimen.zm_new_feature_icon_height)
                        )
                    )
                )
                // For the text "Copy link" this gives "Copy link ,[new-feature]" with one icon
                // item sized from the new-feature dimens.
                ReminderContextItem(
                    String.format("%s %s", text, NEW_FEATURE_TAG),
                    3,
                    items
                )
            }
        }

        /**
         * Same as createModelTextItem, but the new-user decision is passed in directly and no view
         * model is needed.
         */
        fun createTextItem(
            resId: Int?,
            context: Activity?,
            isNewUser: Boolean,
        ): ReminderContextItem? {
            resId ?: return null
            val text = context?.getString(resId) ?: return null
            context ?: return null
            return if (!isNewUser) {
                ReminderContextItem(text, 3)
            } else {
                val items = ArrayList<ReminderIconItem>()
                items.add(
                    ReminderIconItem(
                        iconKey = NEW_FEATURE_TAG,
                        icon = R.drawable.zm_ic_new_feature,
                        width = DensityUtil.dimensionToPx(
                            context,
                            context.resources.getDimension(R.dimen.zm_new_feature_icon_witdh)
                        ),
                        height = DensityUtil.dimensionToPx(
                            context,
                            context.resources.getDimension(R.dimen.zm_new_feature_icon_height)
                        )
                    )
                )
                ReminderContextItem(
                    String.format("%s %s", text, NEW_FEATURE_TAG),
                    3,
                    items
                )
            }
        }


        /**
         * Builds the action variant with code 9 instead of 3; null inputs and new-user tagging
         * behave as in createModelTextItem.
         */
        fun createActionItem(
            resId: Int?,
            context: Activity?,
            viewModel: DeepLinkViewModel?,
        ): ReminderActionItem? {
            resId ?: return null
            val text = context?.getString(resId) ?: return null
            viewModel ?: return null
            context ?: return null
            return if (!viewModel.isNewUser()) {
                ReminderActionItem(text, 9)
            } else {
                val items = ArrayList<ReminderIconItem>()
                items.add(
                    ReminderIconItem(
                        iconKey = NEW_FEATURE_TAG,
                        icon = R.drawable.zm_ic_new_feature,
                        width = DensityUtil.dimensionToPx(
                            context,
                            context.resources.getDimension(R.dimen.zm_new_feature_icon_witdh)
                        ),
                        height = DensityUtil.dimensionToPx(
                            context,
                            context.resources.getDimension(R.dimen.zm_new_feature_icon_height)
                        )
                    )
                )
                ReminderActionItem(
                    String.format("%s %s", text, NEW_FEATURE_TAG),
                    9,
                    items
                )
            }
        }

        /**
         * 是否支持LINK解析
         * true：支持
         * false：不支持
         */
        fun isDeepLinkPreviewSupported(
            repository: DeepLinkRepository,
        ): Boolean {
            return repository.isSupportDeepLinkPreview
        }

        /**
         * Returns false for a null link, or when the messenger or its deep link manager is
         * unavailable; otherwise the manager's isZoomLink decides.
         */
        fun isAppDeepLink(
            deepLink: String?,
            inst: BaseMessengerInst
        ): Boolean {
            deepLink ?: return false
            return inst.zoomMessenger?.deepLinkManager?.isZoomLink(deepLink) ?: false
        }

        /**
         * Nothing happens, not even a toast, when context or id is null or no deep link manager
         * exists; expiretime is passed through unchanged.
         */
        fun copyDeepLink(
            context: Context?,
            id: String?,
            from: String?,
            expiretime: Long,
            inst: BaseMessengerInst
        ) {
            context ?: return
            id ?: return
            // step1: 触发copy逻辑
            inst.zoomMessenger?.deepLinkManager?.let { manager ->
                // 用于接收makelink完成事件，并触发toast和clipboard
                val listener = CopyLinkListener(WeakReference(context))
                // The listener is registered before makeLink is sent, so the completion callback
                // has a receiver; CopyLinkListener unregisters itself on that callback.
                DeepLinkV2ManagerUI.getInstance()
                        .addListener(listener)
                // 触发copylink请求
                manager.makeLink(id, from, expiretime)
            }
        }

        /**
         * Does nothing when fragment or sessionId is null or no deep link manager exists.
         * Otherwise the dialog appears only after the invite link callback arrives.
         */
        fun showInviteLinkDialog(
            inst: BaseMessengerInst,
            zmNavDialog: InviteNavDialog,
            fragment: Fragment?,
            sessionId: String?,
            expiretime: Long
        ) {
            // step1: 检查参数合法性
            fragment ?: return
            sessionId ?: return
            // step2:在完成InviteLink事件的回调中，完成跳转
            // step2: 获取InviteLink
            inst.zoomMessenger?.deepLinkManager?.let { deepLinkManager ->
                // 用于接收sendExternalInviteLinkRequest的完成事件并跳转页面
                val listener = InviteLinkListener(WeakReference(fragment), zmNavDialog, sessionId)
                // Registered before the request so that InviteLinkListener receives
                // onInviteLinkCreated, where it removes itself and shows the share dialog.
                DeepLinkV2ManagerUI.getInstance()
                    .addListener(listener)
                // 触发invitelink请求
                deepLinkManager.sendExternalInviteLinkRequest(sessionId, expiretime)
            }
        }

        /**
         * The caller supplies the listener; this method adds it but never removes it, so removal
         * is up to that listener or its owner.
         */
        fun resetInviteLink(
            inst: BaseMessengerInst,
            id: String?,
            expiretime: Long,
            listener: DeepLinkV2ManagerUIListener,
        ) {
            // 触发重置Link
            id ?: return
            inst.zoomMessenger?.deepLinkManager?.let { manager ->
                // 用于接收重置link完成事件
                DeepLinkV2ManagerUI.getInstance()
                    .addListener(listener)
                // 触发重置link请求
                manager.sendResetInviteLinkRequest(id, expiretime)
            }
        }

        /**
         * Runs only once until release is called: the first repository is kept, and later calls
         * are ignored even with a different repository. Each of the four flows gets its own
         * collector in its own scope.
         */
        fun initializeDeepLinkEvent(
            context: Context?,
            repository: DeepLinkEventRepository,
            chatInfoRepository: ChatInfoRepository
        ) {
            if (this.repository != null) return
            this.repository = repository
            // Weak references keep the long-lived collectors from holding the context or chat
            // repository; collectors skip work when these are gone.
            val contextRef = WeakReference(context)
            val chatInfoRepositoryRef = WeakReference(chatInfoRepository)
            // init runs before the collections are launched. The launched blocks use the
            // parameter, not the field, so a later release does not change which repository they
            // collect from.
            this.repository?.init()
            // 监听从MM收到的消息
            requestScope.launch {
                repository.privateRequestFlow.collect(
                    PrivateRequestCollector(chatInfoRepositoryRef, contextRef)
                )
            }
            approveScope.launch {
                repository.approveFlow.collect(
                    ApproveCollector(chatInfoRepositoryRef, contextRef)
                )
            }
            declineScope.launch {
                repository.declineFlow.collect(
                    DeclineCollector(chatInfoRepositoryRef, contextRef)
                )
            }
            addedScope.launch {
                repository.addedFlow.collect(
                    AddedCollector(chatInfoRepositoryRef, contextRef)
                )
            }
        }

        /**
         * Calls release on the stored repository, if any, and clears the field so a later
         * initializeDeepLinkEvent call proceeds again.
         */
        fun release() {
            repository?.release()
            this.repository = null
        }
    }
}
