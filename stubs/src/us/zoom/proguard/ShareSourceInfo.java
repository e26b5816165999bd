/*
 * Stand-in for the meeting host's share source (renamed us.zoom.proguard.ShareSourceInfo): a participant sharing a
 * screen in the meeting instance.
 */
package us.zoom.proguard;

public class ShareSourceInfo {
    private final int instType;
    private final long userId;
    private final String userName;

    public ShareSourceInfo(int instType, long userId, String userName) {
        this.instType = instType;
        this.userId = userId;
        this.userName = userName;
    }

    public int getInstType() { return instType; }

    public long getUserId() { return userId; }

    public String getUserName() { return userName; }

    @Override
    public String toString() { return "ShareSourceInfo{" + userId + ", " + userName + "}"; }
}
