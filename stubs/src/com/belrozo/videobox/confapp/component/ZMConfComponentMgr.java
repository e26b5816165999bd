/*
 * Stand-in for the meeting host's registry of the meeting screen's parts (com.belrozo.videobox.confapp.component.ZMConfComponentMgr):
 * the share part of the meeting screen open now (set by the meeting screen's stand-in, ConfActivity).
 */
package com.belrozo.videobox.confapp.component;

public final class ZMConfComponentMgr {
    private static final ZMConfComponentMgr INSTANCE = new ZMConfComponentMgr();
    private ZmConfShareComponentInVideobox shareComponent;

    public static ZMConfComponentMgr getInstance() { return INSTANCE; }

    public ZmConfShareComponentInVideobox getConfShareComponentInVideobox() { return shareComponent; }

    public void setConfShareComponentInVideobox(ZmConfShareComponentInVideobox component) { shareComponent = component; }
}
