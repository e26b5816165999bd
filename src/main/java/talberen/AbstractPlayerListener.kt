/*
 * Every TalbeRen callback here does nothing, so events a subclass does not override are dropped
 * silently. A subclass that overrides only onCurrentSecond, for example, still satisfies all ten
 * callbacks but ignores errors, state changes and the rest; it must override onError itself if
 * failures should be reported.
 */
package talberen

import youtubeplayer.PlaybackQuality
import youtubeplayer.PlayerError
import youtubeplayer.PlayerState
import youtubeplayer.YouTubePlayer

/**
 * Implements [TalbeRen] with empty methods, so subclasses override only the events they need.
 */
abstract class AbstractPlayerListener : TalbeRen {
    override fun onApiChange(youTubePlayer: YouTubePlayer) {

    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {

    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {

    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {

    }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: Float) {

    }

    override fun onReady(youTubePlayer: YouTubePlayer) {

    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {

    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {

    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {

    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {

    }
}
