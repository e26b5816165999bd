package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.exoplayer.presenter.AbstractPlayerPresenter
import app.exoplayer.presenter.OnlineExoPlayerView
import app.exoplayer.presenter.PlaybackSpeedOption
import app.exoplayer.presenter.TrackOptionClickListener
import app.exoplayer.presenter.TrackSelectionOption
import app.ui.binding.TrackPopupBinding
import app.ui.view.ViewUtils
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.jwplayer.DrmUrls
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import com.google.gson.JsonObject

/**
 * Plays a course video online (Media3): the viewer's address is looked up, then the video's signed
 * address (or its DRM manifest and licence) is asked for and played from the last position; the
 * signed-in user's name moves over the picture as a watermark. Speed and quality are picked from
 * popups; the watch time is kept on the device while it plays and sent to the server on leaving.
 */
class OnlineExoPlayerActivity : BaseActivity(), OnlineExoPlayerView {

    lateinit var presenter: AbstractPlayerPresenter<OnlineExoPlayerView>

    var player: ExoPlayer? = null
        private set
    private lateinit var playerView: PlayerView
    private lateinit var watermark: TextView
    private var content = ContentBaseModel()
    private var type = 1
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Time watched so far (ms) and when the current run of playing began (0 while not playing). */
    private var watchedMs = 0L
    private var playingSince = 0L

    private val speedOptions = arrayListOf(
        PlaybackSpeedOption(0.5f, "0.5"), PlaybackSpeedOption(1f, "1"), PlaybackSpeedOption(1.25f, "1.25"),
        PlaybackSpeedOption(1.5f, "1.5"), PlaybackSpeedOption(2f, "2")
    )
    private var trackOptions = listOf<TrackSelectionOption>()

    /** The speed or quality popup on screen, if any. */
    var optionsPopup: PopupWindow? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_exo_player)
        activityComponent.injectOnlineExoPlayerActivity(this)
        presenter.attachView(this)
        intent.getStringExtra(PARAM_CONTENT)?.let { content = Gson().fromJson(it, ContentBaseModel::class.java) }
        type = intent.getIntExtra(PARAM_TYPE, 1)
        playerView = requireViewById(R.id.player_view)
        watermark = requireViewById(R.id.tv_watermark)
        requireViewById<TextView>(R.id.tv_video_title).text = content.name
        // Reads through the download cache: a kept video's bytes come from the device, others from the network.
        val source = androidx.media3.datasource.cache.CacheDataSource.Factory().setCache((application as ValmeraApplication).downloadCache)
            .setUpstreamDataSourceFactory(androidx.media3.datasource.DefaultDataSource.Factory(this)).setCacheWriteDataSinkFactory(null)
        player = ExoPlayer.Builder(this).setMediaSourceFactory(androidx.media3.exoplayer.source.DefaultMediaSourceFactory(source)).build().also { p ->
            playerView.player = p
            p.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) playingSince = SystemClock.elapsedRealtime() else countWatched()
                }

                override fun onPlayerError(error: PlaybackException) {
                    showPlayerMessage(getString(R.string.player_error, error.errorCodeName))
                }

                override fun onTracksChanged(tracks: Tracks) {
                    trackOptions = videoTracks(tracks)
                }
            })
        }
        selectSpeed(speedOptions[1])
        requireViewById<View>(R.id.tv_player_speed).setOnClickListener { v ->
            showOptions(v, speedOptions.map { getString(R.string.player_speed_label, it.label) }, SPEED_ID_OFFSET,
                TrackOptionClickListener({ speedOptions[it] }, { selectSpeed(it) }, SPEED_ID_OFFSET, newPopup()))
        }
        requireViewById<View>(R.id.tv_player_quality).setOnClickListener { v ->
            if (trackOptions.isEmpty()) showMessage(R.string.player_auto)
            else showOptions(v, trackOptions.map { it.trackLabel }, TRACK_ID_OFFSET,
                TrackOptionClickListener({ trackOptions[it] }, { selectTrack(it) }, TRACK_ID_OFFSET, newPopup()))
        }
        presenter.verifySafetyNet()
        if (isKept) play(MediaItem.fromUri(content.url ?: ""))
        presenter.fetchDeviceIpAddress(hashMapOf("contentId" to content.id?.toString(), "courseId" to content.courseId))
    }

    private fun newPopup(): PopupWindow {
        optionsPopup?.dismiss()
        val binding = TrackPopupBinding.inflate(LayoutInflater.from(this))
        return PopupWindow(binding.root, playerView.width.coerceAtLeast(1) / 2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .also { optionsPopup = it }
    }

    /** Rows in the popup, each row's id its option's index plus the listener's offset. */
    private fun showOptions(anchor: View, labels: List<String>, offset: Int, listener: TrackOptionClickListener<*>) {
        val popup = optionsPopup ?: return
        val container = TrackPopupBinding.bind(popup.contentView).container
        labels.forEachIndexed { index, label ->
            val row = LayoutInflater.from(this).inflate(R.layout.menu_item_simple_tv, container, false) as TextView
            row.id = index + offset
            row.text = label
            row.setOnClickListener { listener.onClick(it); popup.dismiss() }
            container.addView(row)
        }
        popup.showAsDropDown(anchor)
    }

    private fun selectSpeed(option: PlaybackSpeedOption) {
        player?.setPlaybackSpeed(option.speed ?: 1f)
        requireViewById<TextView>(R.id.tv_player_speed).text = getString(R.string.player_speed_label, option.label)
    }

    private fun selectTrack(option: TrackSelectionOption) {
        val p = player ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon().setOverrideForType(option.selectionOverride).build()
        requireViewById<TextView>(R.id.tv_player_quality).text = option.trackLabel
    }

    private fun videoTracks(tracks: Tracks): List<TrackSelectionOption> {
        val options = ArrayList<TrackSelectionOption>()
        for (group in tracks.groups) {
            if (group.type != C.TRACK_TYPE_VIDEO) continue
            for (i in 0 until group.length) {
                if (!group.isTrackSupported(i)) continue
                val format = group.getTrackFormat(i)
                options.add(TrackSelectionOption("${format.height}p", options.size,
                    TrackSelectionOverride(group.mediaTrackGroup, i), format.width, format.language, format.bitrate.toString()))
            }
        }
        return options
    }

    /** The window's display, where the watermark's bounds come from (the same on a device; a test host's context has none of its own). */
    @Suppress("DEPRECATION")
    override fun getDisplay(): android.view.Display = windowManager.defaultDisplay

    override fun onIpAddressFetched(`object`: JsonObject?, props: HashMap<String, Any?>) {
        ViewUtils.startRotation(this, playerView, watermark, scope)
        `object`?.get("ip")?.takeIf { it.isJsonPrimitive }?.let { watermark.append("\n" + it.asString) }
        if (!isKept) presenter.fetchSignedUrl(props["contentId"] as String?, content.url)
    }

    /** Whether this content is kept on the device (downloaded): then it plays from there, not from a signed address. */
    private val isKept by lazy { content.id?.let { dataManager.getContentState(it.toString()) } == AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState() }

    override fun showUrl(url: String?) {
        if (url.isNullOrEmpty()) return showPlayerMessage(getString(R.string.player_error, "no address"))
        play(MediaItem.fromUri(url))
    }

    override fun showDrmUrls(drmUrls: DrmUrls?) {
        val urls = drmUrls ?: return
        play(MediaItem.Builder().setUri(urls.manifestUrl)
            .setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID).setLicenseUri(urls.licenseUrl).build())
            .build())
    }

    private fun play(item: MediaItem) {
        val p = player ?: return
        p.setMediaItem(item, content.lastSeek ?: 0L)
        p.prepare()
        p.playWhenReady = true
    }

    override fun showSnackbar(msg: String) = showPlayerMessage(msg)

    private fun showPlayerMessage(message: String) {
        requireViewById<TextView>(R.id.tv_player_message).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    private fun countWatched() {
        if (playingSince > 0) watchedMs += SystemClock.elapsedRealtime() - playingSince
        playingSince = 0
    }

    private fun position() = player?.takeIf { it.currentMediaItem != null }?.currentPosition ?: content.lastSeek ?: 0L

    /** Keeps the position and the time watched on the device. */
    override fun onPause() {
        super.onPause()
        player?.pause()
        countWatched()
        content.id?.let { presenter.updateLocalSubscriber(content.url ?: "", position(), (watchedMs / 1000).toInt(), it.toLong(), type) }
    }

    /** Leaving sends the watch activity and hands the position back to the opener. */
    override fun finish() {
        countWatched()
        content.id?.let {
            presenter.updateSubscriber(SubscriberData(content.courseId, it, type, "duration", content.sourceType, watchedMs / 1000, position()))
        }
        setResult(RESULT_OK, Intent().putExtra(PARAM_LAST_SEEK, position()).putExtra(PARAM_CONTENT_ID, content.id))
        super.finish()
    }

    override fun onDestroy() {
        ViewUtils.stopRotation()
        scope.cancel()
        optionsPopup?.dismiss()
        player?.release()
        player = null
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_CONTENT = "PARAM_CONTENT"
        const val PARAM_TYPE = "PARAM_TYPE"
        const val PARAM_LAST_SEEK = "PARAM_LAST_SEEK"
        const val PARAM_CONTENT_ID = "PARAM_CONTENT_ID"
        private const val SPEED_ID_OFFSET = 1000
        private const val TRACK_ID_OFFSET = 2000

        /** The player on a content (its id, address, course, name and last position); type is the content type sent with the watch time. */
        fun createIntent(context: Context, content: ContentBaseModel, type: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra(PARAM_CONTENT, Gson().toJson(content))
                .putExtra(PARAM_TYPE, type)
    }
}
