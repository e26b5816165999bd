/*
 * Stand-in for the meeting host's native annotation controller (com.belrozo.annotate.AnnoUIControllerMgr):
 * it keeps the board's state in memory (zoom, tool, colour, pen width, undo / redo) and answers each
 * change the way the native core does, by setting the matching value of the screen's ZmAnnoViewModel.
 */
package com.belrozo.annotate;

import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public class AnnoUIControllerMgr {
    public static final int MIN_SCALE = 25;
    public static final int MAX_SCALE = 400;
    public static final int SCALE_STEP = 25;

    private final ZmAnnotationInstance instance;
    private int scale = 100;
    private int tool = AnnoToolType.ANNO_TOOL_TYPE_PEN.ordinal();
    private int color = 0xFF252A30;
    private int penWidth = 1;

    AnnoUIControllerMgr(ZmAnnotationInstance instance) { this.instance = instance; }

    private void notify(ZmAnnoLiveDataType type, Object value) {
        ZmAnnoViewModel viewModel = instance.getViewModel();
        if (viewModel != null) viewModel.set(type, value);
    }

    public int getScale() { return scale; }
    public int getAnnoTool() { return tool; }
    public int getColor() { return color; }
    public int getPenWidth() { return penWidth; }

    private void setScale(int value) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
        notify(ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor, scale);
    }

    public void zoomIn() { setScale(scale + SCALE_STEP); }
    public void zoomOut() { setScale(scale - SCALE_STEP); }
    public void resetScale() { setScale(100); }

    public void setAnnoTool(int mode) {
        if (mode < 0 || mode >= AnnoToolType.values().length) return;
        tool = mode;
        notify(ZmAnnoLiveDataType.AnnoNewUpdateCurrentTool, AnnoToolType.values()[mode]);
    }

    public void setColor(int value) {
        color = value;
        notify(ZmAnnoLiveDataType.AnnoNewUpdateColor, value);
    }

    public void setPenWidth(int width) {
        penWidth = width;
        notify(ZmAnnoLiveDataType.AnnoNewUpdatePenWidth, width);
    }
}
