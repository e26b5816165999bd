/*
 * A waiting-room video panel that shows the download state of a splash video, then plays it in a
 * looping ExoPlayer once a local path is known. Mute state, volume, window index, position and
 * play-when-ready live in the shared ConfDataHelper singleton, so a newly built view resumes where
 * the previous one stopped. Splash data enters through updateWaitingByPlayVideo, which picks the
 * loading, failed-with-reload or playback UI from the download status. Download percentages arrive
 * through a UI command listener registered on attach and removed on detach. The player is built
 * when the view becomes visible and released, after saving its state, when it is hidden or
 * detached.
 */
package com.belrozo.videobox.newjoinflow.waitingview.oldui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.meeting.audio.ZmAudioMultiInstHelper;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;

import java.util.HashSet;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.EventTrackingHelper;
import us.zoom.proguard.AudioModeHelper;
import us.zoom.proguard.UICommandDispatcher;
import us.zoom.proguard.UiCommandReceiver;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.UICommandEvent;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.LogFormatHelper;
import us.zoom.uicommon.widget.view.ZMCommonTextView;
import us.zoom.videomeetings.R;

/**
 * Acts as the click listener for the mute and reload buttons and as the player's listener, which
 * logs state changes and reports play and pause events.
 */
public class ZmJoinFlowVideoView extends LinearLayout implements View.OnClickListener, Player.Listener {
    private static final String TAG = "ZmJoinFlowVideoView";
    private SimpleExoPlayer player;
    /**
     * Seeded from ConfDataHelper in initViews and written back in releasePlayer, so pause or play
     * survives a release and rebuild.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    /**
     * Content position in milliseconds, captured on release and passed to seekTo on the next
     * initializePlayer.
     */
    private long playbackPosition = 0;
    private PlayerView playerView;
    private PlayerControlView playerControlView;
    private ZMCommonTextView titleView;
    private View reloadButton;
    private ProgressBar loadingProgress;
    private TextView statusText;
    /**
     * Stays empty until a splash update carries a usable path, and initializePlayer returns early
     * on an empty path, so visibility changes before then create no player.
     */
    private String videoPath = "";
    /**
     * Last percentage applied to the bar, and updateDownloadProgress drops repeats of it;
     * reloadVideo resets it to 0 so a fresh download's early values are not dropped.
     */
    private int downloadPercent = 0;
    private int playbackFlag = 0;
    private float savedVolume = 0;// current player volume
    private float unmutedVolume = 0;// last volume that was > 0
    private ImageButton muteButton;

    private UiCommandListener uiCommandListener;
    /**
     * Static command set shared by every instance, used both to register and to unregister the
     * listener, so the two calls always name the same commands.
     */
    private static final HashSet<ZmConfUICmdType> UI_CMD_TYPES = new HashSet<>();

    static {
        UI_CMD_TYPES.add(ZmConfUICmdType.WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS);
    }

    public ZmJoinFlowVideoView(Context context) {
        super(context);
        // Every constructor calls initViews, so the layout and saved playback state are loaded the
        // same way however the view is created.
        initViews();
    }

    public ZmJoinFlowVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZmJoinFlowVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ZmJoinFlowVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Inflates into this layout, which is why the children below are found with this view's
        // findViewById.
        View.inflate(getContext(), R.layout.zm_new_joinflow_video, this);
        titleView = (ZMCommonTextView) findViewById(R.id.tvWebTitle);
        playerView = (PlayerView) findViewById(R.id.video_view);
        statusText = (TextView) findViewById(R.id.tvVidoeStatus);
        reloadButton = findViewById(R.id.btnReloadVideo);

        if (playerView != null) {
            // The control bar is a child of the player view, so it and the mute button are looked
            // up there rather than in this layout.
            playerControlView = (PlayerControlView) playerView.findViewById(R.id.exo_controller);
        }
        if (playerControlView != null) {
            muteButton = (ImageButton) playerControlView.findViewById(R.id.btnMute);
            DefaultTimeBar mTimeBar = (DefaultTimeBar) playerView.findViewById(R.id.exo_progress);
            // The listener consumes every touch on the time bar by returning true, so the bar
            // still shows progress but drags and taps never move playback.
            mTimeBar.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true; //no seeking allowed for the video
                }
            });
            if (muteButton != null) {
                muteButton.setOnClickListener(this);
                // Sets the initial icon from the shared muted flag, so a rebuilt view matches the
                // state a previous instance left.
                updateMuteButton();
            }
        }
        loadingProgress = (ProgressBar) findViewById(R.id.pbLoadingVidoe);
        if (reloadButton != null) {
            reloadButton.setOnClickListener(this);
        }
        // Restores where the previous player stopped; these values are applied only when
        // initializePlayer runs.
        currentWindow = ConfDataHelper.getInstance().getCurrentWindow();
        playbackPosition = ConfDataHelper.getInstance().getPlaybackPosition();
        playWhenReady = ConfDataHelper.getInstance().isPlayWhenReady();
        ZMLog.d(TAG, "mCurrentWindow ==%d", currentWindow);
        ZMLog.d(TAG, "mPlaybackPosition ==%d", playbackPosition);
    }

    private void toggleMute() {
        ZMLog.d(TAG, "onClickMute ");
        // The event is chosen from the muted state before the toggle and is sent before the null
        // check, so the click is tracked even with no player.
        EventTrackingHelper.trackEvent(ConfDataHelper.getInstance().isMuted() ? 561 : 311, 109);
        if(player == null ){
            return;
        }
        // Muting stores the current volume in unmutedVolume and sets 0; unmuting restores it.
        // Example: at volume 1.0, mute leaves unmutedVolume 1.0 and volume 0, and unmute sets 1.0
        // again. Both branches also store the volume in ConfDataHelper, where initializePlayer
        // reads it.
        if (ConfDataHelper.getInstance().isMuted()) {
            //unmute:
            savedVolume = unmutedVolume;
            player.setVolume(savedVolume);
            ConfDataHelper.getInstance().setIsMuted(false);
            ConfDataHelper.getInstance().setCurrentVolume(savedVolume);
        } else {
            //mute:
            unmutedVolume = player.getVolume();
            savedVolume = 0;
            player.setVolume(savedVolume);
            ConfDataHelper.getInstance().setIsMuted(true);
            ConfDataHelper.getInstance().setCurrentVolume(savedVolume);
        }

        updateMuteButton();
    }

    private void reloadVideo() {
        // Asks for a new download, then puts the UI back into its loading look and hides the
        // reload button.
        ConfContextHolder.getInstance().getConfStatus().requestToDownloadWaitingRoomVideo();
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        if (statusText != null) {
            statusText.setVisibility(View.VISIBLE);
        }
        if (reloadButton != null) {
            reloadButton.setVisibility(View.GONE);
        }
        // Zeroed so the next progress value, even one equal to the previous download's last,
        // passes the duplicate check.
        downloadPercent = 0;
    }

    private void resetAudioRoute() {
        // Stops meeting audio and switches the device to normal mode before setting the route; any
        // exception is only logged.
        try {
            // stop meeting audio
            AudioSessionMgr audioObj = ZmAudioMultiInstHelper.getInstance().getCurrentAudioObj();
            if (audioObj != null) {
                audioObj.stopAudio();
                audioObj.stopPlayout();
            }

            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // A missing audio manager returns early, which also skips the loudspeaker step below,
            // while an exception falls through and still reaches it.
            if (audioManager == null) {
                ZMLog.d(TAG, "Could not set audio mode - no audio manager");
                return;
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);

                AudioModeHelper.setAudioRoute(3);
            }
        } catch (Exception e) {
            ZMLog.d(TAG, "AudioManager - exception");
        }

        // turn the loudspeaker on
        AudioSessionMgr audioObj = ZmAudioMultiInstHelper.getInstance().getCurrentAudioObj();
        if (audioObj != null) {
            audioObj.setLoudSpeakerStatus(true);
        }
    }


    private void updateMuteButton() {
        if (muteButton == null) return;
        // Without a conference context the icon is left as it is and nothing is tracked.
        IDefaultConfContext context = ConfContextHolder.getInstance().getConfContext();
        if (context == null) {
            return;
        }

        if (ConfDataHelper.getInstance().isMuted()) {
            muteButton.setImageResource(R.drawable.zm_icon_mute);
            muteButton.setContentDescription(getResources().getString(R.string.zm_mi_unmute));
            // Each call also logs a tracking event, including the call from initViews when the
            // view is built.
            ZoomLogEventTracking.eventTrackWaitingRoomMute(context.getMeetingId());
        } else {
            muteButton.setImageResource(R.drawable.zm_icon_unmute);
            muteButton.setContentDescription(getResources().getString(R.string.zm_mi_mute));
            ZoomLogEventTracking.eventTrackWaitingRoomUnmute(context.getMeetingId());
        }
    }

    @Override
    public void onClick(View arg0) {
        ZMLog.d(TAG, "onClick state to ");
        final int id = arg0.getId();
        // Both buttons share this listener, so the action is chosen by the clicked view's id.
        if (id == R.id.btnMute) {
            toggleMute();
        } else if (id == R.id.btnReloadVideo) {
            reloadVideo();
        }
    }

    public void releasePlayer() {
        ZMLog.d(TAG, "releasePlayer");
        // State is copied into ConfDataHelper before release so a later initializePlayer, here or
        // in a new instance, resumes at the same spot; with no player the call only clears the
        // flag, so repeated calls do nothing more.
        playbackFlag = 0;
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            ConfDataHelper.getInstance().setIsPlayWhenReady(playWhenReady);
            ZMLog.d(TAG, "releasePlayer mPlayWhenReady= " + playWhenReady);
            playbackPosition = player.getContentPosition();
            currentWindow = player.getCurrentWindowIndex();
            ZMLog.d(TAG, "releasePlayer mPlaybackPosition= " + playbackPosition);
            ConfDataHelper.getInstance().setCurrentWindow(currentWindow);
            ConfDataHelper.getInstance().setPlaybackPosition(playbackPosition);
            // The listener is removed before release so this view gets no further callbacks from
            // the old player.
            player.removeListener(this);
            player.release();
            player = null;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ZMLog.d(TAG, "onVisibilityChanged ==%d", visibility);
        // Only VISIBLE builds the player; INVISIBLE and GONE both release it, and the callback
        // also fires when an ancestor's visibility changes.
        if (visibility == View.VISIBLE) {
            if (playerView != null) {
                // Controls hide after 5000 ms without interaction.
                playerView.setControllerShowTimeoutMs(5000);
                initializePlayer(videoPath);
            }
        } else {
            releasePlayer();
        }
    }

    public void updateDownloadProgress(int percent) {
        // Repeated values are ignored; the bar is updated only in the waiting room and only while
        // it is visible.
        if (percent == downloadPercent) {
            return;
        }
        downloadPercent = percent;
        ZMLog.d(TAG, "percent ==%d", percent);
        if (ConfDataHelper.getInstance().isWaingRoom() &&
                this.loadingProgress != null && this.loadingProgress.getVisibility() == View.VISIBLE) {
            this.loadingProgress.setProgress(downloadPercent);
        }
    }

    private void initializePlayer(String videoPath) {
        ZMLog.d(TAG, "initializePlayer");
        if (StringUtils.isEmptyOrNull(videoPath)) {
            return;
        }
        // An existing player is reused; a new one gets movie content-type attributes with audio
        // focus handling turned off.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(C.CONTENT_TYPE_MOVIE)
                    .build();
            player.setAudioAttributes(audioAttributes, false);

        }
        if (playerView != null) {
            // Clearing the player first makes the view rebind even when the same player instance
            // is set again.
            playerView.setPlayer(null);
            playerView.setPlayer(player);
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoPath));
            player.addListener(this);
            player.setMediaItem(mediaItem);
            player.setPlayWhenReady(playWhenReady);
            // The seek happens before prepare so playback starts at the saved window and position,
            // and single-item repeat loops the video.
            player.seekTo(currentWindow, playbackPosition);
            player.prepare();
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.GONE);
            }
            // save last non-zero volume
            if (player.getVolume() != 0) {
                unmutedVolume = player.getVolume();
            }
            // restore saved volume
            savedVolume = ConfDataHelper.getInstance().getCurrentVolume();
            player.setVolume(savedVolume);
            // The audio route is reset only in the waiting room; elsewhere the current routing is
            // left alone.
            if (ConfDataHelper.getInstance().isWaingRoom()) {
                resetAudioRoute();
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Play and pause tracking needs the meeting id, so it is skipped without a conference
        // context.
        IDefaultConfContext context = ConfContextHolder.getInstance().getConfContext();
        if (context == null) {
            return;
        }
        if (isPlaying) {
            ZoomLogEventTracking.eventTrackWaitingRoomPlay(context.getMeetingId());
        } else {
            ZoomLogEventTracking.eventTrackWaitingRoomPause(context.getMeetingId());
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playerView == null) {
            return;
        }
        String stateString;
        switch (playbackState) {
            case Player.STATE_IDLE:
                stateString = "ExoPlayer.STATE_IDLE      -";
                break;
            case Player.STATE_BUFFERING:
                stateString = "ExoPlayer.STATE_BUFFERING -";
                playerView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                stateString = "ExoPlayer.STATE_READY     -";
                playerView.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                stateString = "ExoPlayer.STATE_ENDED     -";
                break;
            default:
                stateString = "UNKNOWN_STATE             -";
                break;
        }
        ZMLog.d(TAG, "changed state to " + stateString);
    }


    public void updateWaitingByPlayVideo(ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData) {
        ZMLog.d(TAG, "updateWaitingByPlayVideo waitingRoomSplashData==" + waitingRoomSplashData.toString());
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }
        String title = waitingRoomSplashData.getTitle();
        if (titleView != null) {
            titleView.setText(StringUtils.safeString(title));
        }
        String vidoePath = waitingRoomSplashData.getVideoPath();
        ZMLog.d(TAG, LogFormatHelper.logAndBuild(TAG, "vidoePath= " + vidoePath, new Object[0],
                "getVideoDownloadStatus= ").append(waitingRoomSplashData.getVideoDownloadStatus()).toString());
        // With status 2 and a non-empty path the current player is released and rebuilt on the new
        // path. Status 2 with an empty path falls through into case 3 and shows the failure text
        // and reload button. Status 1 shows the loading text, and any other value leaves the UI
        // unchanged.
        switch (waitingRoomSplashData.getVideoDownloadStatus()) {
            case 2:
                if (!StringUtils.isEmptyOrNull(vidoePath)) {
                    // Releasing first saves the old position, which is then applied to the new
                    // media item too.
                    releasePlayer();
                    videoPath = vidoePath;
                    initializePlayer(videoPath);
                    break;
                }
            case 3:
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.GONE);
                }
                if (statusText != null) {
                    statusText.setVisibility(View.VISIBLE);
                }
                if (statusText != null) {
                    statusText.setTextColor(getResources().getColor(R.color.zm_v1_white));
                    statusText.setText(getResources().getString(R.string.zm_msg_waiting_meeting_video_failed_297193));
                }
                if (reloadButton != null) {
                    reloadButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
                if (statusText != null) {
                    statusText.setVisibility(View.VISIBLE);
                }
                if (statusText != null) {
                    statusText.setTextColor(getResources().getColor(R.color.zm_text_dim));
                    statusText.setText(getResources().getString(R.string.zm_msg_waiting_meeting_video_loading_297193));
                }
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (uiCommandListener == null) {
            // The listener is created once and pointed back at this view on each attach, then
            // registered for the static command set.
            uiCommandListener = new UiCommandListener(this);
        } else {
            uiCommandListener.setTarget(this);
        }
        if (uiCommandListener != null) {
            UICommandDispatcher.addUICommandListener(this, ZmUISessionType.View, uiCommandListener, UI_CMD_TYPES);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The player is released before the listener is removed, so the saved playback state is
        // stored even if the view is not hidden first.
        releasePlayer();
        ZMLog.d(TAG, "onDetachedFromWindow ==%d");
        if (uiCommandListener != null) {
            UICommandDispatcher.removeUICommandListener(this, ZmUISessionType.View, uiCommandListener, UI_CMD_TYPES, true);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Forwards progress commands to the view it holds; it returns false when that view is gone.
     */
    public static class UiCommandListener extends UiCommandReceiver<ZmJoinFlowVideoView> {
        public UiCommandListener(ZmJoinFlowVideoView view) {
            super(view);
        }

        @Override
        public <T> boolean handleUICommand(UICommandEvent<T> event) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", event.toString());
            if (this.mRef == null) {
                return false;
            } else {
                ZmJoinFlowVideoView view = this.mRef.get();
                if (view == null) {
                    return false;
                } else {
                    ZmConfUICmdType type = event.getCommand().getType();
                    T data = event.getData();
                    if (type == ZmConfUICmdType.WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS) {
                        // Only Integer payloads are forwarded; other data for this command is
                        // ignored, and the method returns false in every case.
                        if (data instanceof Integer) {
                            view.updateDownloadProgress((Integer) data);
                        }
                    }

                    return false;
                }
            }
        }
    }
}
