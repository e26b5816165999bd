/*
 * Stand-in for the meeting host's meeting-wide UI values (com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper):
 * the waiting room video's playback state kept across views, and whether the user is in the waiting room.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

public final class ConfDataHelper {
    private static ConfDataHelper instance = new ConfDataHelper();

    private int currentWindow;
    private long playbackPosition;
    private boolean playWhenReady = true, muted, waitingRoom;
    private float currentVolume = 1f;

    public static ConfDataHelper getInstance() { return instance; }

    public static void reset() { instance = new ConfDataHelper(); }

    public int getCurrentWindow() { return currentWindow; }
    public void setCurrentWindow(int v) { currentWindow = v; }
    public long getPlaybackPosition() { return playbackPosition; }
    public void setPlaybackPosition(long v) { playbackPosition = v; }
    public boolean isPlayWhenReady() { return playWhenReady; }
    public void setIsPlayWhenReady(boolean v) { playWhenReady = v; }
    public boolean isMuted() { return muted; }
    public void setIsMuted(boolean v) { muted = v; }
    public float getCurrentVolume() { return currentVolume; }
    public void setCurrentVolume(float v) { currentVolume = v; }
    public boolean isWaingRoom() { return waitingRoom; }
    public void setIsWaitingRoom(boolean v) { waitingRoom = v; }

    // Canvas: whether the user's video was stopped when the meeting went to the background.
    private boolean videoStoppedByMoveToBackground;
    public boolean isVideoStoppedByMoveToBackground() { return videoStoppedByMoveToBackground; }
    public void setVideoStoppedByMoveToBackground(boolean v) { videoStoppedByMoveToBackground = v; }
}
