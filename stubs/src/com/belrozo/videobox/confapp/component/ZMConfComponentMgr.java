/*
 * Stand-in for the meeting host's registry of the meeting screen's parts (com.belrozo.videobox.confapp.component.ZMConfComponentMgr):
 * the meeting screen open now and its share part (both set by the meeting screen's stand-in, ConfActivity), and the
 * share state the parts keep: what this user shares (none, screen, document, web page, camera) and what, whether the
 * share is being edited, the video muted while a share sinks in, the last sending status of a sharing user, remote
 * control about to start, and the audio-sharing refreshes. A change of what is shared refreshes the screen's toolbar.
 */
package com.belrozo.videobox.confapp.component;

import android.content.Intent;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet;
import com.belrozo.videobox.share.model.ShareContentViewType;
import java.lang.ref.WeakReference;
import us.zoom.proguard.ShareVideoScene;

public final class ZMConfComponentMgr {
    private static final ZMConfComponentMgr INSTANCE = new ZMConfComponentMgr();
    private ZmConfShareComponentInVideobox shareComponent;
    private WeakReference<ConfActivity> confActivity = new WeakReference<>(null);
    private ShareContentViewType shareViewType = ShareContentViewType.None;
    private String sharing;
    private boolean shareEditing, videoMuted, remoteControlStarting;
    private int audioSharingRefreshes;
    private long sendingUserId;
    private int sendingStatus;

    public static ZMConfComponentMgr getInstance() { return INSTANCE; }

    public ZmConfShareComponentInVideobox getConfShareComponentInVideobox() { return shareComponent; }

    public void setConfShareComponentInVideobox(ZmConfShareComponentInVideobox component) { shareComponent = component; }

    public void setConfActivity(ConfActivity activity) { confActivity = new WeakReference<>(activity); }

    public ConfActivity getConfActivity() { return confActivity.get(); }

    public ShareVideoScene getShareVideoScene() { return shareComponent == null ? null : shareComponent.getShareVideoScene(); }

    public ShareContentViewType getShareViewType() { return shareViewType; }

    /** What this user shares (the file, address or kind), null when nothing. */
    public String getSharing() { return sharing; }

    public void startShare(ShareContentViewType type, String what) {
        shareViewType = type;
        sharing = what;
        ConfActivity activity = confActivity.get();
        if (activity != null) activity.refreshToolbar();
    }

    public void stopShare() {
        shareEditing = false;
        startShare(ShareContentViewType.None, null);
    }

    public void shareByPathExtension(String path, boolean isLocalPath) { startShare(ShareContentViewType.Document, path); }

    public void startShareScreen(Intent intent) { startShare(ShareContentViewType.Screen, "screen"); }

    public void startShareWebview(String url) { startShare(ShareContentViewType.WebView, url); }

    public void showShareSheet() {
        ConfActivity activity = confActivity.get();
        if (activity != null) ShareActionSheet.show(activity.getSupportFragmentManager());
    }

    public void onShareEdit(boolean isEdit) { shareEditing = isEdit; }

    public boolean isShareEditing() { return shareEditing; }

    public void sinkInMuteVideo(boolean isMuted) { videoMuted = isMuted; }

    public boolean isVideoMuted() { return videoMuted; }

    public void sinkShareUserSendingStatus(int shareStatus, long userId) {
        sendingStatus = shareStatus;
        sendingUserId = userId;
    }

    public int getSendingStatus() { return sendingStatus; }

    public long getSendingUserId() { return sendingUserId; }

    public void onBeforeRemoteControlEnabled(boolean enabled) { remoteControlStarting = enabled; }

    public boolean isRemoteControlStarting() { return remoteControlStarting; }

    public void refreshAudioSharing(boolean async) { audioSharingRefreshes++; }

    public int getAudioSharingRefreshes() { return audioSharingRefreshes; }

    /** A new meeting (tests). */
    public void reset() {
        shareViewType = ShareContentViewType.None;
        sharing = null;
        shareEditing = videoMuted = remoteControlStarting = false;
        audioSharingRefreshes = 0;
    }
}
