/*
 * Stand-in for the meeting host's audio-sharing notice (renamed us.zoom.proguard.AudioSharingData): whether the share
 * now carries the device's sound.
 */
package us.zoom.proguard;

public class AudioSharingData {
    private final boolean sharing;

    public AudioSharingData(boolean sharing) { this.sharing = sharing; }

    public boolean isSharing() { return sharing; }
}
