/*
 * Stand-in for the meeting host's tip frame (us.zoom.uicommon.widget.view.ZMTip): a frame holding the tip's
 * view, with its colours, corner, shadow and the view it points at (the anchor and the side, 3 below).
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

public class ZMTip extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();
    private View anchor;
    private int anchorSide;
    private boolean forceEnableMargin;

    public ZMTip(Context context) {
        super(context);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) { background.setColor(color); }

    public void setBorderColor(int color) { background.setStroke(color == 0 ? 0 : 1, color); }

    public void setCornerArcSize(int size) { background.setCornerRadius(size / 2f); }

    public void setShadow(float radius, int dx, int dy, int color) { setElevation(radius); }

    public void setForceEnableMargin(boolean enable) { forceEnableMargin = enable; }

    public void setAnchor(View view, int side) {
        anchor = view;
        anchorSide = side;
    }

    public View getAnchor() { return anchor; }

    public int getAnchorSide() { return anchorSide; }
}
