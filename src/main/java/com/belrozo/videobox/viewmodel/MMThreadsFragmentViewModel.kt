/*
 * Backs a threads screen on top of the file storage view model, turning shortcut actions into
 * either dialog results or commands sent through a webview command sender, and building the list
 * of compose shortcuts. Both services are created lazily from the constructor's messenger instance
 * and navigation context, so nothing is built until a method first needs them. Shortcut lists
 * arrive as a flow collected in viewModelScope; only the latest request's job is kept, and each
 * emitted list is posted to shortcutsLiveData. Search text is derived from the inherited nodeId,
 * and the authed flag is plain state set and read by the screen.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.repository.bos.webhook.ShortcutActionType
import com.belrozo.videobox.view.adapter.composeBox.vos.LocalShortcutsOptItems
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.lifecycle.ZMUnPickLiveData
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ChatAppCommandSender
import us.zoom.proguard.ChatAppInfo
import us.zoom.proguard.CommandMessageData
import us.zoom.proguard.ComposeCommandAction
import us.zoom.proguard.ComposeCommandMessage
import us.zoom.proguard.ComposeCommandPayload
import us.zoom.proguard.ComposeOptItem
import us.zoom.proguard.MessageCommandAction
import us.zoom.proguard.NavContext
import us.zoom.proguard.OptItem
import us.zoom.proguard.ShortcutAction
import us.zoom.proguard.ShortcutItemFactory
import us.zoom.proguard.ShortcutsService
import us.zoom.proguard.ShortcutsServiceFactory
import us.zoom.proguard.ValueEvent
import us.zoom.proguard.WebviewServiceFactory

class MMThreadsFragmentViewModel(
    private val inst: BaseMessengerInst,
    private val iNav: NavContext,
) : MMFileStorageViewModel(inst) {

    companion object {

        /**
         * Source retention means the annotation is gone after compilation and only marks intent
         * for the ENV constants below.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class EnvRestrict

        private const val TAG = "MMThreadsFragmentViewModel"

        const val ENV_COMPOSE = 2

        const val ENV_MESSAGE = 1
    }

    /**
     * Initialised to an empty event in the init block, so observers get a non-null first value.
     */
    private val _searchText = MutableLiveData<ValueEvent<String>>()

    val searchText: LiveData<ValueEvent<String>>
        get() = _searchText

    /**
     * Each value pairs the events count with the app info, set by the "dialog" branch of
     * handleMessageShortcut.
     */
    val messageDialogResult = ZMUnPickLiveData<Pair<Int, ChatAppInfo>>()

    /**
     * The compose counterpart of messageDialogResult, set by the "dialog" branch of
     * handleComposeShortcut.
     */
    val composeDialogResult = ZMUnPickLiveData<Pair<Int, ChatAppInfo>>()

    /**
     * Written only from getComposeShortcuts, with postValue because it is fed from a coroutine.
     */
    val shortcutsLiveData = ZMUnPickLiveData<List<ComposeOptItem>>()

    /**
     * Lazy, so the sender is created on first send or clear, not when the view model is built.
     */
    private val webviewService: ChatAppCommandSender by lazy {
        WebviewServiceFactory.create(inst)
    }

    private val shortcutsService: ShortcutsService by lazy {
        ShortcutsServiceFactory.create(inst, iNav)
    }

    /**
     * Only setAuthed changes this; checkAuthed does not read or write it.
     */
    private var authed = false

    /**
     * Kept so each getComposeShortcuts call can cancel the collection started by the previous one.
     */
    private var composeShortcutsJob: Job? = null

    fun setAuthed(authed: Boolean) {
        this.authed = authed
    }

    fun isAuthed(): Boolean {
        return authed
    }

    fun checkAuthed() {
        // Runs in viewModelScope, so the check is cancelled if the view model is cleared first.
        viewModelScope.launch {
            checkSharePointChannelAndUpdateNode()
        }
    }

    /**
     * Must stay below the _searchText declaration: property initialisers and init blocks run in
     * source order, and before that line the field would still be null.
     */
    init {
        _searchText.value = ValueEvent("")
    }

    /**
     * Returns true for a null or blank nodeId; otherwise it also posts nodeId as a new search
     * event. For example, "  " gives true and posts nothing, while "abc" gives false and posts
     * ValueEvent("abc").
     */
    fun isSearchEmpty(): Boolean {
        return nodeId.value.isNullOrBlank().apply {
            if (!this) {
                _searchText.postValue(ValueEvent(nodeId.value ?: ""))
            }
        }
    }

    fun clearWebview() {
        webviewService.clear()
    }

    fun isShortcutsAvailable(): Boolean {
        return shortcutsService.isAvailable()
    }

    fun deleteFile(sessionId: String, nodeId: String) {
        viewModelScope.launch {
            try {
                // The !! throws when the repository returns null; the catch below turns that into
                // a log line instead of a crash.
                val data = getRepository().deleteFile(sessionId, nodeId, inst)!!
                // retCode is narrowed to Int before processing; the final true argument is passed
                // on to processSharepointResponse for the delete case.
                processSharepointResponse(data.reqId, data.retCode.toInt(), data.errorMessage, data.oauthLink, null, true)
                ZMLog.d(TAG, "deleteFile ret code ${data.retCode}")
            } catch (e: Exception) {
                ZMLog.e(TAG, "deleteFile EXCEPTION ${(e as Throwable).message}")
            }
        }
    }

    /**
     * "dialog" hands the events count and app info to the observer. "command" needs messageId,
     * threadId, sessionId, actionId and label all present; if any is null it returns without
     * sending. Any other type does nothing.
     */
    fun handleMessageShortcut(
        robotJid: String,
        actionId: String,
        chatAppInfo: ChatAppInfo,
        events: Int = 1,
    ) {
        when (chatAppInfo.type) {
            "dialog" -> {
                messageDialogResult.setValue(events to chatAppInfo)
            }
            "command" -> {
                val messageId = chatAppInfo.messageId ?: return
                val threadId = chatAppInfo.threadId ?: return
                val sessionId = chatAppInfo.sessionId ?: return
                val action = chatAppInfo.actionId ?: return
                val text = chatAppInfo.label ?: return

                val data = CommandMessageData(
                    messageId,
                    threadId, null,
                    sessionId, ShortcutActionType.ShortcutInMessage,
                    action, robotJid, text, null
                )

                val sendData = MessageCommandAction("command", data)

                // Sent as a ShortcutAction with code 0; handleComposeShortcut uses 1 and
                // sendCommandMessage uses 3 for their payloads.
                webviewService.send(ShortcutAction(0, sendData))
            }
            else -> {}
        }
    }

    /**
     * Mirrors handleMessageShortcut, but tags the data as ShortcutInCompose, wraps it in
     * ComposeCommandAction and fills composeDialogResult for dialogs.
     */
    fun handleComposeShortcut(
        robotJid: String,
        actionId: String,
        chatAppInfo: ChatAppInfo,
        events: Int = 1,
    ) {
        when (chatAppInfo.type) {
            "dialog" -> {
                composeDialogResult.setValue(events to chatAppInfo)
            }
            "command" -> {
                val messageId = chatAppInfo.messageId ?: return
                val threadId = chatAppInfo.threadId ?: return
                val sessionId = chatAppInfo.sessionId ?: return
                val action = chatAppInfo.actionId ?: return
                val text = chatAppInfo.label ?: return

                val data = CommandMessageData(
                    messageId,
                    threadId, null,
                    sessionId, ShortcutActionType.ShortcutInCompose,
                    action, robotJid, text, null
                )

                val sendData = ComposeCommandAction("command", data)

                webviewService.send(ShortcutAction(1, sendData))
            }
            else -> {}
        }
    }

    /**
     * command may be null and is passed through unchanged inside the payload.
     */
    fun sendCommandMessage(robotJid: String, command: String?, msgText: String) {
        webviewService.send(
            ShortcutAction(
                3,
                ComposeCommandPayload("command", ComposeCommandMessage(command, msgText, robotJid))
            )
        )
    }

    /**
     * Each list emitted by the service is mapped to option items: hidden entries are dropped,
     * internal ones become local options, and others are rebuilt with only their allowed
     * sub-shortcuts. A CUSTOM item is always appended last, so the posted list is never empty.
     */
    fun getComposeShortcuts(
        sessionId: String,
        isGroup: Boolean,
        isReply: Boolean,
        isPMC: Boolean,
        isE2EChat: Boolean,
        buddyMetaInfo: ZmBuddyMetaInfo? = null
    ) {
        // Cancelling first means a slower earlier request cannot post a stale list after a newer
        // one.
        composeShortcutsJob?.cancel()
        composeShortcutsJob = viewModelScope.launch {
            shortcutsService.getShortcutItems(sessionId, isGroup)
                .map { list ->
                    list.mapNotNull {
                        when {
                            it.data.isHide -> null
                            // Internal entries resolve to a local option; if resolution or
                            // createShortcutOptItem yields nothing, the entry is skipped rather than added
                            // without an optItem.
                            it.data.isInternal -> ComposeOptItem(
                                optItem = LocalShortcutsOptItems.createShortcutOptItem(
                                    ShortcutItemFactory.createInstance(
                                        it.data.shortcutId,
                                        isReply,
                                        buddyMetaInfo,
                                        sessionId,
                                        isE2EChat,
                                        shortcutsService.isAnnouncement(sessionId),
                                        inst,
                                        iNav
                                    )
                                )?.optItem ?: return@mapNotNull null,
                                isInternal = true,
                                isPin = it.isPinned,
                                isLocal = true
                            )
                            else -> {
                                val id = it.data.shortcutId
                                shortcutsService.getShortcuts(id)?.let { shortcut ->
                                    val originBuilder = shortcut.toBuilder()
                                    // Sub-shortcuts flagged isDisableInCMC are removed when isPMC
                                    // is set, and those flagged isDisableInACE when isE2EChat is
                                    // set. If none remain, takeIf yields null and the whole entry
                                    // is left out.
                                    shortcut.shortcutsList?.filter { shortcut ->
                                        !(
                                                (isPMC && shortcut.isDisableInCMC) ||
                                                        (isE2EChat && shortcut.isDisableInACE)
                                                )
                                    }?.takeIf { list ->
                                        list.isNotEmpty()
                                    }?.let { list ->
                                        originBuilder
                                            .clearShortcuts()
                                            .addAllShortcuts(list)
                                            .build()
                                    }?.let { shortcuts ->
                                        ComposeOptItem(
                                            optItem = OptItem(
                                                65536 + list.indexOf(it),
                                                0,
                                                0,
                                                shortcuts.robotName,
                                                shortcutsService.getRobotJid(it.data.shortcutId),
                                                it.data.shortcutId,
                                                shortcuts
                                            ),
                                            isInternal = false,
                                            isPin = it.isPinned,
                                            isLocal = false
                                        )
                                    }
                                }
                            }
                        }
                    }.toMutableList().apply {
                        // Added after filtering, so it is present even when every service entry
                        // was dropped.
                        add(ComposeOptItem(optItem = LocalShortcutsOptItems.CUSTOM.optItem, isLocal = false))
                    }
                }.collect {
                    // Every emission of the flow is posted, so the list refreshes whenever the
                    // service emits again.
                    shortcutsLiveData.postValue(it)
                }
        }
    }

    /**
     * A Kotlin call with exactly three arguments resolves to this overload rather than to the
     * defaulted one; both pass 1.
     */
    fun handleMessageShortcut(
        robotJid: String,
        actionId: String,
        chatAppInfo: ChatAppInfo,
    ) = handleMessageShortcut(robotJid, actionId, chatAppInfo, 1)

    /**
     * The compose counterpart of the three-argument overload above, also passing 1.
     */
    fun handleComposeShortcut(
        robotJid: String,
        actionId: String,
        chatAppInfo: ChatAppInfo,
    ) = handleComposeShortcut(robotJid, actionId, chatAppInfo, 1)
}
