/*
 * Watch time is kept as spans measured with elapsedRealtime. The controls report playing(true) and
 * playing(false): a true opens a span if none is open, and a false closes it into watchedMs.
 * onPause closes the span and remembers whether playback was running; onResume restarts it. report
 * runs once, from back or from finish. It closes any open span through watchedSeconds and sends
 * the seconds with the video id, source and source id read from the intent. The controls and
 * player exist only after the player's onReady.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.youtube.player.views.YouTubePlayerView
import talberen.AbstractPlayerListener
import youtubeplayer.YouTubePlayer
import ytplayer.YTPlayerViewModel
import ytplayer.YouTubePlayerControls

/**
 * Plays a study-material YouTube video with the app's own controls (play / pause, 10 s back and
 * forward, speed where the organisation allows it, full screen) over the player; the time spent
 * playing is reported to the server when the screen closes.
 */
class YTPlayerActivity : BaseActivity() {

    lateinit var viewModel: YTPlayerViewModel
    lateinit var youTubePlayerView: YouTubePlayerView
    /**
     * This is null until the player reports ready, and only this class can set it.
     */
    internal var controls: YouTubePlayerControls? = null
        private set

    /**
     * 0 means no span is open; otherwise it holds the elapsedRealtime at which playback last
     * started.
     */
    private var playingSince = 0L
    /**
     * This is the total of the closed spans, in milliseconds.
     */
    private var watchedMs = 0L
    /**
     * This flag makes the second path into report do nothing, so the analytics call is sent at
     * most once.
     */
    private var reported = false
    /**
     * This is null until onReady, so onPause and onResume skip the player before then.
     */
    private var player: YouTubePlayer? = null
    /**
     * Set in onPause, used once in onResume.
     */
    private var resumePlay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yt_player)
        activityComponent.injectYTPlayerActivity(this)
        viewModel = ViewModelProvider(this, vmFactory)[YTPlayerViewModel::class.java]
        viewModel.checkSafetyNet()
        youTubePlayerView = requireViewById(R.id.youtube_player_view)
        // A missing extra leaves the duration at 0.
        youTubePlayerView.videoDuration = intent.getFloatExtra(PARAM_DURATION, 0f)
        val playerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.yt_player_controls)
        // A missing extra loads an empty id.
        val videoId = intent.getStringExtra(PARAM_VIDEO_ID) ?: ""
        youTubePlayerView.initialize(object : AbstractPlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // The feature flag is read once, when the player becomes ready.
                val c = YouTubePlayerControls(this@YTPlayerActivity, playerUi, youTubePlayer, youTubePlayerView,
                    object : YouTubePlayerControls.ControlsListener {
                        override fun onPlayingChanged(isPlaying: Boolean) = playing(isPlaying)
                    }, viewModel.isFeatureEnabled())
                controls = c
                player = youTubePlayer
                // The same controls object listens to both the player and the full-screen changes.
                youTubePlayer.addListener(c)
                youTubePlayerView.addFullScreenListener(c)
                // The video always starts at 0 s, including after the activity is recreated.
                youTubePlayer.loadVideo(videoId, 0f)
            }
        })
    }

    private fun playing(isPlaying: Boolean) {
        if (isPlaying) {
            // A repeated true while a span is open keeps the first start time. For example, true
            // at 10 000 ms, true at 12 000 ms and false at 15 000 ms adds 5 000 ms.
            if (playingSince == 0L) playingSince = SystemClock.elapsedRealtime()
        } else if (playingSince > 0) {
            watchedMs += SystemClock.elapsedRealtime() - playingSince
            playingSince = 0
        }
    }

    /** Seconds played so far. */
    fun watchedSeconds(): Long {
        // Closing the open span first makes the result include time still playing now. The
        // division truncates, so 2 999 ms gives 2.
        playing(false)
        return watchedMs / 1000
    }

    override fun onPause() {
        super.onPause()
        // This has to be read before playing(false) below resets playingSince to 0.
        resumePlay = playingSince > 0
        player?.pause()
        playing(false)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared so that a later resume without a pause in between does not restart
        // playback.
        if (resumePlay) player?.play()
        resumePlay = false
    }

    override fun onDestroy() {
        // The player view is released before the activity's own teardown.
        youTubePlayerView.release()
        super.onDestroy()
    }

    /** Sends the time played, once, as the screen closes (by back, the controls' back or the end of the video). */
    private fun report() {
        if (reported) return
        reported = true
        // The seconds are computed at the moment of the report. The three extras may be null and
        // are passed on as they are.
        viewModel.sendYoutubeAnalyticsData(watchedSeconds(), intent.getStringExtra(PARAM_VIDEO_ID),
            intent.getStringExtra(PARAM_SOURCE), intent.getStringExtra(PARAM_SOURCE_ID))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super.onBackPressed normally ends in finish, which calls report again; the reported flag
        // stops a second send.
        report()
        super.onBackPressed()
    }

    override fun finish() {
        // This covers closes that do not go through back, such as a finish called by the controls.
        report()
        super.finish()
    }

    companion object {
        const val PARAM_VIDEO_ID = "PARAM_VIDEO_ID"
        const val PARAM_SOURCE = "PARAM_SOURCE"
        const val PARAM_SOURCE_ID = "PARAM_SOURCE_ID"
        /** The video's length in seconds, as the resource lists it. */
        const val PARAM_DURATION = "PARAM_DURATION"

        /**
         * The video id and source id may be null, and they are stored as given.
         */
        fun newIntent(context: Context, videoId: String?, source: String, sourceId: String?, durationSeconds: Float): Intent =
            Intent(context, YTPlayerActivity::class.java).putExtra(PARAM_VIDEO_ID, videoId).putExtra(PARAM_SOURCE, source)
                .putExtra(PARAM_SOURCE_ID, sourceId).putExtra(PARAM_DURATION, durationSeconds)
    }
}
