/* Stand-in for the YouTube player library's tracker (renamed tracker.PlayerTracker): the last state, second and duration its player reported. */
package tracker

import talberen.AbstractPlayerListener
import youtubeplayer.PlayerState
import youtubeplayer.YouTubePlayer

class PlayerTracker : AbstractPlayerListener() {
    var state: PlayerState = PlayerState.UNKNOWN
        private set
    var currentSecond = 0f
        private set
    var videoDuration = 0f
        private set
    var videoId: String? = null
        private set

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        this.state = state
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        currentSecond = second
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        videoDuration = duration
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        this.videoId = videoId
    }
}
