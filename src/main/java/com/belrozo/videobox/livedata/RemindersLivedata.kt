/*
 * Publishes a filtered list of reminder presentation models as LiveData, rebuilding it from the
 * reminder repository whenever messenger or link-preview callbacks report a change that can touch
 * a reminder. While it has active observers it keeps both listeners registered and reposts a
 * refresh task every minute; onInactive removes the listeners and cancels that task. Every rebuild
 * goes through fetchLatestReminders, which loads each reminder's message, drops blocked,
 * unloadable or invalid ones, adds time text, highlight and star state to the rest, applies the
 * current filter and posts the result, then deletes the dropped entries from the repository.
 * Callbacks can pass message identifiers, so matching items are flagged for redraw, or time
 * identifiers, so those reminders are skipped and deleted.
 */
package com.belrozo.videobox.livedata

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.belrozo.videobox.livedata.RemindersLivedata.Companion.ReminderFilterType
import com.belrozo.videobox.ptapp.CrawlerLinkPreviewUI
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.ptapp.mm.GroupAction
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import com.belrozo.videobox.view.mm.MMMessageItem
import java.text.SimpleDateFormat
import java.util.Date
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.CollectionUtils
import us.zoom.proguard.LinkPreviewImageLoader
import us.zoom.proguard.ListUtils
import us.zoom.proguard.LocaleUtils
import us.zoom.proguard.MessageIdentifier
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.NavContext
import us.zoom.proguard.PendingReminders
import us.zoom.proguard.ReminderNotificationHelper
import us.zoom.proguard.ReminderPresentationModel
import us.zoom.proguard.ReminderRepository
import us.zoom.proguard.RemindersData
import us.zoom.proguard.StringUtils
import us.zoom.proguard.wrapInQuotation
import us.zoom.videomeetings.R
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * filterType defaults to All and can be changed later through setFilterType; context supplies
 * string resources and is passed to message loading and notification text.
 */
class RemindersLivedata(
    private val context: Context,
    private val reminderRepository: ReminderRepository,
    private var filterType: ReminderFilterType = ReminderFilterType.All,
    private val inst: MessengerInst,
    private val navContext: NavContext,
) : LiveData<RemindersData>() {

    companion object {
        private const val LOG_TAG = "RemindersLivedata"

        /**
         * Delay in milliseconds before refetching in the preview-picture, group-action and
         * chat-session-update callbacks; all other callbacks refetch at once.
         */
        private const val PREVIEW_DELAY_MS = 500L

        private const val REFRESH_INTERVAL_MS = 60000L // 60 seconds

        /**
         * Chooses which prepared reminders get posted: Upcoming keeps timeout > 0 and Past keeps
         * timeout <= 0, so a reminder whose timeout is exactly 0 counts as Past.
         */
        enum class ReminderFilterType {
            All,
            Upcoming,
            Past
        }
    }

    /**
     * Key for a reminder by session and server time; data class equality lets it work as a HashMap
     * key and in List.contains checks against the time lists that callbacks pass in.
     */
    data class ReminderTimeIdentifier(val sessionId: String, val svrTime: Long)

    /**
     * Message the UI asked to highlight; prepareReminderItem compares it by session and message id
     * to set or clear isHighlighted on each item, and null clears every highlight on the next
     * fetch.
     */
    private var highlightedItem: MMMessageItem? = null

    /**
     * Wall-clock time in ms at which each reminder was highlighted through highlightItemPosition;
     * getHighlightTime reads it, with 0 meaning none recorded.
     */
    private val highlightTimes: HashMap<ReminderTimeIdentifier, Long> = hashMapOf()

    /**
     * Maps a link-preview image URL to the reminder that needs it, filled during a fetch from
     * LinkPreviewImageLoader; the crawler listener removes the entry when that favicon or image
     * download succeeds. A later reminder with the same URL overwrites the earlier entry.
     */
    private val pendingRequests: HashMap<String, ReminderPresentationModel> = hashMapOf()

    /**
     * Messenger callbacks that trigger a rebuild, registered only between startObserving and
     * stopObserving; each one either refetches everything or narrows the redraw by passing message
     * or time identifiers.
     */
    private val messengerUIListener: IZoomMessengerUIListener = object : SimpleZoomMessengerUIListener() {

        override fun Indicate_DownloadGIFFromGiphyResultIml(
            respCode: Int,
            requestID: String?,
            fileid: String?,
            filePath: String?,
            sessionId: String?,
            msgId: String?
        ) {
            // Only a download that returned code 0 leads to a refetch.
            if (respCode != 0) return
            if (sessionId.isNullOrBlank() || msgId.isNullOrBlank()) return
            val reminderInfoList = value
            val msgIdSet = hashSetOf<MessageIdentifier>()
            // Collects each current reminder whose message is in the callback's session and whose
            // giphyId equals the callback's msgId, so only those items are flagged for redraw; if
            // none match, no fetch happens.
            reminderInfoList?.reminders?.forEach { reminderPresentationModel ->
                if (reminderPresentationModel.messageItem != null && sessionId == reminderPresentationModel.messageItem!!.sessionId && msgId == reminderPresentationModel.messageItem!!.giphyId && !reminderPresentationModel.messageItem!!.messageId.isNullOrBlank()) {
                    msgIdSet.add(
                        MessageIdentifier(
                            sessionId, reminderPresentationModel.messageItem!!.messageId ?: ""
                        )
                    )
                }
            }
            if (msgIdSet.isEmpty()) return
            fetchLatestReminders("Indicate_DownloadGIFFromGiphyResultIml", msgIdSet)
        }

        override fun Indicate_EditMessageResultIml(
            reqId: String?,
            sessionId: String?,
            messageId: String?,
            newServerTime: Long,
            sendTime: Long,
            success: Boolean,
            messengerInst: MessengerInst
        ) {
            if (!success || sessionId.isNullOrBlank()) {
                return
            }
            val zoomMessenger = inst.zoomMessenger ?: return
            val zoomChatSession = zoomMessenger.getSessionById(sessionId) ?: return
            // The callback carries an XMPP guid, which is resolved through the session to the
            // message id that MessageIdentifier uses; if any lookup fails nothing is fetched.
            val zoomMessage = zoomChatSession.getMessageByXMPPGuid(messageId)
            if (zoomMessage != null) {
                val messageId2: String = zoomMessage.messageID ?: return
                val msgIdSet = hashSetOf<MessageIdentifier>()
                msgIdSet.add(
                    MessageIdentifier(
                        sessionId, messageId2
                    )
                )
                if (msgIdSet.isEmpty()) return
                fetchLatestReminders("Indicate_EditMessageResultIml", msgIdSet)
            }
        }

        override fun Indicate_RevokeMessageResult(
            reqId: String?,
            sessionId: String?,
            messageId: String?,
            messageXmppId: String?,
            newServerTime: Long,
            sendTime: Long,
            success: Boolean,
            destThreadIds: MutableList<String>?,
            extras: Bundle,
            messengerInst: MessengerInst
        ) {
            // A revoked message is keyed by session and its new server time; passing it as timeIds
            // makes fetchLatestReminders skip that reminder and remove it from the repository.
            if (!success || sessionId.isNullOrBlank()) {
                return
            }
            val timeIds = ArrayList<ReminderTimeIdentifier>()
            timeIds.add(ReminderTimeIdentifier(sessionId, newServerTime))
            fetchLatestReminders("Indicate_RevokeMessageResult", timeIds = timeIds)
        }

        override fun Notify_CloseReminder(reminder: IMProtos.ReminderInfo, success: Boolean) {
            fetchLatestReminders("Notify_CloseReminder")
        }

        override fun Notify_FetchHistoryMessagesByIDExpress(
            reqId: String?, sessionId: String?, guids: MutableList<String>?
        ) {
            // Each non-empty guid becomes an identifier in the same session; empty guids are
            // skipped, and nothing is fetched if none remain.
            if (StringUtils.isEmptyOrNull(sessionId) || ListUtils.isEmpty(guids)) return
            val msgIdSet = hashSetOf<MessageIdentifier>()
            guids!!.forEach {
                if (StringUtils.isEmptyOrNull(it)) return@forEach
                msgIdSet.add(
                    MessageIdentifier(
                        sessionId!!, it
                    )
                )
            }
            if (msgIdSet.isEmpty()) return
            fetchLatestReminders("Notify_FetchHistoryMessagesByIDExpressIml", msgIdSet)
        }

        override fun Notify_ReminderExpire(reminder: IMProtos.ReminderInfo) {
            fetchLatestReminders("Notify_ReminderExpire")
        }

        override fun Notify_ReminderUpdateUnread(count: Int) {
            // A negative count is ignored; a positive count marks the repository unread before the
            // commit, while zero only commits.
            if (count < 0) return
            if (count > 0) {
                reminderRepository.markUnread()
            }
            reminderRepository.commitAsync()
            fetchLatestReminders("Notify_ReminderUpdateUnread")
        }

        override fun Notify_SetReminder(
            reminder: IMProtos.ReminderInfo, eventType: Int, success: Boolean
        ) {
            // The event name is used only in the log; every event type, including unknown codes,
            // leads to the same full refetch.
            val event = when (eventType) {
                0 -> "ReminderEvent_None"
                1 -> "ReminderEvent_Set"
                2 -> "ReminderEvent_Edited"
                3 -> "ReminderEvent_Rescheduled"
                else -> "unknown"
            }
            ZMLog.d(LOG_TAG, "Notify_SetReminder ${event.wrapInQuotation()}")
            fetchLatestReminders("Notify_SetReminder")
        }

        override fun Notify_SyncReminderMessages(sessionId: String?) {
            if (sessionId.isNullOrBlank()) return
            fetchLatestReminders("Notify_SyncReminderMessages")
        }

        override fun indicate_BuddyBlockedByIB(blockedList: MutableList<String>?) {
            fetchLatestReminders("indicate_BuddyBlockedByIB")
        }

        override fun notify_StarMessageDataUpdate() {
            fetchLatestReminders("notify_StarMessageDataUpdate")
        }

        override fun onConfirmFileDownloaded(
            sessionId: String?, fileId: String?, msgId: Long, responseCode: Int
        ) {
            // Proceeds only on response code 0 or 5063; the file id, not msgId, fills the message
            // part of the identifier.
            if (responseCode != 0 && responseCode != 5063) return
            if (sessionId.isNullOrBlank() || fileId.isNullOrBlank()) {
                return
            }
            val msgIdSet = hashSetOf<MessageIdentifier>()
            msgIdSet.add(
                MessageIdentifier(
                    sessionId, fileId
                )
            )
            if (msgIdSet.isEmpty()) return
            fetchLatestReminders("onConfirmFileDownloaded", msgIdSet)
        }

        override fun onConfirmPreviewPicFileDownloaded(
            sessionId: String?, fileId: String?, msgId: Long, responseCode: Int
        ) {
            if (responseCode != 0 && responseCode != 5063) return
            if (sessionId.isNullOrBlank() || fileId.isNullOrBlank()) {
                return
            }
            val msgIdSet = hashSetOf<MessageIdentifier>()
            msgIdSet.add(
                MessageIdentifier(
                    sessionId, fileId
                )
            )
            if (msgIdSet.isEmpty()) return
            // Same checks as onConfirmFileDownloaded, but the refetch waits PREVIEW_DELAY_MS on
            // the main handler.
            handler.postDelayed({
                fetchLatestReminders("onConfirmPreviewPicFileDownloaded", msgIdSet)
            }, PREVIEW_DELAY_MS)
        }


        override fun onGroupAction(
            errorCode: Int,
            groupAction: GroupAction?,
            groupId: String?,
            messengerInst: MessengerInst
        ) {
            if (errorCode != 0 || groupAction == null) return
            // Acts only when actionType is 4 and the action includes the current user; anything
            // else returns without a fetch.
            if (!(groupAction.actionType == 4 && groupAction.isMeInBuddies)) return
            handler.postDelayed({
                fetchLatestReminders("onGroupAction")
            }, PREVIEW_DELAY_MS)
        }

        override fun onIndicateInfoUpdatedWithJID(jid: String?) {
            if (jid.isNullOrBlank()) return
            fetchLatestReminders("onIndicateInfoUpdatedWithJID")
        }

        override fun onNotify_ChatSessionUpdate(sessionId: String?) {
            if (sessionId.isNullOrBlank()) return
            handler.postDelayed({
                fetchLatestReminders("onNotify_ChatSessionUpdate")
            }, PREVIEW_DELAY_MS)
        }

    }

    /**
     * Link-preview callbacks: favicon and image results look up the waiting reminder in
     * pendingRequests, and crawl results resolve the message by guid; each then refetches with
     * that single message flagged.
     */
    private val crawlerLinkPreviewListener: CrawlerLinkPreviewUI.ICrawlerLinkPreviewUIListener =
        object : CrawlerLinkPreviewUI.SimpleCrawlerLinkPreviewUIListener() {
            override fun OnDownloadFavicon(success: Int, url: String?) {
                if (url.isNullOrBlank() || success != 0) return
                // The entry is removed before the null checks, so a URL is consumed once even when
                // its reminder lacks usable ids.
                val reminderInfo = pendingRequests.remove(url)
                if (reminderInfo?.messageItem?.sessionId == null || reminderInfo.messageItem?.messageId == null) {
                    return
                }
                val msgIdSet = hashSetOf<MessageIdentifier>()
                msgIdSet.add(
                    MessageIdentifier(
                        reminderInfo.messageItem!!.sessionId, reminderInfo.messageItem!!.messageId!!
                    )
                )
                if (msgIdSet.isEmpty()) return
                fetchLatestReminders("OnDownloadFavicon", msgIdSet)
            }

            override fun OnDownloadImage(retCode: Int, url: String?) {
                if (url.isNullOrBlank() || retCode != 0) return
                val reminderInfo = pendingRequests.remove(url)
                if (reminderInfo?.messageItem?.sessionId == null || reminderInfo.messageItem?.messageId == null) {
                    return
                }
                val msgIdSet = hashSetOf<MessageIdentifier>()
                msgIdSet.add(
                    MessageIdentifier(
                        reminderInfo.messageItem!!.sessionId, reminderInfo.messageItem!!.messageId!!
                    )
                )
                if (msgIdSet.isEmpty()) return
                fetchLatestReminders("OnDownloadImage", msgIdSet)
            }

            override fun OnLinkCrawlResult(response: IMProtos.CrawlLinkResponse?) {
                if (response == null) return
                val zoomMessenger = inst.zoomMessenger ?: return
                // The crawl response holds the session id and message guid; the guid is translated
                // through the session into the message id that the identifier needs.
                val zoomChatSession = zoomMessenger.getSessionById(response.sessionId) ?: return
                val zoomMessage = zoomChatSession.getMessageByXMPPGuid(response.msgGuid)
                if (zoomMessage != null) {
                    val messageId: String = zoomMessage.messageID ?: return
                    val msgIdSet = hashSetOf<MessageIdentifier>()
                    msgIdSet.add(
                        MessageIdentifier(
                            response.sessionId, messageId
                        )
                    )
                    if (msgIdSet.isEmpty()) return
                    fetchLatestReminders("OnLinkCrawlResult", msgIdSet)
                }
            }
        }

    /**
     * Bound to the main looper, so the refresh task and all delayed refetches run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself before fetching, keeping a one-minute cycle until onInactive removes it; the
     * fetch itself runs only while someone observes.
     */
    private val refreshTask = object : Runnable {
        override fun run() {
            handler.postDelayed(this, REFRESH_INTERVAL_MS)
            if (hasActiveObservers()) {
                fetchLatestReminders("Runnable")
            }
        }
    }

    /**
     * Pending reminders are added to the repository before startObserving runs its first fetch, so
     * that fetch already includes them; the periodic task first fires one interval later.
     */
    override fun onActive() {
        super.onActive()
        registerPendingReminders()
        startObserving()
        handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS)
    }

    override fun onInactive() {
        // Listeners are detached and the periodic task cancelled before super.onInactive.
        stopObserving()
        handler.removeCallbacks(refreshTask)
        super.onInactive()
    }

    private fun startObserving() {
        // Removing any earlier registration first means a second call re-registers rather than
        // adding the same listener again.
        stopObserving()
        inst.messengerUIListenerMgr.addListener(messengerUIListener)
        CrawlerLinkPreviewUI.getInstance().addListener(crawlerLinkPreviewListener)
        // The first commit and fetch happen only when the unread count is non-negative, the same
        // test fetchLatestReminders uses for readStatusReady.
        if (reminderRepository.getUnreadCount() >= 0) {
            reminderRepository.commitAsync()
            fetchLatestReminders("startObserve")
        }
    }

    private fun stopObserving() {
        inst.messengerUIListenerMgr.removeListener(messengerUIListener)
        CrawlerLinkPreviewUI.getInstance().removeListener(crawlerLinkPreviewListener)
    }

    /**
     * The new filter is stored even with no observers; the list is rebuilt now only if observed,
     * otherwise on the next onActive fetch.
     */
    fun setFilterType(filterType: ReminderFilterType) {
        this.filterType = filterType
        if (hasActiveObservers()) {
            fetchLatestReminders("setFilterType")
        }
    }

    fun refresh() {
        if (hasActiveObservers()) {
            fetchLatestReminders("refresh")
        }
    }

    /**
     * Copies each entry from PendingReminders into the repository by session and server time.
     */
    private fun registerPendingReminders() {
        PendingReminders.pendingList().forEach {
            reminderRepository.addPending(
                it.sessionId, it.svrTime
            )
        }
    }

    /**
     * Debug logging run at the start of every fetch: it loads the repository list again and, per
     * reminder, logs ids, formatted server and expiry times and timeout, then builds and logs the
     * notification body for its message. The pattern uses a 12-hour clock with an AM/PM marker.
     */
    private fun logReminderList(reason: String) {
        val zoomMessenger = inst.zoomMessenger ?: return
        val reminderInfoList = reminderRepository.loadReminders()
        ZMLog.d(LOG_TAG, "$reason reminder list size is ${reminderInfoList.size}")
        reminderInfoList.forEach {
            ZMLog.d(LOG_TAG, "display reminder session ${it.session}, msg id: ${it.msgId}")
            val formatter = SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa")
            val svrTimeString = formatter.format(Date(it.svrTime))
            ZMLog.d(LOG_TAG, "display reminder srv time ${svrTimeString} ${it.svrTime}")
            val expiryString = formatter.format(Date(it.expiry))
            ZMLog.d(LOG_TAG, "display reminder expiry ${expiryString}")
            ZMLog.d(LOG_TAG, "display reminder timeout ${it.timeout}")
            val zoomChatSession = zoomMessenger.getSessionById(it.session) ?: return
            val zoomMessage = zoomChatSession.getMessageByServerTime(it.svrTime, true) ?: return
            val reminderModel = reminderRepository.toReminderModel(zoomMessage)
            val text = ReminderNotificationHelper.buildBody(reminderModel, it.note, context)
            ZMLog.d(LOG_TAG, "dana reminderNotificationBody $text")
        }
    }

    /**
     * Refetches with only this message flagged for redraw; does nothing without observers or
     * without a message id.
     */
    fun markMessageAsDirty(messageItem: MMMessageItem) {
        if (!hasActiveObservers()) return
        val msgId = messageItem.messageId ?: return
        val identifiers = hashSetOf<MessageIdentifier>()
        identifiers.add(MessageIdentifier(messageItem.sessionId, msgId))
        fetchLatestReminders("updateMessageItemMarkAsDirty", identifiers)
    }

    /**
     * Central rebuild used by every trigger; reason is only logged. specificMessageIdentifiers
     * flags matching kept items with needsRefresh, and timeIds lists reminders to skip and delete.
     * The result goes out through postValue, so observers receive it later on the main thread.
     */
    private fun fetchLatestReminders(
        reason: String,
        specificMessageIdentifiers: HashSet<MessageIdentifier>? = null,
        timeIds: List<ReminderTimeIdentifier>? = null
    ) {
        ZMLog.d(
            "dana reminder live data",
            "calling fetchLatestReminders reason: $reason"
        )
        logReminderList(reason)
        var shouldCallCommitAsync = false
        val unpreparedReminders = ArrayList<ReminderPresentationModel>()
        // Without a messenger it returns before posting, so observers keep the previous value.
        val zoomMessenger = inst.zoomMessenger ?: return
        val reminders = ArrayList<ReminderPresentationModel>()
        reminderRepository.loadReminders().forEach {
            reminders.add(
                ReminderPresentationModel(
                    it, messengerInst = inst, navContext = navContext
                )
            )
        }
        // Reminders to delete after posting; seeded with the caller's timeIds, so those are
        // deleted even if they are not in the loaded list.
        val reminderTimeIdentifiersRemoved = arrayListOf<ReminderTimeIdentifier>()
        if (!timeIds.isNullOrEmpty()) {
            reminderTimeIdentifiersRemoved.addAll(timeIds)
        }
        // Each reminder takes one path: skipped if listed in timeIds, deleted if its buddy is
        // blocked, handled by its status, or checked with isValid for any other status.
        reminders.forEach { reminder ->
            if (timeIds?.contains(
                    ReminderTimeIdentifier(
                        reminder.reminderInfo.session, reminder.reminderInfo.svrTime
                    )
                ) == true
            ) {
                return@forEach
            }
            val isIMBlockedByIB = isBuddyBlocked(reminder)
            if (isIMBlockedByIB) {
                reminderTimeIdentifiersRemoved.add(
                    ReminderTimeIdentifier(
                        reminder.reminderInfo.session, reminder.reminderInfo.svrTime
                    )
                )
                return@forEach
            }
            // Statuses 0, 10, 20 and 100, named in the logs, keep the reminder out of the list
            // without deleting it; only status 0 asks for a repository commit.
            when (reminder.reminderInfo.messageStatus) {
                0 -> {
                    ZMLog.d(LOG_TAG, "a message has ReminderMessageStatus_Unknown status")
                    shouldCallCommitAsync = true
                    return@forEach
                }
                10 -> {
                    ZMLog.d(LOG_TAG, "a message has ReminderMessageStatus_Fail status")
                    return@forEach
                }
                20 -> {
                    ZMLog.d(LOG_TAG, "a message has ReminderMessageStatus_Fail_Session_Not_Found status")
                    return@forEach
                }
                100 -> {
                    ZMLog.d(LOG_TAG, "a message has ReminderMessageStatus_Probing_In_Progress status")
                    return@forEach
                }
                // Status 1: the message is loaded, and if that fails the reminder is queued for
                // deletion. On success the GIF auto-download check runs, attachment downloads
                // start for message type 0, preview image URLs go into pendingRequests, and the
                // item is decorated and added.
                1 -> {
                    if (reminder.loadMessage(context)) {
                        reminder.messageItem?.giphyId?.let {
                            zoomMessenger.checkGiphyAutoDownload(
                                context, reminder.reminderInfo.session, it, false
                            )
                        }
                    } else {
                        reminderTimeIdentifiersRemoved.add(
                            ReminderTimeIdentifier(
                                reminder.reminderInfo.session, reminder.reminderInfo.svrTime
                            )
                        )
                        return@forEach
                    }
                    // Without its chat session the reminder is left out of this list but not
                    // deleted.
                    val zoomChatSession = zoomMessenger.getSessionById(reminder.reminderInfo.session) ?: return@forEach
                    if (reminder.messageItem?.messageType == 0) {
                        zoomChatSession.checkAutoDownloadForMessage(reminder.reminderInfo.msgId)
                    }
                    if (reminder.messageItem?.showPreviewAttachments == true && !CollectionUtils.isEmpty(reminder.messageItem!!.previewAttachments) && reminder.messageItem?.messageType == 0) {
                        zoomChatSession.downloadPreviewAttachmentForMessage(reminder.reminderInfo.msgId)
                    }
                    val urlsToDownloadImage = LinkPreviewImageLoader.load(reminder.messageItem, inst) ?: listOf()
                    urlsToDownloadImage.forEach {
                        pendingRequests[it] = reminder
                    }
                    prepareReminderItem(reminder, unpreparedReminders, zoomMessenger, specificMessageIdentifiers)
                    return@forEach
                }
            }
            // any other status
            if (!reminder.isValid()) {
                // For other statuses, invalid reminders are deleted; valid ones are neither shown
                // nor deleted but ask for a commit.
                reminderTimeIdentifiersRemoved.add(
                    ReminderTimeIdentifier(
                        reminder.reminderInfo.session, reminder.reminderInfo.svrTime
                    )
                )
                return@forEach
            }
            shouldCallCommitAsync = true
        }
        // Filter on the prepared items: a timeout of 120 shows under Upcoming, 0 or -30 under
        // Past, and every item under All.
        val visibleReminders = unpreparedReminders.filter { reminderPresentationModel ->
            when (filterType) {
                ReminderFilterType.All -> true
                ReminderFilterType.Upcoming -> reminderPresentationModel.reminderInfo.timeout > 0
                ReminderFilterType.Past -> reminderPresentationModel.reminderInfo.timeout <= 0
            }
        }
        // readStatusReady is true once the repository reports a non-negative unread count; the
        // count passed next is the number of reminders queued for removal in this pass.
        val readStatusReady = reminderRepository.getUnreadCount() >= 0
        val unreadCount = reminderTimeIdentifiersRemoved.size
        postValue(
            RemindersData(
                visibleReminders, readStatusReady, unreadCount
            )
        )
        // The commit and deletions run after postValue, so the posted list was built before these
        // reminders were removed from the repository.
        if (shouldCallCommitAsync) {
            reminderRepository.commitAsync()
        }
        reminderTimeIdentifiersRemoved.forEach { identifier ->
            reminderRepository.removeReminder(identifier.sessionId, identifier.svrTime)
        }
    }

    /**
     * Fills display fields on a reminder whose message loaded and appends it to the output list;
     * needsRefresh is set only when the caller flagged this message or its highlight flag changes.
     */
    private fun prepareReminderItem(
        reminder: ReminderPresentationModel,
        reminders: MutableList<ReminderPresentationModel>,
        zoomMessenger: ZoomMessenger,
        specificMessageIdentifiers: HashSet<MessageIdentifier>?,
    ) {
        reminder.highlightTime =
            getHighlightTime(
                ReminderTimeIdentifier(
                    reminder.reminderInfo.session, reminder.reminderInfo.svrTime
                )
            )
        reminder.timeText =
            getReminderTimeText(
                reminder.reminderInfo.timeout, reminder.reminderInfo.expiry
            )

        // A reminder whose session and msgId appear in the set is flagged; a null or empty set
        // flags nothing.
        if (!specificMessageIdentifiers.isNullOrEmpty() && specificMessageIdentifiers.contains(
                MessageIdentifier(
                    reminder.reminderInfo.session, reminder.reminderInfo.msgId
                )
            )
        ) {
            reminder.needsRefresh = true
        }

        // highlight the selected reminder
        if (highlightedItem == null) {
            // With no highlighted item, any item still marked highlighted is cleared and redrawn.
            if (reminder.messageItem?.isHighlighted == true) {
                reminder.messageItem?.isHighlighted = false
                reminder.needsRefresh = true
            }
        } else {
            // Matches by session and message id; needsRefresh is set only when the flag actually
            // changes, so repeated fetches leave unchanged items alone.
            if (highlightedItem!!.sessionId == reminder.messageItem?.sessionId && highlightedItem!!.messageId == reminder.messageItem?.messageId) {
                if (reminder.messageItem?.isHighlighted != true) {
                    reminder.messageItem?.isHighlighted = true
                    reminder.needsRefresh = true
                }
            } else {
                if (reminder.messageItem?.isHighlighted == true) {
                    reminder.messageItem?.isHighlighted = false
                    reminder.needsRefresh = true
                }
            }
        }

        // Set on every pass, whatever their earlier values: translation hidden and at-mention
        // support on.
        reminder.messageItem?.hideTranslation = true
        reminder.messageItem?.supportAtMention = true

        // Star state is read from the messenger on each fetch, keyed by session and server time.
        reminder.messageItem?.isStarred =
            zoomMessenger.isStarMessage(reminder.reminderInfo.session, reminder.reminderInfo.svrTime)

        reminders.add(reminder)
    }

    /**
     * Turns timeout, seconds until the reminder and negative once past, into display text by
     * checking ranges from far future to far past; expiry is a millisecond timestamp used only for
     * absolute dates. 86400 s is one day and 3600 s one hour.
     */
    private fun getReminderTimeText(timeout: Int, expiry: Long): String {
        val date = Date(expiry)
        val formatterForDate = SimpleDateFormat("MMMM dd, yyyy", LocaleUtils.getLocale())
        val formatterForTime = SimpleDateFormat("h:mm aa", LocaleUtils.getLocale())
        return when {
            // A day or more ahead shows the absolute date and time of expiry.
            timeout >= 86400L -> {
                context.getString(
                    R.string.zm_mm_reminders_will_receive_time_285622,
                    formatterForDate.format(date),
                    formatterForTime.format(date)
                )
            }

            // from 59 minutes on the time is shown in whole hours
            timeout >= 3541L -> {
                // Upcoming hours round up: 3541 s gives ceil(0.9836) = 1 hour and 5400 s gives
                // ceil(1.5) = 2 hours.
                val hours = ceil(timeout / 3600f).toInt()
                context.resources.getQuantityString(
                    R.plurals.zm_mm_reminders_will_receive_hours_285622,
                    hours,
                    hours
                )
            }

            timeout > 0 -> {
                // Upcoming minutes round up: 61 s gives ceil(1.0167) = 2 minutes and 1 s gives 1
                // minute.
                val minutes = ceil(timeout / 60f).toInt()
                context.resources.getQuantityString(
                    R.plurals.zm_mm_reminders_will_receive_minutes_285622,
                    minutes,
                    minutes
                )
            }

            timeout == 0 -> {
                context.getString(R.string.zm_mm_reminders_reminded_now_285622)
            }

            timeout >= -3600L -> {
                // Past minutes round down: -59 s gives 0 and shows as reminded now, and -3600 s
                // gives 60 minutes, so the hour form starts at -3601 s.
                val minutes = floor(abs(timeout) / 60f).toInt()
                if (minutes >= 1) {
                    context.resources.getQuantityString(
                        R.plurals.zm_mm_reminders_reminded_minutes_285622,
                        minutes,
                        minutes
                    )
                } else {
                    context.getString(R.string.zm_mm_reminders_reminded_now_285622)
                }
            }

            // Covers -3601 through -86400 s, where -86400 gives 24 hours; anything older falls to
            // the absolute date form.
            timeout >= -86400L -> {
                // Past hours round down. For example, -3601 s gives floor(1.0003) = 1 hour ago.
                val hours = floor(abs(timeout) / 3600f).toInt()
                context.resources.getQuantityString(
                    R.plurals.zm_mm_reminders_reminded_hours_285622,
                    hours,
                    hours
                )
            }

            else ->
                context.getString(
                    R.string.zm_mm_reminders_reminded_on_time_285622,
                    formatterForDate.format(date),
                    formatterForTime.format(date)
                )
        }
    }

    /**
     * Looks up the buddy by the message's jid when a message item exists, otherwise by the
     * reminder's session id; a missing messenger or buddy gives false.
     */
    private fun isBuddyBlocked(reminderPresentationModel: ReminderPresentationModel): Boolean {
        val zoomMessenger = inst.zoomMessenger ?: return false
        val buddy = if (reminderPresentationModel.messageItem != null) {
            zoomMessenger.getBuddyWithJID(reminderPresentationModel.messageItem!!.jid)
        } else {
            zoomMessenger.getBuddyWithJID(reminderPresentationModel.reminderInfo.session)
        }
        return buddy?.isIMBlockedByIB ?: return false
    }

    /**
     * Stores the item, where null clears the highlight, and rebuilds so prepareReminderItem can
     * update each item's flag.
     */
    fun setHighlightedItem(highlightedItem: MMMessageItem? = null) {
        this.highlightedItem = highlightedItem
        if (hasActiveObservers()) {
            fetchLatestReminders("playSoundAnimation")
        }
    }

    /**
     * Searches the currently posted list for the reminder with this session and server time and
     * returns its index, or null if absent. The highlight time is recorded or cleared and a fetch
     * triggered only when it is found; the index refers to the list as it was before that fetch is
     * posted.
     */
    fun highlightItemPosition(
        sessionId: String,
        svrTime: Long,
        shouldHighlight: Boolean
    ): Int? {
        val reminderTimeIdentifier = ReminderTimeIdentifier(sessionId, svrTime)
        val reminderInfoList = value
        for ((highlightedPosition, currentData) in reminderInfoList?.reminders?.withIndex() ?: emptyList()) {
            if (currentData.reminderInfo.session == sessionId && currentData.reminderInfo.svrTime == svrTime) {
                if (shouldHighlight) {
                    highlightTimes[reminderTimeIdentifier] = System.currentTimeMillis()
                } else {
                    highlightTimes.remove(reminderTimeIdentifier)
                }
                if (hasActiveObservers()) {
                    fetchLatestReminders("getPositionAndHighLight")
                }
                return highlightedPosition
            }
        }
        return null
    }

    /**
     * Returns the recorded highlight time for the reminder, or 0 when none is stored.
     */
    private fun getHighlightTime(reminderTimeIdentifier: ReminderTimeIdentifier): Long {
        if (highlightTimes.containsKey(reminderTimeIdentifier)) {
            return highlightTimes[reminderTimeIdentifier] ?: 0
        }
        return 0
    }

}
