/*
 * Turns chat deep-link launch events into UI actions and errors for a messaging screen, using
 * repositories to query sessions, channels and messages. A session event is delivered through the
 * listener added in registerSessionListener and goes to onSessionEvent. From there it moves
 * through processForActiveSession, onSessionAccess and then onChannelCheck or onGroupCheck, and
 * each step posts either a DeepLinkAction or an ErrorType. The pending actions live in the
 * companion object, so every instance shares them and they outlive any single ViewModel.
 * consumePendingAction, onOpenGroupResult and registerSessionListener hand the stored actions back
 * to the UI and clear them.
 */
package com.belrozo.videobox.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.msgapp.model.ChatProtEventType
import com.belrozo.msgapp.model.UrlLaunchErrorCode
import com.belrozo.videobox.listener.CallbackResult
import com.belrozo.videobox.ptapp.mm.ZoomBuddy
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.ChatUiNavigator
import us.zoom.proguard.ChannelCheckResult
import us.zoom.proguard.ChannelInfo
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.DeepLinkSession
import us.zoom.proguard.DeepLinkStorageRepository
import us.zoom.proguard.Event
import us.zoom.proguard.SessionListener
import us.zoom.proguard.StringUtils
import java.util.Date

class DeepLinkViewModel(
    private val deepLinkRepository: DeepLinkRepository,
    private val chatInfoRepository: ChatInfoRepository,
    private val deepLinkStorageRepository: DeepLinkStorageRepository,
    private val inst: BaseMessengerInst
) : ViewModel() {
    /**
     * Holds the listener added by registerSessionListener, so cancelSessionListener can remove
     * that same object.
     */
    private var sessionListener: SessionListener? = null

    // 标记是否暂停自动跳转
    private var suppressAutoNavigation = false

    // 定义动作类型
    enum class ActionType {
        OpenAddContact,
        OpenJoinPublicChannel,
        BypassJoinPublicChannel,
        OpenGroupChat,
        OpenChat,
        OpenGroupMessage,
        OpenMessage,
        NotJoinedPrivateChannel,
        RequestedJoining,
        RequestedJoiningMultiple,
        FailedRequestedJoining
    }

    // 深链跳转动作
    data class DeepLinkAction(
        val actionType: ActionType,
        val sessionId: String? = null,
        val messageId: String? = null,
        val targetEmail: String? = null,
        val serverTime: Long = 0L,
        val groupName: String? = null,
        val zoomBuddy: ZoomBuddy? = null,
        val noMessage: Boolean = false,
        val linkId: String? = null,
    ) {
        /**
         * Prints under the short name "Action" with all nine fields, in the same order as the
         * constructor.
         */
        override fun toString(): String =
            "Action(actionType=$actionType, sessionId=$sessionId, messageId=$messageId, targetEmail=$targetEmail, " +
                "serverTime=$serverTime, groupName=$groupName, zoomBuddy=$zoomBuddy, noMessage=$noMessage, linkId=$linkId)"
    }

    // 错误信息定义 (DeepLink 专属)
    enum class ErrorType {
        InvalidLink,
        InvalidLinkOtherOrg,
        OtherAccount,
        NoChannel,
        NoChat,
        NoChannelOtherOrg,
        NoChatOtherOrg,
        InvalidParameter,
        BrokenLink,
        Unknown
    }

    // --- LiveData 定义 ---
    private val _action = MutableLiveData<Event<DeepLinkAction?>>()
    /**
     * Every LiveData here is set with postValue, so posts may come from callback threads. LiveData
     * keeps only the last of several posts made before the main thread runs.
     */
    val action: LiveData<Event<DeepLinkAction?>> = _action

    /**
     * Receives every ErrorType decided in the callback chain, including those from mapLaunchError
     * before event handling stops.
     */
    private val _error = MutableLiveData<Event<ErrorType>>()
    val error: LiveData<Event<ErrorType>> = _error

    /**
     * Posted at most once per consumePendingAction call, because pendingSessionId is cleared
     * before posting.
     */
    private val _channelResult = MutableLiveData<Event<ChannelInfo>>()
    val channelResult: LiveData<Event<ChannelInfo>> = _channelResult

    /**
     * Posted only when the user is not in the session but the link carries a linkToken.
     */
    private val _sessionResult = MutableLiveData<Event<DeepLinkSession>>()
    val sessionResult: LiveData<Event<DeepLinkSession>> = _sessionResult

    /**
     * Always posts true once requestJoinChannel calls back, whatever code the join returned.
     */
    private val _joinRequestResult = MutableLiveData<Event<Boolean>>()
    val joinRequestResult: LiveData<Event<Boolean>> = _joinRequestResult

    // 防抖/节流变量
    private var lastActivationTime = 0L
    /**
     * Both throttle stamps are in whole seconds (milliseconds divided by 1000) and start at 0, so
     * the first call always passes.
     */
    private var lastSendTime = 0L

    // --- 判断是否为新用户 ---
    fun isNewUser(): Boolean {
        // Both dates come from persistent storage keyed by the companion keys, so the result holds
        // across app restarts.
        val firstShowTime = deepLinkStorageRepository.getDate(FIRST_SHOW_KEY, inst)
        val firstEstablishTime = deepLinkStorageRepository.getDate(FIRST_ESTABLISH_KEY, inst)

        val currentDate = Date()

        // The first call ever records the first-show date and counts as new. Later calls stay new
        // for under a week (604,800,000 ms), unless the first connection was made a day
        // (86,400,000 ms) or more ago.
        if (firstShowTime == null) {
            deepLinkStorageRepository.saveDate(FIRST_SHOW_KEY, currentDate, inst)
            return true
        } else {
            // 如果超过一周，返回 false
            if (currentDate.time - firstShowTime.time >= ONE_WEEK_MILLIS) {
                return false
            }
            // 如果已经建立连接超过一天，返回 false
            if (firstEstablishTime != null && (currentDate.time - firstEstablishTime.time >= ONE_DAY_MILLIS)) {
                return false
            }
            return true
        }
    }

    // --- 核心业务逻辑方法 ---
    // 停止自动导航
    fun disableAutoNavigation() {
        this.suppressAutoNavigation = true
    }

    // 取出待处理的动作，带消息时继续查询消息信息
    fun consumePendingAction(): DeepLinkAction? {
        // The action is removed before anything else, so a second call returns null until a new
        // action is stored.
        val currentAction = pendingAction ?: return null
        pendingAction = null
        pendingSessionId = null
        // The pending fields are cleared first. An action without a messageId is returned as is;
        // only actions with a message trigger a query.
        if (currentAction.messageId == null) return currentAction

        // pendingSessionId is set again only here. It lets handleChannelInfo or
        // onChannelJoinResult post one channelResult for this query.
        pendingSessionId = currentAction.sessionId
        chatInfoRepository.queryMessageInfo(currentAction.sessionId, currentAction.messageId, currentAction.serverTime) { channelInfo, result ->
            handleChannelInfo(currentAction, channelInfo, result)
        }
        return currentAction
    }

    // Opens the chat (or message) of an action the UI received, through the host's chat navigator
    fun openChatAction(action: DeepLinkAction) {
        // Passes the session, message and server time straight to the chat navigator singleton and
        // does not touch the pending state.
        ChatUiNavigator.getInstance().openChat(action.sessionId, action.messageId, action.serverTime)
    }

    // 暂存动作，待注册监听时发出
    fun saveLastAction(action: DeepLinkAction?) {
        // The stored action is not posted here. registerSessionListener posts it and promotes it
        // to pendingAction.
        lastAction = action
    }

    /**
     * 扫描连接
     */
    fun resolveLink(url: String?) {
        // A null URL is ignored. On success onOpenGroupResult turns any pendingOpenAction into a
        // pending OpenGroupMessage action.
        if (url == null) return
        chatInfoRepository.resolveGroupLink(url) { orgId, result ->
            onOpenGroupResult(orgId, result)
        }
    }

    /**
     * 根据连接递交加群请求
     */
    fun joinByLink(url: String?) {
        // When joining is not allowed, the UI still gets a FailedRequestedJoining action, even for
        // a null URL.
        if (!deepLinkRepository.canRequestJoin()) {
            _action.postValue(Event(DeepLinkAction(ActionType.FailedRequestedJoining)))
            return
        }
        // A null URL with joining allowed does nothing and posts nothing.
        if (url != null) {
            deepLinkRepository.requestJoinByLink(url) { ret, _ ->
                onJoinResult(ret)
            }
        }
    }


    // 带有一秒节流的申请加群
    fun throttledRequest(sessionId: String?) {
        if (sessionId == null) return

        // Example: with lastSendTime 100, a call at second 101 gives a difference of 1, which is
        // not more than MIN_SEND_INTERVAL, so it is dropped. A call at 102 is sent.
        val currentTime = System.currentTimeMillis() / 1000
        if (currentTime - lastSendTime <= MIN_SEND_INTERVAL) {
            return
        }

        lastSendTime = currentTime
        // The stamp is updated only for requests that are actually sent, so dropped calls do not
        // extend the wait.
        deepLinkRepository.requestJoinSession(sessionId)
    }

    // 更新DeeplinkNewUser
    fun markFirstEstablished() {
        val currentDate = Date()
        // 1. 如果首次展示已超过一周，直接退出
        val firstShowTime = deepLinkStorageRepository.getDate(FIRST_SHOW_KEY, inst)
        // Past a week after first show, the user is no longer new, so no connection date is
        // stored.
        if (firstShowTime != null && (currentDate.time - firstShowTime.time) > ONE_WEEK_MILLIS) {
            return
        }
        // 2. 如果没建立过链接，记录时间
        val firstEstablishTime = deepLinkStorageRepository.getDate(FIRST_ESTABLISH_KEY, inst)
        // Only the first connection is kept, and later calls never overwrite it. A missing
        // first-show date does not block saving.
        if (firstEstablishTime == null) {
            deepLinkStorageRepository.saveDate(FIRST_ESTABLISH_KEY, currentDate, inst)
        }
    }

    // 请求加群
    fun joinSession(uuid: String, sessionId: String?, openSessionId: String?) {
        // Both ids must be non-empty, otherwise no request is made and no result is posted.
        if (sessionId.isNullOrEmpty() || openSessionId.isNullOrEmpty()) return

        deepLinkRepository.requestJoinChannel(uuid, sessionId, openSessionId) { ret, _ ->
            onJoinResult(ret)
            // Posted after onJoinResult, so the UI sees the join action before this completion
            // flag.
            _joinRequestResult.postValue(Event(true))          // 通知申请已完成
        }
    }

    // 准备绕过确认直接加入公共频道的动作
    fun prepareBypassJoin(email: String?) {
        if (email == null) return

        // 重新构建 Bypass 对象，保持数据流不变
        if (pendingOpenAction == null) return
        // The rebuilt action goes to lastAction, so it reaches the UI on the next
        // registerSessionListener. The email is only checked for null, and pendingOpenAction stays
        // set.
        lastAction = DeepLinkAction(
            ActionType.BypassJoinPublicChannel,
            pendingOpenAction?.sessionId,
            pendingOpenAction?.messageId,
            null,
            pendingOpenAction?.serverTime ?: 0L,
            null,
            null,
            pendingOpenAction?.noMessage ?: true
        )
    }

    /**
     * A null or any other code maps to FailedRequestedJoining. Only 0 and 9 count as requested
     * joins.
     */
    private fun onJoinResult(ret: Int?) {
        // 通知 UI 申请结果
        val resultAction = when {
            ret == 0 -> DeepLinkAction(ActionType.RequestedJoining)
            ret == 9 -> DeepLinkAction(ActionType.RequestedJoiningMultiple)
            else -> DeepLinkAction(ActionType.FailedRequestedJoining)
        }
        _action.postValue(Event(resultAction))
    }

    /**
     * Any result except ERROR, including null, is treated as success.
     */
    private fun onOpenGroupResult(orgId: String?, result: CallbackResult?) {
        if (result == CallbackResult.ERROR) return
        // Without a stored join-public-channel action there is nothing to convert, so a resolved
        // link does nothing further.
        if (pendingOpenAction != null) {
            if (orgId != null) chatInfoRepository.updateGroup(orgId)
            // The channel's session, message and time carry over into an OpenGroupMessage action
            // that consumePendingAction will return later. noMessage falls back to true.
            pendingAction = DeepLinkAction(
                ActionType.OpenGroupMessage,
                pendingOpenAction?.sessionId, pendingOpenAction?.messageId, null,
                pendingOpenAction?.serverTime ?: 0L, null, null, pendingOpenAction?.noMessage ?: true
            )
            pendingOpenAction = null
        }
    }

    // --- 内部回调逻辑 ---
    private fun handleChannelInfo(currentAction: DeepLinkAction, channelInfo: ChannelInfo?, result: CallbackResult?) {
        // A null channel is treated the same as an ERROR result.
        if (result == CallbackResult.ERROR || channelInfo == null) {
            _error.postValue(Event(ErrorType.InvalidLink))
            return
        }

        // A message id that differs from its thread id means the target sits inside a thread, so
        // the thread root is queried before navigating.
        if (channelInfo.messageId != channelInfo.threadId) {
            // Step 2: 获取更多信息
            chatInfoRepository.queryMessageInfo(currentAction.sessionId, channelInfo.threadId, currentAction.serverTime) { moreInfo, res2 ->
                onChannelJoinResult(channelInfo, moreInfo, res2)
            }
        } else {
            // Step 3: 检查是否需要自动跳转 (单聊/群聊)
            if (pendingSessionId != null) {
                // Clearing before posting makes sure a late duplicate callback cannot post a
                // second result.
                pendingSessionId = null
                // While auto navigation is disabled, the result is dropped but the one-shot guard
                // is still used up. Nothing in this class resets the flag.
                if (!suppressAutoNavigation) {
                    _channelResult.postValue(Event(channelInfo))
                }
            }
        }
    }

    /**
     * The first ChannelInfo is posted, not moreInfo. The second query only confirms that the
     * thread root resolves.
     */
    private fun onChannelJoinResult(channelInfo: ChannelInfo, moreInfo: ChannelInfo?, result: CallbackResult?) {
        if (result == CallbackResult.ERROR || moreInfo == null) {
            _error.postValue(Event(ErrorType.InvalidLink))
            return
        }

        if (pendingSessionId != null) {
            pendingSessionId = null
            if (!suppressAutoNavigation) {
                _channelResult.postValue(Event(channelInfo))
            }
        }
    }

    // --- SDK 事件回调 ---
    private fun onSessionEvent(e: ChatProtEventType?, eo: DeepLinkSession?, errCode: UrlLaunchErrorCode?) {
        // Each new session event discards stored actions from earlier links, even when the event
        // later fails.
        pendingAction = null
        pendingOpenAction = null

        // A null code is reported as InvalidLink and never goes through mapLaunchError.
        if (errCode == null) {
            _error.postValue(Event(ErrorType.InvalidLink))
            return
        }

        // mapLaunchError has already posted the matching error for any non-OK code, so this only
        // stops processing.
        var parsedErrorCode = mapLaunchError(eo, errCode)
        if (parsedErrorCode != UrlLaunchErrorCode.UrlLaunchError_OK) return

        // The stamp is updated even when the event is dropped. Example: activations at seconds
        // 100, 102 and 104 each differ by 2 from the one before, so all three after the first are
        // dropped. The first event passes because the stamp starts at 0.
        val previousTime = lastActivationTime
        lastActivationTime = System.currentTimeMillis() / 1000
        if (lastActivationTime - previousTime <= MIN_RETRY_INTERVAL) return

        // Only ACTIVATESESSION continues to the session checks.
        when (e) {
            ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED -> {
                _error.postValue(Event(ErrorType.BrokenLink))
            }
            // Account-switch and login events are consumed here without posting anything.
            ChatProtEventType.PT_CHATPROTOCOL_SWITCHACCOUNTDLG -> {
            }
            ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION -> {
                processForActiveSession(eo)
            }
            ChatProtEventType.PT_CHATPROTOCOL_SHOWLOGINUI -> {
            }
            else -> {
                _error.postValue(Event(ErrorType.Unknown))
            }
        }
    }

    /**
     * The returned Job is not kept by callers here, and viewModelScope cancels it when the
     * ViewModel is cleared.
     */
    private fun processForActiveSession(eo: DeepLinkSession?): Job {
        return viewModelScope.launch {
            // The count is checked after it is raised, so the loop waits at most 10 times 500 ms,
            // about 5 seconds, before reporting Unknown.
            val maxRetry = 10
            var retryCount = 0
            while (!chatInfoRepository.isReady()) {
                retryCount++
                if (retryCount > maxRetry) {
                    _error.postValue(Event(ErrorType.Unknown))
                    return@launch
                }
                delay(500)
            }

            // The null check comes after the wait, so a null session still waits for readiness.
            if (eo == null) {
                _error.postValue(Event(ErrorType.InvalidLink))
                return@launch
            }

            val originSession = eo.sessionId
            val hasSession = !originSession.isNullOrEmpty()
            val hasTargetId = !eo.targetId.isNullOrEmpty()
            val hasOpenSession = !eo.messageId.isNullOrEmpty()

            // Together these two checks require a session id whatever targetId holds.
            if (!hasSession && !hasTargetId) {
                _error.postValue(Event(ErrorType.InvalidLink))
                return@launch
            }

            if (!hasSession && hasTargetId) {
                _error.postValue(Event(ErrorType.InvalidLink))
                return@launch
            }

            // A session that verifyDeactivatedUser reports as deactivated gives InvalidLink before
            // any access check.
            val isDeactivated: Boolean = chatInfoRepository.verifyDeactivatedUser(originSession)
            if (isDeactivated) {
                _error.postValue(Event(ErrorType.InvalidLink))
                return@launch
            }

            // eo is non-null here, so onSessionAccess gets it as a non-null parameter.
            chatInfoRepository.checkSessionAccess(eo.sessionId) { access, result ->
                onSessionAccess(hasOpenSession, eo, access, result)
            }
        }
    }

    /**
     * The result argument is not read. Only the access status drives the branch.
     */
    private fun onSessionAccess(hasOpenSession: Boolean, eo: DeepLinkSession, access: DeepLinkSessionAccessStatus?, result: CallbackResult?) {
        if ( access == DeepLinkSessionAccessStatus.CheckError ) {
            if ( hasOpenSession ) {
                _error.postValue(Event(ErrorType.InvalidLink))
            } else {
                _error.postValue(Event(ErrorType.NoChannel))
            }
            return
        }

        // For a user not in the session, a link token lets the UI handle the session directly.
        // Without one, the channel is checked to decide between joining and an error.
        if (access == DeepLinkSessionAccessStatus.NotInSession) {
            if ( !StringUtils.isEmptyOrNull(eo.linkToken) ) {
                _sessionResult.postValue(Event(eo))
                return
            }

            chatInfoRepository.checkChannel(eo.sessionId) { channelCheckRet, checkRes ->
                onChannelCheck(eo, hasOpenSession, channelCheckRet, checkRes)
            }
            return
        }

        // 成员在群
        val isGroup = chatInfoRepository.isGroup(eo.sessionId)
        // buddy is passed through into the action and may be null for group sessions.
        val buddy = chatInfoRepository.getBuddy(eo.sessionId)

        // A message is checked only when a message id is present and the server time is non-zero.
        // Otherwise the link just opens the chat.
        if (hasOpenSession && eo.serverTime != 0L) {
            // 检查消息是否存在
            chatInfoRepository.checkMessage(eo.sessionId, eo.messageId, eo.serverTime) { checkResult, checkRes ->
                onGroupCheck(isGroup, eo, buddy, checkResult, checkRes)
            }
            return
        }

        // 打开群聊/单聊
        pendingAction = null
        // This path posts directly and leaves pendingAction null, so consumePendingAction will
        // return nothing for it.
        val type = if (isGroup) ActionType.OpenGroupChat else ActionType.OpenChat
        _action.postValue(Event(DeepLinkAction(type, eo.sessionId, null, null, 0L, null, buddy, false)))
    }

    /**
     * Only an ERROR result counts as failure. A null or success result always leads to the
     * join-public-channel action.
     */
    private fun onChannelCheck(eo: DeepLinkSession, hasOpenSession: Boolean, channelCheckRet: ChannelCheckResult?, result: CallbackResult?) {
        if (result == CallbackResult.ERROR) {
            // A null check result reads as neither private nor a non-channel, so it falls through
            // to the channel error branch with the other-org variants.
            val isSupportRequestJoining: Boolean = deepLinkRepository.isSupportDeepLinkRequestJoining
            val isOpenSessionNull = channelCheckRet?.isPrivateChannel == true
            val isProtocolZoomGroup = channelCheckRet?.isChannel == false

            // Private channels are offered as a join request only when deep-link join requests are
            // supported. Otherwise they get the same errors as other channels.
            if (isSupportRequestJoining && isOpenSessionNull) {
                // 私有频道
                _action.postValue(Event(DeepLinkAction(ActionType.NotJoinedPrivateChannel, eo.sessionId)))
            } else {
                // Each error depends on two things: InvalidLink versus NoChat or NoChannel depends
                // on whether a message was targeted, and the OtherOrg variant is used unless
                // isSameOrg is exactly true.
                if (isProtocolZoomGroup) {
                    val error = if (hasOpenSession) {
                        if (channelCheckRet?.isSameOrg == true) ErrorType.InvalidLink else ErrorType.InvalidLinkOtherOrg
                    } else {
                        if (channelCheckRet?.isSameOrg == true) ErrorType.NoChat else ErrorType.NoChatOtherOrg
                    }
                    _error.postValue(Event(error))
                } else {
                    val error = if (hasOpenSession) {
                        if (channelCheckRet?.isSameOrg == true) ErrorType.InvalidLink else ErrorType.InvalidLinkOtherOrg
                    } else {
                        if (channelCheckRet?.isSameOrg == true) ErrorType.NoChannel else ErrorType.NoChannelOtherOrg
                    }
                    _error.postValue(Event(error))
                }
            }
        } else {
            // 需要加入
            val type = ActionType.OpenJoinPublicChannel
            // A missing group name becomes an empty string instead of null.
            val groupName = channelCheckRet?.groupName ?: ""
            // The action is stored as pendingOpenAction so a later resolveLink or
            // prepareBypassJoin can reuse its session, message and time.
            pendingOpenAction = DeepLinkAction(type, eo.sessionId, eo.messageId, null, eo.serverTime, groupName)
            _action.postValue(Event(pendingOpenAction))
        }
    }

    /**
     * The result argument is not read. Only checkResult decides the outcome.
     */
    private fun onGroupCheck(isGroup: Boolean, eo: DeepLinkSession, buddy: ZoomBuddy?, checkResult: Boolean?, result: CallbackResult?) {
        // Only an explicit false rejects the message. A null result still opens the message.
        if (checkResult != null && !checkResult) {
            _error.postValue(Event(ErrorType.InvalidLink))
            return
        }

        val type = if (isGroup) ActionType.OpenGroupMessage else ActionType.OpenMessage
        // noMessage is true when checkResult is null and false when it is true. The action is both
        // stored for consumePendingAction and posted.
        pendingAction = DeepLinkAction(type, eo.sessionId, eo.messageId, null, eo.serverTime, null, buddy, !(checkResult ?: false))
        _action.postValue(Event(pendingAction))
    }

    /**
     * Posts the error for a failed launch code and returns that code, so the caller can stop once
     * it sees a non-OK value.
     */
    private fun mapLaunchError(eo: DeepLinkSession?, errCode: UrlLaunchErrorCode): UrlLaunchErrorCode {
        val defaultCode = UrlLaunchErrorCode.UrlLaunchError_OK
        // OK returns before the when, so it never posts an error.
        if (errCode == defaultCode) {
            return defaultCode
        }

        // Protocol, nonce, web request and parse failures all count as BrokenLink. A missing
        // session is NoChat, a missing message is InvalidLink, and any other code is Unknown.
        when (errCode) {
            UrlLaunchErrorCode.UrlLaunchError_InValidProtocol -> {
                _error.postValue(Event(ErrorType.BrokenLink))
            }
            UrlLaunchErrorCode.UrlLaunchError_InValidNonce -> {
                _error.postValue(Event(ErrorType.BrokenLink))
            }
            UrlLaunchErrorCode.UrlLaunchError_WebRequestFailed -> {
                _error.postValue(Event(ErrorType.BrokenLink))
            }
            UrlLaunchErrorCode.UrlLaunchError_UrlParse -> {
                _error.postValue(Event(ErrorType.BrokenLink))
            }
            UrlLaunchErrorCode.UrlLaunchError_SessionNotFound -> {
                _error.postValue(Event(ErrorType.NoChat))
            }
            UrlLaunchErrorCode.UrlLaunchError_MessageNotFound -> {
                _error.postValue(Event(ErrorType.InvalidLink))
            }
            else -> {
                _error.postValue(Event(ErrorType.Unknown))
            }
        }
        return errCode
    }

    // --- 资源管理 ---
    fun registerSessionListener() {
        // The listener only forwards to onSessionEvent, so each launch event goes through the same
        // debounce and mapping.
        val listener =
            SessionListener { type, eo, code -> onSessionEvent(type, eo, code) }

        // The field is set before adding, so cancelSessionListener can remove the listener even if
        // an event arrives at once.
        this.sessionListener = listener
        deepLinkRepository.addSessionListener(listener)

        // 处理之前暂存的 Action
        if (lastAction != null) {
            // A saved action is replayed as soon as listening starts and becomes the pending
            // action for consumePendingAction.
            pendingAction = lastAction
            _action.postValue(Event(lastAction))
        }
        // lastAction is cleared either way, so one saved action is posted only once.
        lastAction = null
    }

    /**
     * Calling this again with no listener only sets the field to null.
     */
    fun cancelSessionListener() {
        if (this.sessionListener != null) {
            deepLinkRepository.removeSessionListener(this.sessionListener!!)
        }
        this.sessionListener = null
    }

    /**
     * Removing the listener here stops repository events from reaching a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        cancelSessionListener()
    }

    companion object {
        /**
         * Both intervals are in seconds because they are compared with stamps divided by 1000, and
         * each comparison uses "not more than".
         */
        private var MIN_SEND_INTERVAL: Long = 1
        private var MIN_RETRY_INTERVAL: Long = 2

        /**
         * The multiplication ends in a Long: one week is 604,800,000 ms and one day is 86,400,000
         * ms.
         */
        private const val ONE_WEEK_MILLIS = 1000 * 3600 * 24 * 7L
        private const val ONE_DAY_MILLIS = 1000 * 3600 * 24L

        private const val FIRST_SHOW_KEY = "DEEPLINK_NEW_FIRST_SHOW"
        private const val FIRST_ESTABLISH_KEY = "DEEPLINK_NEW_FIRST_ESTABLISH"

        /**
         * These fields belong to the class, not to an instance, so actions stored by one ViewModel
         * can be read and cleared by another.
         */
        private var pendingAction: DeepLinkAction? = null
        private var pendingOpenAction: DeepLinkAction? = null
        private var pendingSessionId: String? = null
        private var lastAction: DeepLinkAction? = null
    }
}
