/*
 * Mirrors a reminders source into a LiveData of DataState for the UI and sends one-shot integer
 * events to collectors through shared flows. Each source update becomes Success with its items or
 * Empty, and the update's count is also emitted on the dismiss flow. Highlighting waits until the
 * repository's unread count is non-negative, looks up the item's position, emits that index, and
 * clears the highlight two seconds later. Starring and marking an item shown change the message,
 * then mark it dirty in the source. Filter changes set refreshPending, which callers read and
 * clear.
 */
package com.belrozo.videobox.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.livedata.RemindersLivedata
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.ZoomLogEventTracking
import com.belrozo.videobox.view.mm.MMMessageItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.DataState
import us.zoom.proguard.NavContext
import us.zoom.proguard.ReminderItem
import us.zoom.proguard.ReminderRepository
import us.zoom.proguard.BaseMessengerInst

class MMRemindersViewModel(
    private val reminderRepository: ReminderRepository,
    application: Application,
    private val inst: BaseMessengerInst,
    private val navContext: NavContext
) : AndroidViewModel(
    application
) {
    private val remindersLiveData = MediatorLiveData<DataState<List<ReminderItem>>>()
    private val reminders = RemindersLivedata(
        application.applicationContext,
        reminderRepository,
        inst = inst,
        navContext = navContext
    )
    /**
     * Starts true, so the first check reports a pending refresh; setReminderFilter sets it again,
     * and only setRefreshPending clears it.
     */
    private var refreshPending = true

    /**
     * With no replay or buffer, an index emitted while nothing collects is lost, and emit suspends
     * until active collectors take it.
     */
    private val highlightRequests = MutableSharedFlow<Int>()
    val highlightRequestsFlow = highlightRequests.asSharedFlow()

    private val badgeRequests = MutableSharedFlow<Int>()
    val badgeRequestsFlow = badgeRequests.asSharedFlow()

    private val dismissRequests = MutableSharedFlow<Int>()
    val dismissRequestsFlow = dismissRequests.asSharedFlow()

    init {
        // Set synchronously so observers get a state before the source's first update arrives.
        remindersLiveData.value = DataState.Empty
        remindersLiveData.addSource(reminders) { update ->
            if (update.isSuccess()) {
                // postValue delivers later on the main thread; if several posts happen before
                // delivery, only the last reaches observers.
                remindersLiveData.postValue(DataState.Success(update.items()))
            } else
                remindersLiveData.postValue(DataState.Empty)

            // Runs for every update, successful or not.
            viewModelScope.launch { dismissRequests.emit(update.count()) }
        }
    }

    fun getRemindersLiveData(): MediatorLiveData<DataState<List<ReminderItem>>> {
        return remindersLiveData
    }

    fun isReminderEnabled(): Boolean =
        reminderRepository.isEnabled()

    fun getReminderCount(): Int =
        reminderRepository.getCount()

    fun isRefreshPending() : Boolean = refreshPending
    fun setRefreshPending(newValue : Boolean) { refreshPending = newValue }

    fun dismissReminder(messageItem: MMMessageItem? = null) =
        reminders.setHighlightedItem(messageItem)

    fun getReminderState(reminderInfo: IMProtos.ReminderInfo) =
        reminderRepository.getReminderState(reminderInfo.session, reminderInfo.svrTime)

    fun removeReminder(reminderInfo: IMProtos.ReminderInfo): Boolean =
        reminderRepository.removeReminder(reminderInfo.session, reminderInfo.svrTime)

    fun refreshReminders() = reminders.refresh()

    fun setReminderFilter(filterType: RemindersLivedata.Companion.ReminderFilterType) {
        refreshPending = true
        reminders.setFilterType(filterType)
    }

    /**
     * The tracking event is logged on every call, whatever the result; the status is only queried
     * when the reminder exists, and done means status 0.
     */
    fun isReminderDone(reminderInfo: IMProtos.ReminderInfo): Boolean {
        ZoomLogEventTracking.eventTrackReminderDone(reminderInfo.timeout)

        return (reminderRepository.hasReminder(
            reminderInfo.session,
            reminderInfo.svrTime
        ) && reminderRepository.getReminderStatus(
            reminderInfo.session,
            reminderInfo.svrTime
        ) == 0)
    }

    fun requestReminderHighlighted(sessionId: String, serverTime: Long) {

        // A blank session or a non-positive server time never starts the coroutine.
        if (sessionId.isBlank() || serverTime <= 0) return

        viewModelScope.launch {
            // wait while the repository reports a negative unread count
            while (reminderRepository.getUnreadCount() < 0)
                delay(DELAY_MS)

            // Adds one more second after the count is ready, so a count of -1 on two checks means
            // 3000 ms before the lookup.
            delay(DELAY_MS)

            // Passing true turns the highlight on; a null position ends the coroutine with no
            // event and no later clearing.
            val index = reminders.highlightItemPosition(sessionId, serverTime, true) ?: return@launch

            highlightRequests.emit(index)
            // The highlight is held for 2000 ms before the same lookup is called with false to
            // clear it.
            delay(2000)
            reminders.highlightItemPosition(sessionId, serverTime, false)
        }
    }

    /**
     * Returns without marking the message dirty when the messenger or session is missing or the
     * star state already matches the request.
     */
    fun setMessageStarred(message: MMMessageItem, star: Boolean) {
        val messenger = inst.zoomMessenger ?: return
        val session = messenger.getSessionById(message.sessionId) ?: return
        if (star) {
            if (!messenger.isStarMessage(message.sessionId, message.serverSideTime)) {
                session.starMessage(message.serverSideTime)
            } else
                return
        } else {
            if (messenger.isStarMessage(message.sessionId, message.serverSideTime))
                session.discardStarMessageForStarred(message.serverSideTime)
            else
                return
        }
        reminders.markMessageAsDirty(message)
    }

    fun markMessageShown(item: MMMessageItem) {
        // Set before marking dirty, so the source sees the message as already shown.
        item.isShown = true
        reminders.markMessageAsDirty(item)
    }

    companion object {
        private const val DELAY_MS = 1000L
    }
}
