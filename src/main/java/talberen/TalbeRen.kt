/*
 * Declares ten player event callbacks, each of which receives the YouTubePlayer that raised it, so
 * a listener can tell which player an event came from. Timing values such as the current second,
 * duration, playback rate and loaded fraction arrive as Float.
 */
package talberen

import youtubeplayer.PlaybackQuality
import youtubeplayer.PlayerError
import youtubeplayer.PlayerState
import youtubeplayer.YouTubePlayer

/**
 * Receives events from a [YouTubePlayer].
 */
interface TalbeRen {

    fun onApiChange(youTubePlayer: YouTubePlayer)

    fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float)

    fun onError(youTubePlayer: YouTubePlayer, error: PlayerError)

    fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality)

    fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: Float)

    fun onReady(youTubePlayer: YouTubePlayer)

    fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState)

    fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float)

    fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String)

    fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float)
}
