/*
 * Runs a custom control overlay for an embedded YouTube player. It binds the overlay views during
 * construction, routes their clicks to player calls, and updates icons, buffering state and layout
 * when player events arrive. A PlayerTracker registered as a listener supplies the state, current
 * second and duration that the play/pause, seek, ready and end-of-video logic read. A
 * ControlsHelper fades the controls, and the seek bar follows playback and sends user seeks back
 * to the player. Speeds come from a popup built once from a fixed list. The fullscreen callbacks
 * resize views, set window flags and rotate the hosting activity.
 */
package ytplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.exoplayer.presenter.PlaybackSpeedOption
import app.exoplayer.presenter.TrackOptionClickListener
import app.format.ControlsHelper
import app.ui.binding.SpeedPopupBinding
import co.valmera.app.ui.common.youtube.player.views.YouTubePlayerView
import co.valmera.app.ui.common.youtube.ui.views.YouTubePlayerSeekBar
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.nick.ttqov.R
import extensions.toVisibility
import seekbar.YouTubePlayerSeekBarListener
import tracker.PlayerTracker
import youtubeplayer.PlayerState
import youtubeplayer.YouTubePlayer
import talberen.AbstractPlayerListener
import talberen.PlayerCallback

/**
 * The context must be a YTPlayerActivity, because back handling and both fullscreen callbacks cast
 * it. speedVisible only shows or hides the speed row; the popup is still built whenever that row
 * exists in the layout.
 */
internal class YouTubePlayerControls(
    private val context: Context,
    private val playerUi: View,
    private val youTubePlayer: YouTubePlayer,
    private val youTubePlayerView: YouTubePlayerView,
    private val listener: ControlsListener,
    private val speedVisible: Boolean
) : AbstractPlayerListener(), PlayerCallback {

    // ---------- UI ----------
    private var panel: View? = null
    /**
     * Created in bindViews around controls_container and added as a player listener. A panel tap
     * toggles it.
     */
    private var controlsHelper: ControlsHelper? = null

    private var playPauseButton: ImageView? = null
    private var fullscreenIcon: ImageView? = null
    private var fullscreenText: TextView? = null
    private var fullscreenButton: ImageView? = null
    private var fullscreenLayout: LinearLayout? = null

    private var speedText: TextView? = null
    private var speedLayout: LinearLayout? = null

    private var rewindButton: ImageView? = null
    private var forwardButton: ImageView? = null
    private var seekBar: YouTubePlayerSeekBar? = null

    /**
     * The local fullscreen record, flipped by the three fullscreen click handlers. enterFullscreen
     * and exitFullscreen do not change it, so a mode change made elsewhere must be mirrored
     * through setFullscreen or the next tap goes the wrong way.
     */
    private var fullscreen = false

    // ---------- Playback State ----------
    private val playerTracker = PlayerTracker()

    // ---------- Speed ----------
    private var speedOptions = arrayListOf<PlaybackSpeedOption>()
    /**
     * Starts as the 1X entry. showSpeedMenu then clicks the matching row, so the player rate and
     * the label both start from it.
     */
    private var selectedSpeed: PlaybackSpeedOption? = null
    private var speedPopup: PopupWindow? = null

    /**
     * The tracker is registered before any view is bound. bindViews then sets up the speed
     * options, the listeners and the popup, so all wiring finishes inside the constructor.
     */
    init {
        youTubePlayer.addListener(playerTracker)
        bindViews(playerUi)
    }

    /**
     * Gives an integer from 7 to 106. It is added to each speed row's index to form the row id,
     * and the same value goes to TrackOptionClickListener.
     */
    private fun randomIdOffset() = (Math.random() * 100 + 7).toInt()

    private fun initSpeedOptions() {
        speedOptions = arrayListOf(
            PlaybackSpeedOption(0.5f, "0.5X"),
            PlaybackSpeedOption(1f, "1X NORMAL"),
            PlaybackSpeedOption(1.25f, "1.25X"),
            PlaybackSpeedOption(1.5f, "1.5X"),
            PlaybackSpeedOption(2f, "2X")
        )
        // Index 1 is the "1X NORMAL" entry.
        selectedSpeed = speedOptions.getOrNull(1)
    }

    /**
     * Ends by building the speed popup, so speedOptions and selectedSpeed must already be set when
     * it runs.
     */
    private fun bindListeners(){

        controlsHelper?.let {
            it.setFadeDuration(50)
            it.setHideDelay(3000)
        }

        playPauseButton?.setOnClickListener { onPlayPauseClicked(it) }
        fullscreenButton?.setOnClickListener { onFullscreenIconClicked(it) }
        fullscreenText?.setOnClickListener { onFullscreenTextClicked(it) }
        fullscreenLayout?.setOnClickListener { onFullscreenLayoutClicked(it) }
        forwardButton?.setOnClickListener { onForwardClicked(it) }
        rewindButton?.setOnClickListener { onRewindClicked(it) }
        panel?.setOnClickListener { onPanelClicked(it) }
        // requireViewById throws if the layout has no iv_back, unlike the nullable lookups in
        // bindViews.
        playerUi.requireViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClicked(it) }

        seekBar?.let {
            youTubePlayer.addListener(it)
        }

        // Turns user drags on the seek bar into player seeks.
        seekBar?.setYoutubePlayerSeekBarListener(object : YouTubePlayerSeekBarListener{
            override fun seekTo(time: Float) {
                youTubePlayer.seekTo(time)
            }
        })

        speedLayout?.setOnClickListener { onSpeedClicked(it) }

        showSpeedMenu()
    }

    /**
     * findViewById leaves a field null when its id is missing, and later uses go through ?., so
     * absent controls are skipped. controls_container and pb_buffer must exist, because
     * requireViewById throws without them.
     */
    private fun bindViews(view: View) {

        panel = view.findViewById(R.id.panel)

        // fullscreenIcon and fullscreenButton both look up iv_fullscreen, so they are the same
        // ImageView. One gets the click handler and the other gets the icon swaps.
        fullscreenIcon = view.findViewById(R.id.iv_fullscreen)
        fullscreenText = view.findViewById(R.id.tv_fullscreen_state)
        controlsHelper = ControlsHelper(view.requireViewById(R.id.controls_container))
        youTubePlayer.addListener(controlsHelper!!)

        seekBar = view.findViewById(R.id.youtube_player_seekbar)
        forwardButton = view.findViewById(R.id.exo_ffwd)
        rewindButton = view.findViewById(R.id.exo_rew)
        speedText = view.findViewById(R.id.tv_speed)
        speedLayout = view.findViewById(R.id.ll_speed)

        playPauseButton = view.findViewById(R.id.play_pause_button)

        fullscreenButton = view.findViewById(R.id.iv_fullscreen)
        fullscreenLayout = view.findViewById(R.id.ll_fullscreen)
        speedLayout?.visibility = speedVisible.toVisibility()

        // Must run before bindListeners, whose call to showSpeedMenu reads the options and the
        // default selection.
        initSpeedOptions()
        bindListeners()
    }

    internal fun setFullscreen(value: Boolean) {
        fullscreen = value
    }

    internal fun isFullscreen(): Boolean = fullscreen

    /**
     * A null option is ignored and a null speed falls back to 1f. The label text before the first
     * space fills the speed string, so "1X NORMAL" shows as "1X" while "1.5X" is used whole.
     */
    internal fun selectSpeed(option: PlaybackSpeedOption?) {
        option?.let {
            youTubePlayer.setPlaybackRate(it.speed ?: 1f)
            speedText?.apply {
                text = this@YouTubePlayerControls.context.getString(R.string.speed, it.label?.split(" ")?.getOrNull(0))
            }
            selectedSpeed = it
        }
    }

    /**
     * Builds one TextView row per option. Each row's id is its index plus a random offset, so with
     * an offset of 40 the rows get ids 40 to 44. All rows share one TrackOptionClickListener,
     * which maps an index to an option and applies it through selectSpeed. The row matching
     * selectedSpeed is clicked at the end, which applies the default speed the same way a user
     * choice would.
     */
    private fun showSpeedMenu() {

        // Without the speed row the popup has nowhere to open from, so none is built.
        if (speedLayout == null) return

        val inflater = LayoutInflater.from(context)
        val binding = SpeedPopupBinding.inflate(inflater)

        // A focusable popup that spans the full width and wraps its content height, with a
        // transparent background.
        speedPopup =
            PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }

        val idOffset = randomIdOffset()

        val listener = TrackOptionClickListener(
            dataProvider = { speedOptions.getOrNull(it) },
            action = { selectSpeed(it) },
            idOffset = idOffset,
            popupWindow = speedPopup
        )

        var lastChild: View? = null

        binding.optionsContainer.removeAllViews()

        for ((index, speed) in speedOptions.withIndex()) {
            val view = inflater.inflate(R.layout.menu_item_simple_tv, binding.optionsContainer, false)
            view.id = index + idOffset
            (view as? TextView)?.text = speed.label
            view.setOnClickListener(listener)
            binding.optionsContainer.addView(view)
            // Uses equals, and the selectedSpeed instance is taken from this same list, so the
            // default row is found.
            if (speed == selectedSpeed) lastChild = view
        }

        lastChild?.performClick()
    }

    /**
     * Leaving buffering only makes the buttons visible again. onStateChange then resets rewind and
     * forward according to the state.
     */
    private fun setBuffering(buffering: Boolean) {

        playerUi.requireViewById<ProgressBar>(R.id.pb_buffer).visibility = buffering.toVisibility()

        if (buffering) {
            forwardButton?.visibility = View.INVISIBLE
            rewindButton?.visibility = View.INVISIBLE
            playPauseButton?.visibility = View.INVISIBLE
            seekBar?.setShowBufferingProgress(true)
        } else {
            forwardButton?.visibility = View.VISIBLE
            rewindButton?.visibility = View.VISIBLE
            playPauseButton?.visibility = View.VISIBLE
        }
    }

    /**
     * In fullscreen, back leaves fullscreen first. Only when not in fullscreen does it close the
     * activity.
     */
    fun onBackClicked(view: View){
        if (youTubePlayerView.isFullScreen()){
            youTubePlayerView.exitFullScreen()
        } else {
            (context as YTPlayerActivity).onBackPressed()
        }
    }

    private fun onSpeedClicked(view: View){
        speedPopup?.showAtLocation(seekBar, Gravity.BOTTOM, 0,0)
    }

    /**
     * Acts only in PLAYING or PAUSED, so a tap during BUFFERING does nothing. The pause icon
     * returns through onStateChange when PLAYING is reported.
     */
    private fun onPlayPauseClicked(view: View?) {
        if (playerTracker.state == PlayerState.PLAYING) {
            playPauseButton?.background =
                ContextCompat.getDrawable(context, R.drawable.ic_exo_play_48)
            youTubePlayer.pause()
        } else {
            if (playerTracker.state == PlayerState.PAUSED){
                youTubePlayer.play()
            }
        }
    }

    /**
     * Decides from the local flag, not from the view's isFullScreen, then flips the flag. The text
     * and layout handlers below behave the same way.
     */
    private fun onFullscreenIconClicked(view: View){
        if (fullscreen){
            youTubePlayerView.exitFullScreen()
        } else {
            youTubePlayerView.enterFullScreen()
        }
        fullscreen = !fullscreen
    }

    private fun onFullscreenTextClicked(view: View){
        if (fullscreen){
            youTubePlayerView.exitFullScreen()
        } else {
            youTubePlayerView.enterFullScreen()
        }
        fullscreen = !fullscreen
    }

    private fun onFullscreenLayoutClicked(view: View){
        if (fullscreen){
            youTubePlayerView.exitFullScreen()
        } else {
            youTubePlayerView.enterFullScreen()
        }
        fullscreen = !fullscreen
    }

    /**
     * Jumps 10 s ahead but no further than one second before the end. At 95 s of a 100 s video it
     * seeks to 99, not 105. Ignored unless playing.
     */
    private fun onForwardClicked(view: View){
        if (playerTracker.state == PlayerState.PLAYING){
            youTubePlayer.seekTo(
                (playerTracker.currentSecond + 10f)
                    .coerceAtMost(playerTracker.videoDuration - 1))
        }
    }

    /**
     * Jumps 10 s back, clamped at 0, so from 4 s it seeks to 0. Ignored unless playing.
     */
    private fun onRewindClicked(view: View){
        if (playerTracker.state == PlayerState.PLAYING){
            youTubePlayer.seekTo(
                (playerTracker.currentSecond - 10f).coerceAtLeast(0f))
        }
    }

    private fun onPanelClicked(view: View){
        controlsHelper?.toggleVisibility()
    }

    /**
     * Receives true on PLAYING and when onReady starts playback. Receives false on PAUSED,
     * BUFFERING and UNSTARTED.
     */
    interface ControlsListener { fun onPlayingChanged(isPlaying: Boolean) }

    /**
     * Returns both the wrapper and the player view to MATCH_PARENT, forces a non-fullscreen
     * window, and locks the activity to portrait.
     */
    override fun exitFullscreen() {

        fullscreenIcon?.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ayp_ic_fullscreen_24dp)
        )
        playerUi.requireViewById<TextView>(R.id.tv_fullscreen_state).text = context.getString(R.string.fullscreen)


        var params = playerUi.layoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        playerUi.layoutParams = params

        params = youTubePlayerView.layoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        youTubePlayerView.layoutParams = params

        (context as YTPlayerActivity).window.setFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )

        (context as YTPlayerActivity).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Sets layout params on the wrapper only and leaves the player view's as they are. Makes the
     * window fullscreen and forces landscape.
     */
    override fun enterFullscreen() {

        fullscreenIcon?.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ayp_ic_fullscreen_exit_24dp)
        )
        playerUi.requireViewById<TextView>(R.id.tv_fullscreen_state).text =
            context.getString(R.string.exit_fullscreen)

        val params = playerUi.layoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        playerUi.layoutParams = params

        (context as YTPlayerActivity).window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        (context as YTPlayerActivity).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Compares the tracker's duration with the second passed in. For a 100 s video, the activity's
     * back handling runs from second 99 onward.
     */
    @SuppressLint("SetTextI18n")
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Leave the player once playback is within a second of the end
        if ((playerTracker.videoDuration - second) <= 1f){
            (context as Activity).onBackPressed()
        }
    }

    /**
     * Resumes only when the tracker already reports PAUSED. The listener is told about playing
     * before play() is called.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        if (playerTracker.state == PlayerState.PAUSED){
            listener.onPlayingChanged(true)
            youTubePlayer.play()
        }
    }

    /**
     * Any state other than BUFFERING clears the buffering look first. The seek buttons are then
     * shown only while PLAYING.
     */
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {

        if (state != PlayerState.BUFFERING) {
            setBuffering(false)
        }
        rewindButton?.visibility = (state == PlayerState.PLAYING).toVisibility()
        forwardButton?.visibility = (state == PlayerState.PLAYING).toVisibility()

        when (state) {
            PlayerState.PLAYING ->{
                listener.onPlayingChanged(true)
                playPauseButton?.background =
                    ContextCompat.getDrawable(context, R.drawable.ic_exo_pause_48)
                panel?.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            }
            PlayerState.PAUSED -> {
                listener.onPlayingChanged(false)
                playPauseButton?.background =
                    ContextCompat.getDrawable(context, R.drawable.ic_exo_play_48)
                // On pause the panel takes focus and keeps its current background. Only PLAYING
                // makes the background transparent.
                panel?.requestFocus()
            }
            // BUFFERING and UNSTARTED are handled the same way: playback is reported as stopped
            // and the buttons are hidden behind the progress bar.
            PlayerState.BUFFERING -> {
                listener.onPlayingChanged(false)
                setBuffering(true)
            }
            PlayerState.UNSTARTED ->{
                listener.onPlayingChanged(false)
                setBuffering(true)
            }
            else -> {}
        }
    }
}
