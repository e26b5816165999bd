/*
 * Stand-in for the meeting host's active-speaker change (renamed us.zoom.proguard.ActiveVideoChangedInfo).
 */
package us.zoom.proguard;

public class ActiveVideoChangedInfo {
    private final int instType;
    private final long userId;

    public ActiveVideoChangedInfo(int instType, long userId) {
        this.instType = instType;
        this.userId = userId;
    }

    public int getInstType() { return instType; }

    public long getUserId() { return userId; }
}
