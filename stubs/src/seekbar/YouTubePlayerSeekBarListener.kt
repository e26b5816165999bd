/* Stand-in for the YouTube player library's seek bar listener (renamed seekbar.*): told where the user dragged to. */
package seekbar

interface YouTubePlayerSeekBarListener {
    fun seekTo(time: Float)
}
