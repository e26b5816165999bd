/*
 * Stand-in for the meeting host's immersive view manager (com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr):
 * whether the immersive share page shows (never, in this meeting screen).
 */
package com.belrozo.videobox.confapp.meeting.immersive;

public final class ZmImmersiveMgr {
    private static final ZmImmersiveMgr INSTANCE = new ZmImmersiveMgr();
    private boolean inImmersiveShare;

    public static ZmImmersiveMgr getInstance() { return INSTANCE; }

    public boolean isInImmersiveShareFragment() { return inImmersiveShare; }
}
