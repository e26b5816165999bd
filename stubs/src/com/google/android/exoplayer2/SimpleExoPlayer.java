/*
 * Stand-in for ExoPlayer 2's player (com.google.android.exoplayer2.SimpleExoPlayer; ExoPlayer 2 is not served
 * here): it decodes nothing, but keeps the item, volume, repeat mode and position, and goes through the states a
 * player reports: prepare() buffers, then is ready when the item is a file that exists (else it stays idle), and
 * plays while ready and asked to play. Listeners are told on the main thread.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, playback never reaches STATE_ENDED and the repeat mode is never acted on:
 * while playing, the content position simply grows with the clock, since there is no duration to
 * stop it.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private AudioAttributes audioAttributes;
    private MediaItem mediaItem;
    private boolean playWhenReady;
    private boolean playing;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private int windowIndex;
    private long positionMs;
    private long playingSince;
    private boolean released;

    private SimpleExoPlayer() {}

    public static final class Builder {
        public Builder(Context context) {}

        public SimpleExoPlayer build() { return new SimpleExoPlayer(); }
    }

    /**
     * handleAudioFocus is ignored, where the library would request and manage audio focus when it
     * is true.
     */
    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) { audioAttributes = attributes; }

    public AudioAttributes getAudioAttributes() { return audioAttributes; }

    @Override
    public void addListener(Listener listener) { listeners.add(listener); }

    @Override
    public void removeListener(Listener listener) { listeners.remove(listener); }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        positionMs = 0;
    }

    public MediaItem getCurrentMediaItem() { return mediaItem; }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        updatePlaying();
    }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public void seekTo(int window, long position) {
        windowIndex = window;
        positionMs = Math.max(0, position);
        if (playing) playingSince = SystemClock.uptimeMillis();
    }

    public void prepare() {
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (released) return;
            // An item that is missing or not an existing file ends in STATE_IDLE with no error
            // callback, where the library would report a player error.
            setState(playable() ? STATE_READY : STATE_IDLE);
        });
    }

    private boolean playable() {
        if (mediaItem == null || mediaItem.uri == null) return false;
        Uri uri = mediaItem.uri;
        String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
        return path != null && new File(path).isFile();
    }

    public void setRepeatMode(int mode) { repeatMode = mode; }

    public int getRepeatMode() { return repeatMode; }

    public float getVolume() { return volume; }

    public void setVolume(float v) { volume = Math.max(0f, Math.min(1f, v)); }

    public long getContentPosition() {
        return playing ? positionMs + SystemClock.uptimeMillis() - playingSince : positionMs;
    }

    public int getCurrentWindowIndex() { return windowIndex; }

    @Override
    public int getPlaybackState() { return state; }

    @Override
    public boolean isPlaying() { return playing; }

    public void release() {
        positionMs = getContentPosition();
        released = true;
        playing = false;
        state = STATE_IDLE;
        listeners.clear();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(newState);
        updatePlaying();
    }

    private void updatePlaying() {
        boolean nowPlaying = !released && playWhenReady && state == STATE_READY;
        if (nowPlaying == playing) return;
        if (nowPlaying) playingSince = SystemClock.uptimeMillis();
        else positionMs = getContentPosition();
        playing = nowPlaying;
        for (Listener l : new ArrayList<>(listeners)) l.onIsPlayingChanged(nowPlaying);
    }
}
