/*
 * Stand-in for the meeting host's leave / assign-host manager (com.belrozo.videobox.confapp.ZmAssignHostMgr): leaving
 * is recorded and ends the meeting screen, which is how the meeting ends for the app.
 */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.view.panel.LeaveBtnAction;

import us.zoom.uicommon.activity.ZMActivity;

public final class ZmAssignHostMgr {
    private static final ZmAssignHostMgr instance = new ZmAssignHostMgr();
    private LeaveBtnAction lastLeave;

    public static ZmAssignHostMgr getInstance() { return instance; }

    public void leaveMeetingWithBtnAction(ZMActivity activity, LeaveBtnAction action) {
        lastLeave = action;
        if (activity != null) activity.finish();
    }

    /** How the meeting was last left, or null. */
    public LeaveBtnAction getLastLeave() { return lastLeave; }

    public void clear() { lastLeave = null; }
}
