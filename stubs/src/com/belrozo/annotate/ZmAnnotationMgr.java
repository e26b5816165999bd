/*
 * Stand-in for the meeting host's annotation manager (com.belrozo.annotate.ZmAnnotationMgr): the board
 * open in the meeting, if any. The meeting screen's stand-in (ConfActivity) opens one with openWhiteboard,
 * which also gives the board's views as the host lays them out. The open board (ZmAnnotationInstance) is one.
 */
package com.belrozo.annotate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmAnnotationMgr {
    private static ZmAnnotationInstance instance;

    protected ZmAnnotationMgr() {}

    public static ZmAnnotationInstance getInstance() { return instance; }

    /** Opens a board on the screen's view model and returns the whiteboard's views, to be added to parent. */
    public static View openWhiteboard(ZMActivity activity, ViewGroup parent) {
        instance = new ZmAnnotationInstance(AnnoViewModelProvider.getViewModel(activity));
        return LayoutInflater.from(activity).inflate(R.layout.zm_conf_whiteboard, parent, false);
    }

    public static void closeWhiteboard() { instance = null; }
}
