/*
 * Stand-in for the host's drag detector (us.zoom.libtools.helper.ZmGestureDetector): a press that moves past the
 * touch slop is a drag; the listener hears its start, each move (from the start and from the last move, in screen
 * pixels) and its end with the speed (pixels a second). SimpleGestureListener hears a pinch (the video views).
 */
package us.zoom.libtools.helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ZmGestureDetector {
    /** A two-finger pinch: the scale since the last move, its focal point and the second pointer's place. */
    public static class SimpleGestureListener {
        public void onZooming(float scaleFactor, float fX, float fY, float x2, float y2) {}
    }

    public static class SimpleOnGestureListener {
        public void onDragBegan(float x, float y) {}

        public void onDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast) {}

        public void onDragFinished(float velocityX, float velocityY) {}
    }

    private final int touchSlop;
    private SimpleOnGestureListener listener;
    private float downX, downY, lastX, lastY;
    private long downTime;
    private boolean dragging;

    public ZmGestureDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGestureListener(SimpleOnGestureListener listener) { this.listener = listener; }

    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getRawX(), y = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                downTime = e.getEventTime();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    if (listener != null) listener.onDragBegan(downX, downY);
                }
                if (dragging && listener != null) listener.onDragging(x - downX, y - downY, x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null) {
                    float seconds = Math.max(1, e.getEventTime() - downTime) / 1000f;
                    listener.onDragFinished((x - downX) / seconds, (y - downY) / seconds);
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}
