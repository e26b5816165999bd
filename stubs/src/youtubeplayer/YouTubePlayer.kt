/*
 * Stand-in for the YouTube player library's player (renamed youtubeplayer.* here). The real one
 * plays the video in a web view through YouTube's iframe API; that can't be had here, so this
 * stand-in plays nothing: it keeps the state, position, rate and duration that the controls
 * drive and reports each change to its listeners, as the library does.
 */
package youtubeplayer

import talberen.TalbeRen

enum class PlayerState { UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED }

enum class PlaybackQuality { UNKNOWN, SMALL, MEDIUM, LARGE, HD720, HD1080, HIGH_RES, DEFAULT }

enum class PlayerError { UNKNOWN, INVALID_PARAMETER_IN_REQUEST, HTML_5_PLAYER, VIDEO_NOT_FOUND, VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER }

interface YouTubePlayer {
    fun loadVideo(videoId: String, startSeconds: Float)
    fun cueVideo(videoId: String, startSeconds: Float)
    fun play()
    fun pause()
    fun seekTo(time: Float)
    fun setPlaybackRate(playbackRate: Float)
    fun addListener(listener: TalbeRen): Boolean
    fun removeListener(listener: TalbeRen): Boolean
}

/**
 * The stand-in player: a loaded video is "ready", then playing from its start second; [duration]
 * is what the library would read from the video (set by the view that loads it).
 */
class StandInYouTubePlayer(var duration: Float = 0f) : YouTubePlayer {
    private val listeners = LinkedHashSet<TalbeRen>()
    var videoId: String? = null
        private set
    var state = PlayerState.UNSTARTED
        private set
    var second = 0f
        private set
    var rate = 1f
        private set

    private fun each(event: (TalbeRen) -> Unit) = listeners.toList().forEach(event)

    private fun state(value: PlayerState) {
        state = value
        each { it.onStateChange(this, value) }
    }

    fun ready() = each { it.onReady(this) }

    override fun loadVideo(videoId: String, startSeconds: Float) {
        cueVideo(videoId, startSeconds)
        play()
    }

    override fun cueVideo(videoId: String, startSeconds: Float) {
        this.videoId = videoId
        each { it.onVideoId(this, videoId) }
        each { it.onVideoDuration(this, duration) }
        state(PlayerState.BUFFERING)
        second = startSeconds
        each { it.onCurrentSecond(this, second) }
        state(PlayerState.VIDEO_CUED)
    }

    override fun play() {
        if (videoId != null) state(PlayerState.PLAYING)
    }

    override fun pause() {
        if (state == PlayerState.PLAYING) state(PlayerState.PAUSED)
    }

    override fun seekTo(time: Float) {
        second = time.coerceIn(0f, duration.coerceAtLeast(0f))
        each { it.onCurrentSecond(this, second) }
    }

    /** Moves the playing video on by some seconds, as time passing would. */
    fun advance(seconds: Float) {
        if (state != PlayerState.PLAYING) return
        seekTo(second + seconds)
        if (second >= duration) state(PlayerState.ENDED)
    }

    override fun setPlaybackRate(playbackRate: Float) {
        rate = playbackRate
        each { it.onPlaybackRateChange(this, playbackRate) }
    }

    override fun addListener(listener: TalbeRen) = listeners.add(listener)

    override fun removeListener(listener: TalbeRen) = listeners.remove(listener)
}
