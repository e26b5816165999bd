/*
 * Stand-in for the meeting host's single camera video view (us.zoom.common.meeting.render.views.ZmSingleCameraSubscribingView):
 * no video is decoded here; once it has a size it makes its render unit (createRenderUnit) and shows which camera it
 * shows.
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import us.zoom.proguard.RenderUnit;

public abstract class ZmSingleCameraSubscribingView extends FrameLayout {
    protected RenderUnit mRenderingUnit;

    public ZmSingleCameraSubscribingView(Context context) { this(context, null); }

    public ZmSingleCameraSubscribingView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public ZmSingleCameraSubscribingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
    }

    public abstract RenderUnit createRenderUnit(int uType, int containerWidth, int containerHeight);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) mRenderingUnit = createRenderUnit(0, w, h);
    }

    public RenderUnit getRenderingUnit() { return mRenderingUnit; }
}
