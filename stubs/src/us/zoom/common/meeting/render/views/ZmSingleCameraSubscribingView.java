/*
 * Stand-in for the meeting host's single camera video view (us.zoom.common.meeting.render.views.ZmSingleCameraSubscribingView):
 * no video is decoded here; once it has a size it makes its render unit (createRenderUnit) and shows which camera it
 * shows. A two-finger move is a pinch for its gesture listener (scale since the last move, focal point, second pointer).
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import us.zoom.libtools.helper.ZmGestureDetector;
import us.zoom.proguard.RenderUnit;

public abstract class ZmSingleCameraSubscribingView extends FrameLayout {
    protected RenderUnit mRenderingUnit;
    private ZmGestureDetector.SimpleGestureListener gestureListener;
    private double lastSpan;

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

    public void setOnGestureListener(ZmGestureDetector.SimpleGestureListener listener) { gestureListener = listener; }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (gestureListener == null) return super.onTouchEvent(e);
        if (e.getPointerCount() < 2) {
            lastSpan = 0;
            return true;
        }
        double span = Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpan > 0) {
            gestureListener.onZooming((float) (span / lastSpan), (e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2,
                    e.getX(1), e.getY(1));
        }
        lastSpan = span;
        return true;
    }
}
