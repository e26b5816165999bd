/*
 * Stand-in for the YouTube player library's view (renamed co.valmera.app.ui.common.youtube.player.
 * views.YouTubePlayerView). The real view hosts YouTube's iframe player in a web view; this one
 * hosts the custom controls over an empty frame and drives a [StandInYouTubePlayer], which plays
 * nothing but reports the states and seconds that the controls ask for. Full screen is a flag told
 * to the [PlayerCallback]s.
 */
package co.valmera.app.ui.common.youtube.player.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import talberen.PlayerCallback
import talberen.TalbeRen
import youtubeplayer.StandInYouTubePlayer

class YouTubePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The player behind the view; [videoDuration] is the loaded video's length in seconds. */
    val player = StandInYouTubePlayer()
    private val fullScreenListeners = LinkedHashSet<PlayerCallback>()
    private var fullScreen = false

    var videoDuration: Float
        get() = player.duration
        set(value) {
            player.duration = value
        }

    /** Replaces the library's own controls with this layout, inflated into the view. */
    fun inflateCustomPlayerUi(layoutId: Int): View {
        removeAllViews()
        return LayoutInflater.from(context).inflate(layoutId, this, true).let { getChildAt(childCount - 1) }
    }

    /** The player is ready once the view is laid out: the listener's onReady follows. */
    fun initialize(listener: TalbeRen) {
        player.addListener(listener)
        post { player.ready() }
    }

    fun addFullScreenListener(listener: PlayerCallback) = fullScreenListeners.add(listener)

    fun isFullScreen(): Boolean = fullScreen

    fun enterFullScreen() {
        if (fullScreen) return
        fullScreen = true
        fullScreenListeners.forEach { it.enterFullscreen() }
    }

    fun exitFullScreen() {
        if (!fullScreen) return
        fullScreen = false
        fullScreenListeners.forEach { it.exitFullscreen() }
    }

    fun release() = player.pause()
}
