/*
 * Backs a screen for customizing compose-box shortcuts. It loads a session's shortcut
 * configuration from a ShortcutsService, turns each entry into a ComposeOptItem and publishes the
 * list through LiveData. It writes user edits or a reset back to the service and publishes success
 * flags for them. Saves are tied to a request id kept by the service: when the messenger reports a
 * shortcuts result carrying the current id, the listener posts that id and the last loaded list
 * size to refreshComposeShortcuts. The listener is registered with the messenger only while that
 * LiveData has active observers.
 */
package com.belrozo.videobox.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.view.adapter.composeBox.vos.LocalShortcutsOptItems
import com.belrozo.videobox.view.mm.MMMessageItem
import java.lang.ref.WeakReference
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ComposeOptItem
import us.zoom.proguard.NavContext
import us.zoom.proguard.OptItem
import us.zoom.proguard.ShortcutItemFactory
import us.zoom.proguard.ShortcutsService
import us.zoom.proguard.ShortcutsServiceFactory

class CustomizeComposeShortcutsViewModel(
    application: Application,
    private val inst: BaseMessengerInst,
    private val iNav: NavContext
) : AndroidViewModel(application) {

    private val customizedComposeShortcutsLiveData by lazy { MutableLiveData<List<ComposeOptItem>>() }
    private val updateComposeShortcutsResult by lazy { MutableLiveData<Boolean>() }
    private val resetComposeShortcutResult by lazy { MutableLiveData<Boolean>() }
    /**
     * Reading this forces creation of mUICallbackListener; the LiveData holds it only weakly, so
     * the field below is what keeps the listener reachable for as long as the view model is.
     */
    private val refreshComposeShortcuts by lazy {
        ListenerLiveData<Pair<String, Int>>(WeakReference(mUICallbackListener), inst)
    }
    private val mService by lazy {
        ShortcutsServiceFactory.createInstance(inst, iNav)
    }

    private val mUICallbackListener: SimpleZoomMessengerUIListener by lazy {
        // UiCallbackListener refers back to this view model weakly, so being registered with the
        // messenger does not by itself keep the view model reachable.
        UiCallbackListener(this)
    }

    fun getShortcutsLiveData(): MutableLiveData<Pair<String, Int>> = refreshComposeShortcuts

    fun getResetResultLiveData(): MutableLiveData<Boolean> = resetComposeShortcutResult

    fun getUpdateResultLiveData(): MutableLiveData<Boolean> = updateComposeShortcutsResult

    fun getService(): ShortcutsService = mService

    /**
     * Each emission of the reset flow posts its isSuccess. Because postValue is used, several
     * posts made before the main thread runs reach observers only as the latest value.
     */
    fun resetScrollableShortcuts() {
        viewModelScope.launch {
            mService.resetScrollableCustomizedComposeShortcutsConfig().collect {
                resetComposeShortcutResult.postValue(it.isSuccess)
            }
        }
    }

    fun getCustomizedShortcutsLiveData(): MutableLiveData<List<ComposeOptItem>> =
        customizedComposeShortcutsLiveData

    /**
     * Observers receive the pair (requestId, oldListSize) and can compare the size against the
     * freshly loaded list.
     */
    private fun postRefreshResult(requestId: String, oldListSize: Int) {
        getShortcutsLiveData().postValue(requestId to oldListSize)
    }

    fun isEnabledForSession(sessionId: String) = mService.isGroupSession(sessionId)

    fun getBuddyMetaInfo(sessionId: String, isGroup: Boolean): ZmBuddyMetaInfo? {
        return mService.getBuddyMetaInfo(sessionId, isGroup)
    }

    fun createMessageItem(
        sessionId: String,
        threadId: String,
        isMessageSentByMe: Boolean,
        buddyMetaInfo: ZmBuddyMetaInfo?,
        context: Context
    ): MMMessageItem? {
        return mService.buildMessageItem(
            sessionId,
            threadId, isMessageSentByMe,
            buddyMetaInfo,
            context
        )
    }

    fun loadShortcuts(
        sessionId: String,
        isGroup: Boolean,
        isReply: Boolean,
        isE2EChat: Boolean,
        isPMC: Boolean,
        buddyMetaInfo: ZmBuddyMetaInfo? = null
    ) {
        // Every emission of the service flow is mapped into a new full list and posted, so
        // observers always get the whole current list rather than changes. An entry that yields
        // null is skipped, so the posted list can be shorter than the service's list.
        viewModelScope.launch {
            mService.getAllCustomizedComposeShortcuts(sessionId, isGroup)
                .map { items ->
                    mutableListOf<ComposeOptItem>().apply {
                        items.forEach { item ->
                            val optItem = if (item.data.isInternal) {
                                // Internal entries are built by ShortcutItemFactory for this chat
                                // context. If the factory result or its optItem is null, the entry
                                // is dropped, and the service's shortcutId is copied onto the item
                                // so it can be saved back later.
                                LocalShortcutsOptItems.createShortcutOptItem(
                                    ShortcutItemFactory.createInstance(
                                        item.data.shortcutId,
                                        isReply,
                                        buddyMetaInfo,
                                        sessionId,
                                        isE2EChat,
                                        isAnnouncement = mService.isAnnouncement(sessionId),
                                        inst,
                                        iNav
                                    )
                                )?.optItem?.apply {
                                    shortcutId = item.data.shortcutId
                                }?.let {
                                    ComposeOptItem(
                                        optItem = it,
                                        isChecked = item.data.isHide,
                                        isEnabled = item.isEnabled,
                                        isInternal = item.data.isInternal
                                    )
                                }
                            } else {
                                // For chat-app entries, a missing app shortcut set drops the
                                // entry.
                                val scrollShortcuts = mService.getOneChatAppShortcuts(
                                    item.data.shortcutId
                                ) ?: return@forEach

                                // Rebuilds the set, keeping only the shortcuts allowed in this
                                // chat. When isPMC is set, it drops those disabled in CMC, and
                                // when isE2EChat is set, those disabled in ACE. The inner
                                // return@forEach skips only the current shortcut.
                                val filter = scrollShortcuts.toBuilder().apply {
                                    clearShortcuts()
                                    scrollShortcuts.shortcutsList.forEach { shortcut ->
                                        if (isPMC && shortcut.isDisableInCMC) {
                                            return@forEach
                                        } else if (isE2EChat && shortcut.isDisableInACE) {
                                            return@forEach
                                        }
                                        addShortcuts(shortcut)
                                    }
                                }.build()
                                // If filtering removes every shortcut, the app entry is dropped.
                                // For example, an entry at index 2 of the full list gets id 65538.
                                // The index counts dropped entries too, and indexOf returns the
                                // first equal entry, so equal duplicates share an id.
                                if (filter.shortcutsCount == 0) null else {
                                    ComposeOptItem(
                                        optItem = OptItem(
                                            // chat app shortcut ids are offset by their position in the list
                                            65536 + items.indexOf(item),
                                            0,
                                            0,
                                            filter.robotName,
                                            mService.getBuddyPicturePath(filter.robotJid),
                                            item.data.shortcutId
                                        ),
                                        isChecked = item.data.isHide,
                                        isEnabled = item.isEnabled,
                                        isInternal = item.data.isInternal
                                    )
                                }
                            } ?: return@forEach
                            // Only non-null items are added, so the list keeps the service's order
                            // minus the dropped entries.
                            add(optItem)
                        }
                    }
                }
                .collect {
                    // A later flow emission replaces the posted list in full.
                    customizedComposeShortcutsLiveData.postValue(it)
                }
        }
    }

    fun updateScrollableShortcuts(
        shortcuts: List<ComposeOptItem>,
        requestId: String
    ) {
        // The order of the given list becomes the saved order, and label rows are left out. The
        // checked state is written as isHide, the same field that loadShortcuts read it from.
        viewModelScope.launch {
            val customizedShortcuts = IMProtos.ChatAppsCustomizedComposeShortcuts.newBuilder()
                .addAllCustomizedComposeShortcuts(shortcuts
                    .filter { !it.isLabel }
                    .also {
                        // If any remaining item has a null or blank shortcutId, the coroutine
                        // cancels itself and returns before anything is sent. Nothing is saved and
                        // no update result is posted.
                        if (it.any { item -> item.optItem.shortcutId.isNullOrBlank() }) {
                            cancel()
                            return@launch
                        }
                    }.map {
                        IMProtos.CustomizedComposeShortcutItem.newBuilder()
                            .setShortcutId(it.optItem.shortcutId)
                            .setIsHide(it.isChecked)
                            .setIsInternal(it.isInternal)
                            .build()
                    }).build()
            // Each emission of the update flow posts its isSuccess, while the messenger callback
            // matching requestId separately triggers the refresh LiveData.
            mService.updateScrollableCustomizedComposeShortcutsConfig(
                customizedShortcuts,
                requestId
            ).collect {
                updateComposeShortcutsResult.postValue(it.isSuccess)
            }
        }
    }

    /**
     * With refresh a new request id is made (for a new update request), else the current one is
     * given. The update's result is matched against the current id.
     */
    fun getRequestId(refresh: Boolean): String {
        return if (refresh) {
            // Both branches go through the same service instance as mService, so the id used here
            // is the one UiCallbackListener later compares against.
            getService().refreshRequestId()
        } else {
            getService().getRequestId()
        }
    }

    private class UiCallbackListener(
        viewModel: CustomizeComposeShortcutsViewModel
    ) : SimpleZoomMessengerUIListener() {
        private val weakViewModel = WeakReference(viewModel)

        /**
         * A result whose id differs from the service's current id, such as one from a request made
         * before refreshRequestId, is ignored. If the view model has already been collected,
         * nothing happens.
         */
        override fun Indicate_ChatAppsCustomizedComposeShortcutsResult(requestId: String) {
            val viewModel = weakViewModel.get() ?: return
            if (requestId == viewModel.mService.getRequestId()) {
                viewModel.postRefreshResult(
                    viewModel.mService.getRequestId(),
                    viewModel.customizedComposeShortcutsLiveData.value?.size ?: 0
                )
            }
        }
    }

    /**
     * Ties messenger listener registration to the observer lifecycle. The listener is added when
     * the first observer becomes active and removed when the last one goes inactive. Results that
     * arrive while no observer is active are not delivered, and nothing is registered once the
     * weak reference has been cleared.
     */
    class ListenerLiveData<T>(
        private val mUICallbackListener: WeakReference<SimpleZoomMessengerUIListener>,
        private val inst: BaseMessengerInst
    ) : MutableLiveData<T>() {
        override fun onActive() {
            mUICallbackListener.get()?.let {
                inst.messengerUIListenerMgr.addListener(it)
            }
            super.onActive()
        }

        override fun onInactive() {
            mUICallbackListener.get()?.let {
                inst.messengerUIListenerMgr.removeListener(it)
            }
            super.onInactive()
        }
    }
}
