package session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.hms.HMSMetaDataValues
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import scheduler.SchedulerProvider
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The live room's shared state: its chat messages, participants, metadata (pin, blocked, private
 * chat, hand raise, chat flag) and polls, kept in step with the server's room (the session's
 * events, fetched after the last one seen, every [POLL_SECONDS] s while the room is open, until the session
 * has ended). The
 * screens of the room read it through [getInstance]; its event bus carries the room's UI events
 * (chat enabled or disabled, fragment switches).
 */
class SessionManager private constructor() {

    companion object {
        const val POLL_SECONDS = 1L
        private val INSTANCE = SessionManager()
        private var draft = ""

        @JvmStatic
        fun getInstance(): SessionManager = INSTANCE

        /** The unsent chat text kept over a pause. */
        fun draftMessage(): String = draft

        fun setDraftMessage(message: String) {
            draft = message
        }
    }

    val eventBus: EventBus = EventBus()
    val participantCount = MutableLiveData<Int>()
    val sessionCount = MutableLiveData<Int>()

    private val messages = CopyOnWriteArrayList<Messages>()
    private val roomParticipants = CopyOnWriteArrayList<RoomParticipants>()
    private val inputDisabled = AtomicBoolean(false)
    private val inputDisabledLive = MutableLiveData(false)
    private val chatEnabledLive = MutableLiveData<Boolean>()
    private val messageUpdateLive = MutableLiveData<Boolean>()
    private val metaLive = MutableLiveData<HMSMetaDataValues>()
    private val pollsLive = MutableLiveData<List<JsonObject>>()
    private val leaderboardLive = MutableLiveData<List<co.valmera.app.data.model.antmedia.LiveLeaderboardItem>>()
    private val errorLive = MutableLiveData<String>()
    private val statsLive = MutableLiveData<co.valmera.app.data.model.hms.HMSStudentStats>()
    private val endedLive = MutableLiveData(false)
    private var failedFetches = 0
    private var lastRoundTrip = -1L
    private var removedPosition = -1
    private var lastSeq = 0
    private var disposables = CompositeDisposable()
    private var dataManager: DataManager? = null
    private var schedulers: SchedulerProvider? = null
    var sessionId = 0
        private set

    fun chatMessages(): List<Messages> = messages

    fun participants(): CopyOnWriteArrayList<RoomParticipants> = roomParticipants

    fun inputDisabled(): AtomicBoolean = inputDisabled

    fun inputDisabledLive(): LiveData<Boolean> = inputDisabledLive

    fun chatEnabledLive(): LiveData<Boolean> = chatEnabledLive

    /** True when a message was added, false when one was removed ([removedMessagePosition]). */
    fun messageUpdateLive(): LiveData<Boolean> = messageUpdateLive

    fun removedMessagePosition(): Int = removedPosition

    fun metaDataLive(): LiveData<HMSMetaDataValues> = metaLive

    fun pollsLive(): LiveData<List<JsonObject>> = pollsLive

    /** The students ranked by their correct answers in the polls that have ended. */
    fun leaderboardLive(): LiveData<List<co.valmera.app.data.model.antmedia.LiveLeaderboardItem>> = leaderboardLive

    /**
     * The room connection's statistics after each fetch of its events: the kbit/s it brought, the
     * fetches lost and the change of the round trip (jitter, ms). The video is the device host's
     * stand-in area, which receives no audio or video bytes and no frames.
     */
    fun statsLive(): LiveData<co.valmera.app.data.model.hms.HMSStudentStats> = statsLive

    private fun measure(response: JsonObject, sent: Long) {
        val roundTrip = (System.nanoTime() - sent) / 1_000_000
        val jitter = (if (lastRoundTrip < 0) 0 else Math.abs(roundTrip - lastRoundTrip)).toString()
        lastRoundTrip = roundTrip
        val kbps = String.format(java.util.Locale.US, "%.1f", response.toString().toByteArray().size * 8 / 1000.0 / POLL_SECONDS)
        val lost = failedFetches.toString()
        statsLive.postValue(co.valmera.app.data.model.hms.HMSStudentStats(
            bitrate = kbps, bitrateA = "0", bitrateV = "0", dropped_frames = "0", jitterA = jitter, jitterV = jitter,
            packetsLost = lost, packetsLostA = lost, packetsLostV = lost
        ))
    }

    /** The session was ended for everyone (by its tutor): the room has closed. */
    fun endedLive(): LiveData<Boolean> = endedLive

    /** A refusal from the server (a blocked user's message, a closed chat), or a notice of the chat's state. */
    fun errorLive(): LiveData<String> = errorLive

    /** Tells the room's screens that the chat was turned on or off ([message]), as [userId]'s notice. */
    fun showChatStatus(enable: Boolean, userId: Int, message: String) {
        errorLive.value = message
    }

    fun setChatEnabled(enabled: Boolean) {
        chatEnabledLive.postValue(enabled)
    }

    /** Opens the room of [sessionId]: its events are fetched at once and then every [POLL_SECONDS] s. */
    fun start(dataManager: DataManager, schedulers: SchedulerProvider, sessionId: Int) {
        stop()
        this.dataManager = dataManager
        this.schedulers = schedulers
        this.sessionId = sessionId
        messages.clear()
        roomParticipants.clear()
        pollsLive.value = emptyList()
        leaderboardLive.value = emptyList()
        metaLive.value?.let { metaLive.value = it.copy(pin = null) }
        endedLive.value = false
        lastSeq = 0
        failedFetches = 0
        lastRoundTrip = -1
        disposables = CompositeDisposable()
        disposables.add(
            Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, schedulers.io())
                .concatMap {
                    val sent = System.nanoTime()
                    dataManager.getLiveRoomEvents(dataManager.getAccessToken(), sessionId, lastSeq)
                        .subscribeOn(schedulers.io())
                        .doOnNext { measure(it, sent) }.doOnError { failedFetches++ }.onErrorResumeNext(Observable.empty())
                        .observeOn(schedulers.ui())
                        .doOnNext { apply(it) }
                }
                .subscribe({}, {})
        )
    }

    fun stop() {
        disposables.dispose()
    }

    /** Ends the session for everyone (its tutor): the room stops fetching its events and the server ends the session. */
    fun end() {
        stop()
        val dm = dataManager ?: return
        val s = schedulers ?: return
        disposables = CompositeDisposable()
        disposables.add(dm.endLiveSession(dm.getAccessToken(), sessionId).subscribeOn(s.io()).observeOn(s.ui())
            .subscribe({}, { errorLive.value = errorMessage(it) }))
    }

    /** Clears the unread state kept for the side menu's chat (nothing is kept between openings). */
    fun reset() {
        removedPosition = -1
    }

    /** Sends a chat message; [isPrivate] sends it to the tutor alone. */
    fun sendMessage(message: String, isPrivate: Boolean = false) {
        val dm = dataManager ?: return
        val body = JsonObject().apply {
            addProperty("message", message)
            addProperty("isPrivate", isPrivate)
        }
        send(dm.postLiveRoomMessage(dm.getAccessToken(), sessionId, body))
    }

    /** Changes the room's metadata (the tutor's pin, block, private chat, hand raise and chat flags). */
    fun updateMeta(body: JsonObject) {
        val dm = dataManager ?: return
        send(dm.updateLiveRoomMeta(dm.getAccessToken(), sessionId, body))
    }

    /** Starts a poll {question, optionCount, correctAnswer, duration} (the tutor). */
    fun createPoll(body: JsonObject) {
        val dm = dataManager ?: return
        send(dm.createLivePoll(dm.getAccessToken(), sessionId, body))
    }

    /** Answers a poll with the option at [option]. */
    fun answerPoll(pollId: Int, option: Int) {
        val dm = dataManager ?: return
        send(dm.answerLivePoll(dm.getAccessToken(), sessionId, pollId, JsonObject().apply { addProperty("option", option) }))
    }

    private fun send(call: Observable<JsonObject>) {
        val s = schedulers ?: return
        disposables.add(
            call.subscribeOn(s.io()).observeOn(s.ui()).subscribe({ apply(it) }, { errorLive.value = errorMessage(it) })
        )
    }

    /** The server's message of a refused call, else the failure's own. */
    private fun errorMessage(error: Throwable): String? =
        (error as? co.valmera.app.data.network.retrofit.RetrofitException)?.getErrorMessage() ?: error.message

    /** Takes in the room's events: the participants (which the chat's message updates read), new messages, the metadata and the polls. */
    private fun apply(response: JsonObject) {
        val data = response.getAsJsonObject("data") ?: return
        if (data.get("ended")?.asBoolean == true) {
            stop()
            endedLive.value = true
            return
        }
        val gson = com.google.gson.Gson()
        data.getAsJsonArray("participants")?.let { list ->
            val now = list.map { gson.fromJson(it, RoomParticipants::class.java) }
            if (now != roomParticipants.toList()) {
                roomParticipants.clear()
                roomParticipants.addAll(now)
                participantCount.value = now.size
                sessionCount.value = now.size
            }
        }
        data.getAsJsonArray("messages")?.forEach {
            val m = it.asJsonObject
            lastSeq = maxOf(lastSeq, m.get("seq").asInt)
            messages.add(gson.fromJson(m, Messages::class.java))
            messageUpdateLive.value = true
        }
        data.getAsJsonObject("meta")?.let {
            val meta = gson.fromJson(it, HMSMetaDataValues::class.java)
            if (meta != metaLive.value) {
                metaLive.value = meta
                if (chatEnabledLive.value != meta.chat) chatEnabledLive.value = meta.chat
                val mine = dataManager?.getUserId()?.toString()
                val blocked = meta.blocked?.contains(mine) == true
                if (inputDisabled.get() != blocked) {
                    inputDisabled.set(blocked)
                    inputDisabledLive.value = blocked
                }
            }
        }
        data.getAsJsonArray("polls")?.let { pollsLive.value = it.map { p -> p.asJsonObject } }
        data.getAsJsonArray("leaderboard")?.let { list ->
            val now = list.map { gson.fromJson(it, co.valmera.app.data.model.antmedia.LiveLeaderboardItem::class.java) }
            if (now != leaderboardLive.value) leaderboardLive.value = now
        }
    }
}
