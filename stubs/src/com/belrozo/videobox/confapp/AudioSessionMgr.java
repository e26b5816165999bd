/*
 * Stand-in for the meeting host's audio session (com.belrozo.videobox.confapp.AudioSessionMgr, native there): the
 * meeting audio's state, kept in memory.
 */
package com.belrozo.videobox.confapp;

public class AudioSessionMgr {
    private boolean audioStarted = true, playout = true, loudSpeaker;

    public boolean stopAudio() { audioStarted = false; return true; }
    public boolean stopPlayout() { playout = false; return true; }
    public boolean setLoudSpeakerStatus(boolean on) { loudSpeaker = on; return true; }
    public boolean isAudioStarted() { return audioStarted; }
    public boolean isPlayout() { return playout; }
    public boolean getLoudSpeakerStatus() { return loudSpeaker; }
}
