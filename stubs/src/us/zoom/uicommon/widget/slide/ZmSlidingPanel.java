/*
 * Stand-in for the host's sliding panel (us.zoom.uicommon.widget.slide.ZmSlidingPanel): a frame holding the panel
 * view at the size given; the frame shows the part that fits.
 */
package us.zoom.uicommon.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ZmSlidingPanel extends FrameLayout {
    public ZmSlidingPanel(Context context) { super(context); }

    public ZmSlidingPanel(Context context, AttributeSet attrs) { super(context, attrs); }

    public void addPanelView(View view, int width, int height) {
        addView(view, new LayoutParams(width, height));
    }
}
