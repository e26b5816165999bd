/*
 * Stand-in for the YouTube player library's fade helper (renamed app.format.ControlsHelper): shows
 * or hides the controls on a tap, and hides them after a delay while the video plays.
 */
package app.format

import android.view.View
import talberen.AbstractPlayerListener
import youtubeplayer.PlayerState
import youtubeplayer.YouTubePlayer

class ControlsHelper(private val target: View) : AbstractPlayerListener() {
    private var fadeDuration = 300L
    private var hideDelay = 3000L
    private var playing = false
    private val hide = Runnable { show(false) }

    fun setFadeDuration(duration: Long) {
        fadeDuration = duration
    }

    fun setHideDelay(delay: Long) {
        hideDelay = delay
    }

    val isVisible: Boolean get() = target.visibility == View.VISIBLE

    fun toggleVisibility() = show(!isVisible)

    private fun show(visible: Boolean) {
        target.removeCallbacks(hide)
        target.animate().cancel()
        target.alpha = 1f
        target.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible && playing) target.postDelayed(hide, hideDelay + fadeDuration)
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        playing = state == PlayerState.PLAYING
        if (!playing) show(true) else if (isVisible) show(true)
    }
}
