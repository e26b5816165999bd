/*
 * Plays the audio file of a chat message item through one of two interchangeable backends and
 * keeps device state in step while it plays. play() finds the item's local file and downloads it
 * when it is missing or broken. getOrCreatePlayer then picks a backend, and startPlay drives
 * setDataSource, prepare and start in that order. Each backend reports its transitions through a
 * PlaybackStateListener, which the outer class maps onto volume boosting, proximity-sensor
 * earpiece switching and PlaybackListener callbacks. The shared player field stays set until a
 * stop callback clears it, and a pause of the lifecycle owner stops and releases any running
 * playback.
 */
package com.belrozo.videobox.util

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventCallback
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr
import com.belrozo.videobox.ptapp.mm.ZoomMessage
import com.belrozo.videobox.view.mm.MMMessageItem
import us.zoom.core.helper.ZMLog
import us.zoom.libtools.receiver.HeadsetUtil
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AudioDownloadCallback
import us.zoom.proguard.AudioFileDownloader
import us.zoom.proguard.FileUtils
import us.zoom.proguard.ToastUtil
import us.zoom.videomeetings.R

/**
 * Holds at most one backend at a time in player. context, sessionId and downloader are used to
 * look up, fetch and play messages, and construction registers the lifecycle observer at once.
 */
@SuppressLint("NewApi")
class MMAudioMessagePlayer(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val sessionId: String,
    val downloader: AudioFileDownloader,
) {

    companion object {
        private const val TAG = "MMAudioMessagePlayer"
    }

    /**
     * Holds the state and callback plumbing shared by both backends. Subclasses call
     * super.start(), super.stop(), finish() and onError2() so the listener hears about each
     * transition and isActive stays correct.
     */
    abstract class BasePlayer(val context: Context) {
        /**
         * getOrCreatePlayer sets this to true only when the backend was just created, so the
         * volume boost in onPlayerReady happens only on the first play of a fresh backend.
         */
        var isPrepared: Boolean = false
        /**
         * getOrCreatePlayer sets this to whether a wired or Bluetooth headset is connected, not to
         * whether playback began.
         */
        var isStarted: Boolean = false
        /**
         * True between a successful start() and the next stop(), finish() or onError2(). isPlaying
         * and setEarSpeakerMode read it.
         */
        var isActive: Boolean = false
            private set

        var onStateChangeListener: PlaybackStateListener? = null
        var currentItem: MMMessageItem? = null

        open val isSystemStreamControlled: Boolean
            get() = false

        abstract val playerName: String

        abstract fun setDataSource(url: String): Boolean

        abstract fun prepareFor(item: MMMessageItem)

        open fun prepare(): Boolean {
            return true
        }

        /**
         * Marks the backend active and reports onPlayerReady. Subclasses call this only after
         * their own start step has succeeded.
         */
        open fun start(): Boolean {
            isActive = true
            onStateChangeListener?.onPlayerReady(this, currentItem)
            return true
        }

        open fun pause() {
        }

        open fun resume() {
        }

        /**
         * The listener's onPlayStopped leads to resetPlayback in the outer class, which clears the
         * player field.
         */
        open fun stop() {
            isActive = false
            onStateChangeListener?.onPlayStopped(this, currentItem)
        }

        /**
         * Reports a natural end through onPlayStarted, which the outer class maps to
         * onPlayerStopped, so the backend is kept for reuse.
         */
        open fun finish() {
            isActive = false
            onStateChangeListener?.onPlayStarted(this, currentItem)
        }

        /**
         * The error codes are passed on as the position and duration arguments of onPlayProgress,
         * so the outer listener receives them through its onPlayProgress.
         */
        open fun onError2(what: Int, extra: Int) {
            isActive = false
            onStateChangeListener?.onPlayProgress(this, currentItem, what, extra)
        }

        open fun release() {
        }

        /**
         * MODE_IN_CALL routes output to the earpiece and MODE_NORMAL sends it back to the speaker.
         * Failures are only logged, and the mode stays as it was.
         */
        open fun setEarpieceMode(earSpeaker: Boolean) {
            val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                ?: return
            runCatching {
                if (earSpeaker) {
                    am.mode = AudioManager.MODE_IN_CALL
                } else {
                    am.mode = AudioManager.MODE_NORMAL
                }
            }.onFailure {
                ZMLog.e(TAG, it, "setAudioMode failed")
            }.onSuccess {
                ZMLog.w(TAG, "setAudioMode(earSpeaker): $earSpeaker")
            }
        }
    }

    /**
     * Backend for a local file, using a MediaPlayer created once per instance. After release() the
     * instance cannot play again; the outer class builds a new one once its field is cleared.
     */
    class AudioMediaPlayer(context: Context) :
        BasePlayer(context), MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

        private val mediaPlayer = MediaPlayer()
        /**
         * True after a successful pause() until resume(), start() or stop() succeeds.
         */
        private var paused: Boolean = false

        override val isSystemStreamControlled: Boolean
            get() = paused

        override val playerName: String
            get() = "AudioMediaPlayer"

        init {
            mediaPlayer.setOnCompletionListener(this)
            mediaPlayer.setOnErrorListener(this)
        }

        override fun setDataSource(url: String): Boolean {
            return runMediaOp("setDataSource failed with: $url") { it.setDataSource(url) }
        }

        override fun prepare(): Boolean {
            return runMediaOp("prepare media player failed") { it.prepare() }
        }

        override fun pause() {
            try {
                mediaPlayer.pause()
                paused = true
            } catch (e: Throwable) {
                logError(e, "pause media player failed")
            }
        }

        override fun resume() {
            try {
                mediaPlayer.start()
                paused = false
            } catch (e: Throwable) {
                logError(e, "resume media player failed")
            }
        }

        /**
         * paused is cleared and super.start() is called only when MediaPlayer.start did not throw,
         * so a failed start leaves isActive false and startPlay returns false.
         */
        override fun start(): Boolean {
            val success = runMediaOpWithCallback("start media player failed", { it.start() }) {
                paused = false
            }
            if (success) {
                // mark started once backend confirms playback started
                super.start()
            }
            return success
        }

        /**
         * super.stop() runs even if MediaPlayer.stop throws, so the listener always learns of the
         * stop and the outer player field is cleared.
         */
        override fun stop() {
            try {
                mediaPlayer.stop()
                paused = false
            } catch (e: Throwable) {
                logError(e, "stop media player failed")
            }
            super.stop()
        }

        override fun release() {
            runMediaOp("releae media player failed") { it.release() }
        }

        override fun onCompletion(mp: MediaPlayer?) {
            super.finish()
        }

        /**
         * Returning false makes MediaPlayer also call onCompletion, so an error is followed by
         * finish().
         */
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            super.onError2(what, extra)
            return false
        }

        /**
         * Stopping and resetting returns the MediaPlayer to its idle state, which setDataSource
         * requires when the instance is reused for another item.
         */
        override fun prepareFor(item: MMMessageItem) {
            runMediaOp("reset media player failed") {
                if (it.isPlaying) {
                    it.stop()
                }

                it.reset()
            }
        }

        /**
         * Pausing around the mode change and restarting afterwards lets playback continue from the
         * same position once the route has switched.
         */
        override fun setEarpieceMode(earSpeaker: Boolean) {
            pause()
            super.setEarpieceMode(earSpeaker)
            resume()
        }

        /**
         * Runs op on the shared MediaPlayer, logs any throwable with msg and turns the outcome
         * into a Boolean instead of letting the error propagate.
         */
        private fun runMediaOp(msg: String, op: (MediaPlayer) -> Unit): Boolean {
            return runCatching { op(mediaPlayer) }.reportIfFailed { logError(it, msg) }.isSuccess
        }

        /**
         * Works like runMediaOp, but callback runs only when op completed without throwing.
         */
        private fun runMediaOpWithCallback(
            msg: String,
            op: (MediaPlayer) -> Unit,
            callback: () -> Unit,
        ): Boolean {
            return runCatching { op(mediaPlayer) }
                .reportIfFailed { logError(it, msg) }
                .onSuccess { callback() }
                .isSuccess
        }

        private fun logError(e: Throwable, msg: String) {
            ZMLog.e(TAG, e, msg)
        }

        /**
         * Returns the same Result, so calls can keep chaining after it.
         */
        private fun Result<*>.reportIfFailed(
            action: (Throwable) -> Unit,
        ): Result<*> {
            return onFailure {
                action(it)
            }
        }
    }

    /**
     * Backend that hands the URL to the audio session manager. The backend gets no completion
     * event from the manager, so it ends playback itself with a timer set to the message's
     * duration.
     */
    class AudioV2Player(context: Context) : BasePlayer(context) {

        private var audioUrl: String? = null
        private var durationMs = 0L

        /**
         * Bound to the looper of the thread that builds this backend. checkNotNull throws if that
         * thread has no looper, so creation must happen on a looper thread.
         */
        private val handler = Handler(checkNotNull(Looper.myLooper()))
        /**
         * When the timer fires, this calls the base finish() to report the end of playback.
         */
        private val stopRunnable = Runnable { super.finish() }

        override val playerName: String
            get() = "AudioV2Player"

        /**
         * audioDuration is taken as seconds: a value of 12 gives a 12000 ms timer. A value of 0
         * sets no timer, so this backend then reports no end.
         */
        override fun prepareFor(item: MMMessageItem) {
            durationMs = 1000L * item.audioDuration
        }

        override fun setDataSource(url: String): Boolean {
            audioUrl = url

            // loudspeaker is off while a headset is connected
            if (isStarted) {
                IMAudioSessionMgr.getInstance().setLoudspeakerStatus(false)
            } else {
                IMAudioSessionMgr.getInstance().setLoudspeakerStatus(true)
            }

            return true
        }

        /**
         * Returns false without touching the session when no URL was set. Any pending timer is
         * removed before posting, so only one end event is scheduled per start.
         */
        override fun start(): Boolean {
            val url = audioUrl ?: return false

            IMAudioSessionMgr.getInstance().playVoice(url)
            if (durationMs > 0) {
                handler.removeCallbacks(stopRunnable)
                handler.postDelayed(stopRunnable, durationMs)
            }
            return super.start()
        }

        /**
         * Removing the timer keeps a stopped playback from reporting finish() later.
         */
        override fun stop() {
            IMAudioSessionMgr.getInstance().stopPlaySoundFile()
            handler.removeCallbacks(stopRunnable)
            super.stop()
        }

        /**
         * The loudspeaker is turned off in earpiece mode and on otherwise, and then the base class
         * switches the audio mode.
         */
        override fun setEarpieceMode(earSpeaker: Boolean) {
            IMAudioSessionMgr.getInstance().setLoudspeakerStatus(!earSpeaker)
            super.setEarpieceMode(earSpeaker)
        }
    }

    /**
     * Set by getOrCreatePlayer and kept until resetPlayback clears it after a stop. A finished
     * backend stays here and is reused for the next item.
     */
    private var player: BasePlayer? = null
    /**
     * Typed as Any, so no SensorEventCallback is created on versions below N. It is built once and
     * reused for each registration.
     */
    private var proximityCallback: Any? = null

    var listener: PlaybackListener? = null

    /**
     * volumeAdjusted, savedVolume and adjustedVolume together describe one boost made by
     * setVolume. A value of -1 means none, and restoreVolume resets all three.
     */
    private var volumeAdjusted: Boolean = false
    private var savedVolume: Int = -1
    private var adjustedVolume: Int = -1

    /**
     * ON_PAUSE stops and releases the backend, so audio does not keep playing after the owner
     * leaves the foreground.
     */
    init {
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (event === Lifecycle.Event.ON_PAUSE) {
                    ZMLog.w(TAG, "LifecycleOwner onPause, stop playing(if exists) now")
                    stopPlay(true)
                }
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun isHeadsetConnected(): Boolean {
        return HeadsetUtil.getInstance().isBluetoothHeadsetOn() || HeadsetUtil.getInstance().isWiredHeadsetOn()
    }

    /**
     * Boosts music volume only when it is at most 60 percent of the maximum. On any failure the
     * three fields are reset, so restoreVolume does nothing.
     */
    @Suppress("Deprecation")
    private fun setVolume() {
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return

        runCatching {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

            // With a maximum of 15, a volume of 9 or less (9 <= 9.0) is raised to (15 *
            // 0.8).toInt() = 12, while a volume of 10 is left alone.
            if (savedVolume <= maxVolume * 0.6) {
                adjustedVolume = (maxVolume * 0.8).toInt()
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    adjustedVolume,
                    0
                )
                volumeAdjusted = true
            }
        }.onFailure {
            ZMLog.e(TAG, it, "setVolume failed")
            volumeAdjusted = false
            savedVolume = -1
            adjustedVolume = -1
        }
    }

    /**
     * Restores the saved level only if the boost was applied. The boost state is cleared in every
     * case, even when AudioManager is unavailable.
     */
    private fun restoreVolume() {
        if (!volumeAdjusted || savedVolume < 0) {
            return
        }

        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        if (audioManager != null) {
            runCatching {
                // If the user changed the volume during playback, the current level no longer
                // equals adjustedVolume and their choice is kept.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == adjustedVolume) {
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        savedVolume,
                        0
                    )
                }
            }.onFailure {
                ZMLog.e(TAG, it, "restoreVolume failed")
            }
        }

        volumeAdjusted = false
        savedVolume = -1
        adjustedVolume = -1
    }

    // Proximity monitoring is only used on Android N and above
    private fun startMonitorProximity() {
        if (!ZmOsUtils.isAtLeastN()) {
            return
        }

        // The callback passes near or far to setEarSpeakerMode, which acts only on an active
        // backend.
        if (proximityCallback == null) {
            proximityCallback = object : SensorEventCallback() {
                override fun onSensorChanged(event: SensorEvent?) {
                    val s = event?.sensor ?: return
                    if (s.type != Sensor.TYPE_PROXIMITY) {
                        return
                    }

                    if (isHeadsetConnected()) { // proximity is ignored while a headset is connected
                        return
                    }

                    val distance = event.values.getOrNull(0) ?: return

                    // With a range above 3 the sensor reports distances, otherwise anything below the maximum means near
                    val maximumRange = event.sensor.maximumRange
                    ZMLog.w(
                        TAG, "onSensorChanged, distance=%.2f, maxRange=%.2f",
                        distance,
                        maximumRange
                    )
                    // With a maximum range of 5, a distance of 0 counts as near and 5 as far. With
                    // a binary sensor whose maximum is 1, 0 is near and 1 is far.
                    if (maximumRange.toInt() > 3) {
                        setEarSpeakerMode(distance <= 3f)
                    } else {
                        setEarSpeakerMode(distance < event.sensor.maximumRange)
                    }
                }
            }
        }

        // If the sensor service or the proximity sensor is missing, monitoring stays off and no
        // error is raised.
        try {
            val manager = context.getSystemService(Context.SENSOR_SERVICE)
                    as? SensorManager ?: return

            val sensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY) ?: return
            val callback = (proximityCallback as? SensorEventCallback) ?: return
            manager.registerListener(callback, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "startMonitorProximity failed")
        }
    }

    /**
     * Unregisters the callback if one was ever created. It does nothing below N or before the
     * first start.
     */
    private fun stopMonitorProximity() {
        if (!ZmOsUtils.isAtLeastN()) return

        val callback = proximityCallback as? SensorEventCallback ?: return
        try {
            val manager =
                context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
            manager.unregisterListener(callback)
        } catch (e: Exception) {
            ZMLog.e(TAG, e, "stopMonitorProximity failed")
        }
    }

    /**
     * Called after a backend start has succeeded. The boost applies only when isPrepared is true,
     * that is, on a freshly created backend.
     */
    private fun onPlayerReady(player: BasePlayer, item: MMMessageItem) {
        if (player.isPrepared) {
            setVolume()
        }
        startMonitorProximity()
        listener?.onAudioModeChanged(item)
    }

    /**
     * Reached on a natural end or an error. Proximity monitoring stops, but the backend and the
     * volume boost stay until a stop.
     */
    private fun onPlayerStopped(item: MMMessageItem) {
        stopMonitorProximity()
        listener?.onPlayInterrupted(item)
    }

    /**
     * Reached on every stop(). Clearing player means the next play builds a new backend.
     */
    private fun resetPlayback(item: MMMessageItem) {
        player = null
        stopMonitorProximity()
        restoreVolume()
        listener?.onPlayStopped(item)
    }

    private fun notifyProgress(item: MMMessageItem, position: Int, duration: Int) {
        listener?.onPlayProgress(item, position, duration)
    }

    val isPlaying: Boolean
        get() = player?.isActive ?: false

    /**
     * isPlaying is false after a finish, so a finished backend is reused here rather than stopped
     * and released.
     */
    fun play(item: MMMessageItem) {
        // A running playback is stopped and released before the new item is played.
        if (isPlaying) {
            stopPlay(true)
        }

        playMessage(item)
    }

    /**
     * Nothing happens when the message or its local path cannot be found. An existing file plays
     * at once; if starting it fails, the file is deleted and downloaded again. A missing file goes
     * straight to download.
     */
    private fun playMessage(item: MMMessageItem) {
        val message: ZoomMessage = AnalyticsTracker.getMessage(sessionId, item.messageId, item.isComment()) ?: return
        val path = message.getLocalFilePath(0) ?: return
        item.localFilePath = path
        var needDownload = true
        if (FileUtils.exists(path)) {
            needDownload = false
            listener?.onAudioReady(item)
            if (!startPlay(item)) {
                ZMLog.e(
                    TAG,
                    "play failed with $path, file might be broken, retry download and play"
                )

                // The audio file is broken with some unknown reasons, we need to retry play it
                FileUtils.delete(item.localFilePath)
                needDownload = true
            }
        }

        if (needDownload) {
            downloadAndPlay(item)
        }
    }

    /**
     * Message types that are not voice streams are downloaded whatever their state.
     */
    private fun downloadAndPlay(item: MMMessageItem) {
        val mode = item.messageState
        // these message types are only downloaded in states 2 and 3
        if (isVoiceStream(item.messageType) && mode != 2 && mode != 3) {
            return
        }

        downloader.download(item, object : AudioDownloadCallback {
            override fun onDownloadSuccess(finishedItem: MMMessageItem) {
                listener?.onAudioReady(finishedItem)
                // Plays the requested item, not finishedItem. If the fresh file also fails, a
                // toast is shown and there is no further retry.
                if (!startPlay(item)) {
                    ToastUtil.show(R.string.zm_mm_msg_play_audio_failed, Toast.LENGTH_LONG)
                }
            }

            override fun onDownloadFailed(errorMessage: String, finishedItem: MMMessageItem) {
                ZMLog.e(TAG, "downloadAudioFile failed with ${finishedItem.messageId}: $errorMessage")

                // Stops and releases any current backend, so no earlier playback continues after a
                // failed download.
                stopPlay(true)
            }

        })
    }

    /**
     * Chooses a backend only when none exists: types 56 and 57 get AudioV2Player, and all others
     * get AudioMediaPlayer. An existing backend is reused for any type, and its per-item state is
     * reset on each call.
     */
    private fun getOrCreatePlayer(item: MMMessageItem): BasePlayer {
        var dirty = false
        if (player == null) {
            player = if (isCallStream(item.messageType)) {
                AudioV2Player(context)
            } else {
                AudioMediaPlayer(context)
            }

            // Maps the backend callbacks: onPlayStarted comes from finish() and goes to
            // onPlayerStopped, onPlayStopped goes to resetPlayback, onPlayerReady to the outer
            // onPlayerReady, and onPlayProgress to notifyProgress. A null currentItem drops the
            // event.
            player!!.onStateChangeListener = object : PlaybackStateListener {
                override fun onPlayStarted(player: BasePlayer, item: MMMessageItem?) {
                    item?.let { onPlayerStopped(it) }
                }

                override fun onPlayStopped(player: BasePlayer, item: MMMessageItem?) {
                    item?.let { resetPlayback(it) }
                }

                override fun onPlayerReady(player: BasePlayer, item: MMMessageItem?) {
                    item?.let { this@MMAudioMessagePlayer.onPlayerReady(player, it) }
                }

                override fun onPlayProgress(
                    player: BasePlayer,
                    item: MMMessageItem?,
                    position: Int,
                    duration: Int,
                ) {
                    item?.let { notifyProgress(it, position, duration) }
                }
            }
            listener?.onPlayerCreated(item, player!!.playerName)
            dirty = true
        }

        player!!.apply {
            isPrepared = dirty
            // AudioV2Player.setDataSource reads this to choose the loudspeaker state, so it must
            // be set before startPlay calls setDataSource.
            isStarted = isHeadsetConnected()
            currentItem = item
            prepareFor(item)
        }

        listener?.onPlayRequested(item)

        return player!!
    }

    /**
     * Proximity events that arrive after playback has ended are ignored.
     */
    private fun setEarSpeakerMode(earSpeaker: Boolean) {
        player?.takeIf { it.isActive }?.setEarpieceMode(earSpeaker)
    }

    /**
     * With release false, the backend is only stopped. stop() already clears the player field
     * through the listener, so release() acts on the captured instance.
     */
    fun stopPlay(release: Boolean) {
        player?.let {
            ZMLog.i(TAG, "stop play message: ${it.currentItem?.messageId}, release: $release")
            it.stop()
            if (release) {
                it.release()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startPlay(item: MMMessageItem): Boolean {
        val path = item.localFilePath ?: return false
        ZMLog.i(
            TAG,
            "startPlay message: ${item.messageId}, type: ${item.messageType}, path: $path"
        )

        if (!FileUtils.exists(path)) {
            return false
        }

        val playerToUse = getOrCreatePlayer(item)
        val success = playerToUse.run {
            // Short-circuits: prepare runs only after setDataSource succeeds, and start only after
            // prepare succeeds, so the first failure skips the rest.
            setDataSource(path) && prepare() && start()
        }
        if (!success) {
            ZMLog.w(
                TAG,
                "startPlay message ${item.messageId} failed, release player now"
            )
            // Stopping reports onPlayStopped, so listeners hear about the failure and the next
            // attempt gets a new backend.
            stopPlay(true)
        }

        return success
    }

    /**
     * With no backend, any stream may change. Otherwise AudioV2Player allows only types 56 and 57
     * and AudioMediaPlayer only the others; for example, 57 is refused while AudioMediaPlayer is
     * the backend.
     */
    fun canChangeVolume(stream: Int): Boolean {
        return when (val p = player ?: return true) {
            is AudioV2Player -> isCallStream(stream)
            is AudioMediaPlayer -> !isCallStream(stream)
            else -> throw IllegalStateException("Unknown player type: $p")
        }
    }

    private fun isVoiceStream(stream: Int): Boolean {
        return stream == 3 || stream == 56
    }

    /**
     * Type 56 passes both this check and isVoiceStream.
     */
    private fun isCallStream(stream: Int): Boolean {
        return stream == 57 || stream == 56
    }

    /**
     * onAudioReady fires before each attempt to play a local file, onPlayerCreated fires once per
     * new backend, and onPlayRequested fires on every getOrCreatePlayer call.
     */
    interface PlaybackListener {
        fun onAudioReady(item: MMMessageItem)
        fun onAudioModeChanged(item: MMMessageItem)
        fun onPlayRequested(item: MMMessageItem?)
        fun onPlayInterrupted(item: MMMessageItem)
        fun onPlayStopped(item: MMMessageItem)
        fun onPlayProgress(item: MMMessageItem, position: Int, duration: Int)
        fun onPlayerCreated(item: MMMessageItem, name: String)
    }

    /**
     * finish() reports through onPlayStarted, and onError2() reports through onPlayProgress with
     * the error codes in place of position and duration.
     */
    interface PlaybackStateListener {
        fun onPlayerReady(player: BasePlayer, item: MMMessageItem?)
        fun onPlayStarted(player: BasePlayer, item: MMMessageItem?)
        fun onPlayStopped(player: BasePlayer, item: MMMessageItem?)
        fun onPlayProgress(player: BasePlayer, item: MMMessageItem?, position: Int, duration: Int)
    }
}
