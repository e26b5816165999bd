/*
 * Stand-in for the meeting host's video status command (renamed us.zoom.proguard.VideoStatusCmdInfo): whose video
 * changed.
 */
package us.zoom.proguard;

public class VideoStatusCmdInfo {
    private final int instType;
    private final long userId;

    public VideoStatusCmdInfo(int instType, long userId) {
        this.instType = instType;
        this.userId = userId;
    }

    public int getInstType() { return instType; }

    public long getUserId() { return userId; }
}
