/*
 * Stand-in for the meeting host's audio helper across meeting instances
 * (com.belrozo.videobox.confapp.meeting.audio.ZmAudioMultiInstHelper): the current meeting's audio session.
 */
package com.belrozo.videobox.confapp.meeting.audio;

import com.belrozo.videobox.confapp.AudioSessionMgr;

public final class ZmAudioMultiInstHelper {
    private static final ZmAudioMultiInstHelper instance = new ZmAudioMultiInstHelper();
    private AudioSessionMgr current = new AudioSessionMgr();

    public static ZmAudioMultiInstHelper getInstance() { return instance; }

    public AudioSessionMgr getCurrentAudioObj() { return current; }

    public void reset() { current = new AudioSessionMgr(); }
}
