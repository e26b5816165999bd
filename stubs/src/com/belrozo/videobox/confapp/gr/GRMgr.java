/*
 * Stand-in for the meeting host's green-room manager (com.belrozo.videobox.confapp.gr.GRMgr): whether the user is in
 * the webinar's green room, in memory.
 */
package com.belrozo.videobox.confapp.gr;

public final class GRMgr {
    private static final GRMgr instance = new GRMgr();
    private boolean inGR;

    public static GRMgr getInstance() { return instance; }

    public boolean isInGR() { return inGR; }

    public void setInGR(boolean v) { inGR = v; }
}
