package app.livesession

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.ui.antmedia.ui.session.HandRaiseEvent
import android.os.CountDownTimer
import androidx.lifecycle.Observer
import polltimer.PollTimerEvent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import scheduler.SchedulerProvider
import session.SessionManager
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/**
 * The live room's state shared by its screens (scoped to LiveSessionActivity): who the user is in
 * the session (tutor or student), the room's metadata as [SessionManager] keeps it, the chat panel's
 * state (expanded, got-it intro, private chat), the participants and the side menu's visibility.
 * The tutor's changes (pin, block, chat and private-chat flags) go to the server through the
 * session.
 */
class LiveSessionViewModel @Inject constructor(
    application: Application,
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : AndroidViewModel(application) {

    private val session get() = SessionManager.getInstance()

    var sessionId = 0
        private set
    /** The user is the session's host (its batch's tutor). */
    var isTutorSession = false
        private set
    val isTutorRoom get() = isTutorSession
    /** A session whose students' messages always go to the tutor alone. */
    var isPrivateChat = false

    private var chatExpanded = false
    private var gotItVisible = false
    private var privateChatActive = false
    private var handRaiseStatus = false
    private var handRaiseEnabled = false
    private var handRaiseCount = 0
    var chatTag: String? = null
        private set

    val roomParticipants: CopyOnWriteArrayList<RoomParticipants> get() = session.participants()
    val roomParticipantsCount: CopyOnWriteArrayList<RoomParticipants> get() = session.participants()

    val metaDataLive: LiveData<HMSMetaDataValues> get() = session.metaDataLive()
    val statsLive: LiveData<HMSMetaDataValues> get() = session.metaDataLive()
    val videoMetaLive: LiveData<HMSMetaDataValues> get() = session.metaDataLive()
    val liveCountLive: LiveData<Int> get() = session.participantCount
    val participantsLive = MutableLiveData<RoomParticipants>()
    val handRaiseEventLive = MutableLiveData<HandRaiseEvent>()
    val handRaiseRequestLive = MutableLiveData<Boolean>()
    val tutorLabelHiddenLive = MutableLiveData<Boolean>()
    /** The side menu's chat panel was closed (false) or opened. */
    val chatEnabledLive = MutableLiveData<Boolean>()
    val chatExpandedLive = MutableLiveData<Boolean>()
    val roomVisibleLive = MutableLiveData<Boolean>()

    /** Opens the session's room for the signed-in user, [role] "host" for its tutor. */
    fun start(sessionId: Int, role: String?) {
        this.sessionId = sessionId
        isTutorSession = role == "host"
        session.start(dataManager, schedulerProvider, sessionId)
        session.pollsLive().observeForever(pollsObserver)
        if (!isTutorSession) fetchTrialCourse()
    }

    override fun onCleared() {
        disposables.dispose()
        session.pollsLive().removeObserver(pollsObserver)
        timer?.cancel()
        session.stop()
        super.onCleared()
    }

    // Polls: the room's latest poll, its countdown, the answers (the student's own, or for the tutor
    // each student's in the room).

    private val pollCreatedLive = MutableLiveData<CreatedPollData?>()
    private val hideResultsLive = MutableLiveData(false)
    private val pollTimerEvent = MutableLiveData<PollTimerEvent>()
    /** The running poll's time is over. */
    val pollExpiredLive = MutableLiveData<Boolean>()
    val pollsPanelVisibleLive = MutableLiveData<Boolean>()
    private val pollResults = StudentPollResultsModel(arrayListOf())
    private val answeredPolls = mutableSetOf<String>()
    private var currentPoll: CreatedPollData? = null
    private var pollSaved = false
    private var timer: CountDownTimer? = null

    private val pollsObserver = Observer<List<JsonObject>> { polls ->
        val latest = polls.lastOrNull() ?: return@Observer
        val id = latest.get("pollId").asString
        if (isTutorSession) {
            val answers = latest.getAsJsonArray("answers")?.map {
                com.google.gson.Gson().fromJson(it, SelectedPollOption::class.java)
            } ?: emptyList()
            pollResults.pollOptionsList = ArrayList(answers)
        }
        if (id == currentPoll?.pollId) return@Observer
        val poll = CreatedPollData(
            id, latest.get("question").asString, latest.get("kind").asString, latest.get("correctAnswer").asInt,
            ArrayList((0 until latest.get("optionCount").asInt).map { OptionData(it, false) })
        )
        currentPoll = poll
        if (latest.get("answered").asInt >= 0) answeredPolls.add(id)
        startTimer(latest.get("remaining").asLong * 1000)
        pollCreatedLive.value = poll
        pollsPanelVisibleLive.value = true
    }

    private fun startTimer(millis: Long) {
        timer?.cancel()
        pollExpiredLive.value = millis <= 0
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (pollTimerLive.value != false) pollTimerEvent.value = PollTimerEvent.Tick(millisUntilFinished)
            }

            override fun onFinish() {
                pollTimerEvent.value = PollTimerEvent.Finished
                pollExpiredLive.value = true
            }
        }.start()
    }

    fun getPollCreatedLive(): LiveData<CreatedPollData?> = pollCreatedLive

    /** Shows the current poll again (its results once it has ended). */
    fun refreshPoll() {
        pollCreatedLive.value = currentPoll
    }

    fun getHideResultsLive(): LiveData<Boolean> = hideResultsLive

    fun getPollTimerEvent(): LiveData<PollTimerEvent> = pollTimerEvent

    /** The answers so far: the student's own across the polls, for the tutor each student's of the latest poll. */
    fun getPollResults(): StudentPollResultsModel = pollResults

    fun isPortrait(): Boolean = true

    fun isRejoinSession(): Boolean = false

    fun setRejoinPollState(rejoin: Boolean) {}

    fun postPollSaved(saved: Boolean) {
        pollSaved = saved
    }

    /** The student has answered the current poll. */
    fun isPollLocked(): Boolean = currentPoll?.pollId?.let { it in answeredPolls } == true

    /** Keeps the student's answer to a poll (-1 while none is picked). */
    fun selectPollOption(option: SelectedPollOption) {
        if (isTutorSession) return
        val list = pollResults.pollOptionsList ?: arrayListOf<SelectedPollOption>().also { pollResults.pollOptionsList = it }
        list.removeAll { it.pollId == option.pollId }
        list.add(option)
    }

    /** Sends the student's pick for the current poll, once, while it runs. */
    fun postPollOption(option: OptionData) {
        val id = currentPoll?.pollId ?: return
        if (isTutorSession || pollExpiredLive.value == true || !answeredPolls.add(id)) return
        session.answerPoll(id.toInt(), option.index ?: -1)
    }

    fun setPollsPanelVisible(visible: Boolean) {
        pollsPanelVisibleLive.value = visible
    }

    /** The tutor starts a poll: [question], options A to the [optionCount]th, [correctAnswer] the right one's index. */
    fun startPoll(question: String, optionCount: Int, correctAnswer: Int, durationSeconds: Int) {
        session.createPoll(JsonObject().apply {
            addProperty("question", question)
            addProperty("optionCount", optionCount)
            addProperty("correctAnswer", correctAnswer)
            addProperty("duration", durationSeconds)
        })
    }

    fun getDataManager(): DataManager = dataManager

    fun getMetaDataValues(): HMSMetaDataValues = session.metaDataLive().value ?: HMSMetaDataValues(chat = true)

    fun isDirectChat(): Boolean = false

    fun isChatExpanded(): Boolean = chatExpanded

    fun setChatExpanded(expanded: Boolean) {
        chatExpanded = expanded
        chatExpandedLive.value = expanded
        handRaiseRequestLive.value = expanded && handRaiseStatus
    }

    fun isGotItVisible(): Boolean = gotItVisible

    fun setGotItVisible(visible: Boolean) {
        gotItVisible = visible
    }

    fun setPrivateChatActive(active: Boolean) {
        privateChatActive = active
    }

    fun isUserBlocked(userId: String): Boolean = getMetaDataValues().blocked?.contains(userId) == true

    fun isBlocked(connectionId: String): Boolean = isUserBlocked(connectionId)

    fun onChatClosed(tag: String) = setChatTag(tag)

    fun onChatTapped(tag: String) = setChatTag(tag)

    fun setChatTag(tag: String) {
        chatTag = tag
    }

    fun postChatEnabled(enabled: Boolean) {
        chatEnabledLive.value = enabled
    }

    fun setRoomVisibility(visible: Boolean) {
        roomVisibleLive.value = visible
    }

    // Hand raise: the metadata's hr flag turns it on; a student's request is kept until answered.

    fun isHandRaiseEnabled(): Boolean = handRaiseEnabled || getMetaDataValues().hr

    fun isHandRaiseActive(): Boolean = handRaiseStatus

    fun setHandRaiseStatus(active: Boolean) {
        handRaiseStatus = active
    }

    fun onHandRaiseClicked(cancel: Boolean) {
        handRaiseStatus = !cancel
        handRaiseEventLive.value = if (cancel) HandRaiseEvent.HR_NONE else HandRaiseEvent.HR_REQ
    }

    fun isHandRaiseAvailable(): Boolean = handRaiseCount < MAX_HAND_RAISES

    fun updateHandRaiseCounter(raise: Boolean) {
        handRaiseCount = (handRaiseCount + if (raise) 1 else -1).coerceAtLeast(0)
    }

    // The tutor's changes to the room's metadata.

    /** Pins [message] for everyone (an empty text unpins). */
    fun updatePinnedMessage(message: String) {
        session.updateMeta(JsonObject().apply {
            add("pin", JsonObject().apply {
                addProperty("m", message)
                addProperty("t", System.currentTimeMillis().toString())
            })
        })
    }

    /** Blocks [userId] from the chat, or unblocks a blocked one. */
    fun updateBlockedUserMetaData(userId: String, userName: String?) {
        val blocked = ArrayList(getMetaDataValues().blocked ?: arrayListOf())
        if (!blocked.remove(userId)) blocked.add(userId)
        session.updateMeta(JsonObject().apply { add("blocked", JsonArray().apply { blocked.forEach { add(it) } }) })
    }

    // The tutor's settings (SettingsFragment): chat, private chat and hand raise go to the room's
    // metadata on the server; the notification sound and the camera stay on the device.

    private var notificationSound = true
    /** Turning chat on also turns private chat on (the older rooms' behaviour); off here. */
    val isPrivateChatEnabledLegacy = false
    val pinnedMetaLive: LiveData<HMSMetaDataValues> get() = session.metaDataLive()
    /** The camera picked in the settings: 1 the front one, 0 the back one. */
    val cameraTypeLive = MutableLiveData<Int>()
    /** The settings page was closed (false). */
    val settingsVisibleLive = MutableLiveData<Boolean>()

    val isNotificationSoundEnabled: Boolean get() = notificationSound

    fun setNotificationSoundEnabled(enabled: Boolean) {
        notificationSound = enabled
    }

    /** Opens or closes the chat on this device at once (the server's flag follows through ChatPreferences). */
    fun updateChatInStore(enabled: Boolean) = session.setChatEnabled(enabled)

    /** The room's private chat flag. */
    fun isPrivateChatOn(): Boolean = getMetaDataValues().pc

    fun setPrivateChatEnabled(enabled: Boolean) = setPrivateChatActive(enabled)

    /** Turns the room's private chat on or off for everyone. */
    fun updatePcState(enabled: Boolean) = session.updateMeta(JsonObject().apply { addProperty("pc", enabled) })

    fun setHandRaiseEnabled(enabled: Boolean) {
        handRaiseEnabled = enabled
    }

    /** Lets the students raise their hands, or stops them. */
    fun updateHandRaiseInStore(enabled: Boolean) = session.updateMeta(JsonObject().apply { addProperty("hr", enabled) })

    fun postPollCount(cameraType: Int) {
        cameraTypeLive.value = cameraType
    }

    fun setSettingsVisibility(visible: Boolean) {
        settingsVisibleLive.value = visible
    }

    // The poll leaderboard (LeaderboardFragment).

    val user: co.valmera.app.data.model.base.UserBaseModel get() = dataManager.getUser()
    val leaderboardLive: LiveData<List<co.valmera.app.data.model.antmedia.LiveLeaderboardItem>> get() = session.leaderboardLive()
    /** The leaderboard's header, footer and refresh button are hidden (true) for a student. */
    val hideViewsLive = MutableLiveData<Boolean>()

    fun setHideViewsLive(hide: Boolean) {
        hideViewsLive.value = hide
    }

    fun isRemoveParticipantDisabled(): Boolean = !isTutorSession

    fun isWebRtcEnabled(): Boolean = isTutorSession

    fun isFormattedCountEnabled(): Boolean = true

    fun shouldFormatCount(): Boolean = isFormattedCountEnabled()

    /** A count as shown: 1.2K from 1000 on, with [decimals] decimals. */
    fun buildPollNumber(count: Int, decimals: Int): String =
        if (count < 1000) count.toString() else String.format("%.${decimals}fK", count / 1000.0)

    companion object {
        const val MAX_HAND_RAISES = 5
    }

    // Stats for nerds (StatsForNerdsFragment, from the overflow menu): the room connection's statistics.

    /** The poll's countdown shows (true); the stats overlay stops it while open. */
    val pollTimerLive = MutableLiveData<Boolean>()
    val statsLive2: LiveData<co.valmera.app.data.model.hms.HMSStudentStats> get() = session.statsLive()
    val isSessionActive: Boolean get() = dataManager.isSessionActive()

    // The trial course card (TrialCourseLiveClassFragment): for a student, the session's course they have not bought.

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    val courseLive = MutableLiveData<co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails>()
    var courseDetails: co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails.Course? = null
    /** The card's arrow: the course to open. */
    val courseDetailsLive = MutableLiveData<co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails.Course?>()
    /** The card is shown full (true: no close button or offer), or as a closable card. */
    val visibilityLive = MutableLiveData(false)
    val trialCourseLive = MutableLiveData<Boolean>()
    var showTrialCourse: Boolean
        get() = trialCourseLive.value == true
        set(show) { trialCourseLive.value = show }

    private fun fetchTrialCourse() {
        disposables.add(
            dataManager.getStudentCourseDetail(dataManager.getAccessToken() ?: "", sessionId)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    courseLive.value = it
                    showTrialCourse = it.data.course != null
                }, {})
        )
    }
}
