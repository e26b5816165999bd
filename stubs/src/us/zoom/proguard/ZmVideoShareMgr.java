/*
 * Stand-in for the meeting host's share manager (renamed us.zoom.proguard.ZmVideoShareMgr): the user's share
 * privilege, whether sharing is enabled, where a share comes from, and whether it was paused for the user
 * (setShareAutoPaused; d / c are the same under their renamed names).
 */
package us.zoom.proguard;

public final class ZmVideoShareMgr {
    private static final ZmVideoShareMgr INSTANCE = new ZmVideoShareMgr();
    private int privilege = 1;
    private boolean enabled = true;
    private int shareSource = 0;

    public static ZmVideoShareMgr getInstance() { return INSTANCE; }

    public int getPrivilege() { return privilege; }
    public boolean isEnabled() { return enabled; }
    public int getShareSource() { return shareSource; }

    // Canvas
    private boolean shareAutoPaused;
    public static ZmVideoShareMgr d() { return INSTANCE; }
    public void setShareAutoPaused(boolean paused) { shareAutoPaused = paused; }
    public void c(boolean paused) { setShareAutoPaused(paused); }
    public boolean isShareAutoPaused() { return shareAutoPaused; }
}
