/*
 * Stand-in for the YouTube player library's seek bar (renamed co.valmera.app.ui.common.youtube.ui.
 * views.YouTubePlayerSeekBar): a seek bar with the current time and the duration beside it, moved
 * by the player's seconds; a drag by the user is handed to its listener.
 */
package co.valmera.app.ui.common.youtube.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import seekbar.YouTubePlayerSeekBarListener
import talberen.TalbeRen
import youtubeplayer.PlaybackQuality
import youtubeplayer.PlayerError
import youtubeplayer.PlayerState
import youtubeplayer.YouTubePlayer

/**
 * Shows the current time, a seek bar and the duration in one row, moved by the player's whole
 * seconds; a released drag goes to the listener's seekTo.
 */
class YouTubePlayerSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), TalbeRen {

    val seekBar = SeekBar(context)
    val currentTime = TextView(context)
    val totalTime = TextView(context)
    private var listener: YouTubePlayerSeekBarListener? = null
    private var showBuffering = false

    init {
        orientation = HORIZONTAL
        addView(currentTime)
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(totalTime)
        currentTime.text = format(0f)
        totalTime.text = format(0f)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) currentTime.text = format(progress.toFloat())
            }

            // No drag flag is set, so seconds arriving mid-drag still move the thumb, unlike the
            // library, which ignores them until release.
            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {
                listener?.seekTo(bar.progress.toFloat())
            }
        })
    }

    private fun format(seconds: Float): String {
        val s = seconds.toInt()
        return "%d:%02d".format(s / 60, s % 60)
    }

    fun setYoutubePlayerSeekBarListener(listener: YouTubePlayerSeekBarListener) {
        this.listener = listener
    }

    fun setShowBufferingProgress(show: Boolean) {
        showBuffering = show
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        seekBar.progress = second.toInt()
        currentTime.text = format(second)
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        seekBar.max = duration.toInt()
        totalTime.text = format(duration)
    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
        if (showBuffering) seekBar.secondaryProgress = (loadedFraction * seekBar.max).toInt()
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        if (state == PlayerState.ENDED) seekBar.progress = seekBar.max
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {}
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {}
    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {}
    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: Float) {}
    override fun onReady(youTubePlayer: YouTubePlayer) {}
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}
}
