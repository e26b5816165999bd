/*
 * Resizes a bottom panel as the user drags its pull bar, then snaps it to one of three states when
 * the drag ends. Touches on the pull bar go to a gesture detector. Its DragListener sets the
 * height from the height at drag start. On release, updateFullScreenState compares the layout
 * height with the cached parent height and picks hidden, expanded or full screen. applyState then
 * sets visibility, starts or stops the thumbnail renderer and shows or hides the pull bar. While
 * the scrollable bar is enabled, a global layout listener on the parent refreshes the cached
 * parent size and snaps again when that size changes.
 */
package com.belrozo.videobox.conference.ui.container.control.scrollable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper;
import com.belrozo.videobox.conference.ui.view.render.ZmThumbnailRenderView;
import com.belrozo.videobox.view.video.VideoRenderer;
import com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.helper.ZmGestureDetector;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.MeetingBottomBarHelper;
import us.zoom.proguard.StringFloatConcatHelper;
import us.zoom.proguard.StringIntConcatHelper;
import us.zoom.videomeetings.R;

public abstract class ZmBaseDraggableView extends FrameLayout {
    @NonNull
    private static final String LOG_TAG = "ZmBaseDraggableView";
    public static final int DURATION = 300;

    /**
     * Both thresholds are 200 dp in pixels. A height within this distance of the parent height
     * snaps to full screen: if 200 dp is 600 px and the parent is 2000 px, any height from 1400 up
     * becomes full screen.
     */
    private static final int FULL_SCREEN_THRESHOLD = DensityUtil.dip2px(200.0f);
    /**
     * A height above this value that is not close enough to full screen stays expanded; at or
     * below it the panel hides.
     */
    private static final int HALF_SCREEN_THRESHOLD = DensityUtil.dip2px(200.0f);

    /**
     * The states are the values 1, 2 and 3, and every check in this class compares them with ==,
     * never as bit masks.
     */
    private static final int STATE_HIDDEN_FLAG = 0b1;
    // 正常大小
    private static final int STATE_EXPANDED_FLAG = 0b1 << 1;
    // 最大化
    private static final int STATE_FULL_SCREEN_FLAG = 0b11;

    @Nullable
    private View rootView;

    @Nullable
    private View pullBarContainer;

    @Nullable
    private View pullBarContainerParent;

    @Nullable
    private FrameLayout bottomControlPanelContent;

    @Nullable
    private FrameLayout thumbnailContainer;

    @Nullable
    public ZmThumbnailRenderView thumbnailRenderView;

    @Nullable
    private ZmGestureDetector gestureDetector;

    /**
     * A value of -1 means not yet known; getParentHeight and getParentWidth then fill it from the
     * display size, and the layout listener later overwrites it with the real parent size.
     */
    private int cachedParentHeight = -1;

    private int cachedParentWidth = -1;

    /**
     * Holds one of the three state constants; initView sets it to hidden and afterwards only
     * updateFullScreenState changes it.
     */
    private int state;

    @Nullable
    private FullScreenListener fullScreenListener;

    /**
     * Field initializers run right after the super constructor and before initView, so this
     * listener and touchListener already exist when initView wires them.
     */
    private DragListener dragListener = new DragListener();

    public abstract String getLogTag();

    public ZmBaseDraggableView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ZmBaseDraggableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ZmBaseDraggableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ZmBaseDraggableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * The new height is the start height minus the vertical distance moved, so dragging up
     * (negative dy) grows the panel: start 600, dyFromBegin -150 gives setHeight(750).
     */
    public class DragListener extends ZmGestureDetector.SimpleOnGestureListener {
        private int dragStartHeight = -1;

        private DragListener() {
        }

        @Override
        public void onDragBegan(float dx, float dy) {
            ZMLog.d(getLogTag(), StringFloatConcatHelper.concat("onDragBegan() called with: startX = [", dx,
                    "], startY = [", dy, "]"));
            // Captured once per drag so that onDragging works from the total offset rather than
            // adding up per-move deltas.
            dragStartHeight = getLayoutParams().height;
            // The full-screen thumbnail stops as soon as a drag starts; applyState starts it again
            // only if the drag ends in full screen.
            if (state == STATE_FULL_SCREEN_FLAG) {
                stopThumbnail();
            }
        }

        @Override
        public void onDragging(float dxFromBegin, float dyFromBegin, float dxFromLast, float dyFromLast) {
            ZMLog.d("OnGestureListener", "onDragging() called with: dxFromBegin = [" + dxFromBegin + "], dyFromBegin = ["
                    + dyFromBegin + "], dxFromLast = [" + dxFromLast + "], dyFromLast = ["
                    + dyFromLast + "]");
            setHeight((int) (dragStartHeight + -1.0f * dyFromBegin));
        }

        @Override
        public void onDragFinished(float dx, float dy) {
            ZMLog.d(getLogTag(), StringFloatConcatHelper.concat("onDragFinished() called with: velocityX = [", dx,
                    "], velocityY = [", dy, "]"));
            // Snapping happens only on release; during the drag the height moves freely between 1
            // and the parent height.
            updateFullScreenState();
        }
    }

    /**
     * Called from every constructor. Inflates the layout into this view, sets up the thumbnail
     * renderer, routes pull-bar touches to the gesture detector and applies the initial hidden
     * state, so the view starts GONE.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        state = STATE_HIDDEN_FLAG;
        // 手势监听
        gestureDetector = new ZmGestureDetector(context);
        gestureDetector.setOnGestureListener(dragListener);

        rootView = LayoutInflater.from(context).inflate(R.layout.zm_conf_bottom_container, this);
        rootView.setBackgroundColor(getResources().getColor(R.color.zm_v1_gray_2150));
        pullBarContainer = rootView.findViewById(R.id.pullBarContainer);
        pullBarContainerParent = rootView.findViewById(R.id.pullBarContainerParent);
        // 内容面板 parent
        bottomControlPanelContent = rootView.findViewById(R.id.bottomControlPanelContent);
        // 内容面板 thumbnail parent
        thumbnailContainer = rootView.findViewById(R.id.thumbnailRenderViewParent);

        thumbnailRenderView = rootView.findViewById(R.id.thumbnailRenderView);
        thumbnailRenderView.init(context, VideoRenderer.Type.MultiTaskThumbnail, true, true);
        thumbnailRenderView.setThumbnailGravity(80, 5);
        thumbnailRenderView.setDefaultRatio(0.75f);
        // The renderer is sized to the whole display, not to this view's current size.
        thumbnailRenderView.setContainerSize(DensityUtil.getDisplayWidth(context), DensityUtil.getDisplayHeight(context));

        // Only the pull bar starts drags; touches elsewhere in the panel never reach the gesture
        // detector.
        if (pullBarContainer != null) {
            pullBarContainer.setOnTouchListener(touchListener);
        }

        applyState();
    }

    /**
     * updateFullScreenState calls this only when the state actually changes, passing the raw state
     * constants.
     */
    public void notifyStateChanged(int oldStatus, int newStatus) {
        if (fullScreenListener != null) {
            fullScreenListener.onStateChanged(oldStatus, newStatus);
        }
    }

    public boolean isFullScreen() {
        return state == STATE_FULL_SCREEN_FLAG;
    }

    public boolean isExpanded() {
        // True for expanded and full screen, false only when hidden.
        return state == STATE_FULL_SCREEN_FLAG || state == STATE_EXPANDED_FLAG;
    }

    public void setFullScreenListener(@Nullable FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public interface FullScreenListener {
        void onStateChanged(int oldStatus, int newStatus);
    }

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes every pull-bar event, including the first down event, so
                // the detector receives the whole gesture.
                return true;
            }
            return false;
        }
    };

    /**
     * Runs on every layout pass of the parent's tree but acts only when the parent size differs
     * from the cache. When the panel is hidden, only the cache is updated.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!(getParent() instanceof View)) {
                return;
            }

            View parent = (View) getParent();
            int parentHeight = parent.getHeight();
            int parentWidth = parent.getWidth();
            // 判断 parent 尺寸是否发生变化
            if (parentHeight != cachedParentHeight || parentWidth != cachedParentWidth) {
                cachedParentHeight = parentHeight;
                cachedParentWidth = parentWidth;

                if (state == STATE_HIDDEN_FLAG) {
                    return;
                }

                // When the parent is wider than tall, the panel takes the full parent height: a
                // 2000×1000 parent gives setHeight(1000), which updateFullScreenState then snaps
                // to full screen.
                if (cachedParentWidth > cachedParentHeight) {
                    setHeight(cachedParentHeight);
                }
                // 更新全屏态
                updateFullScreenState();
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without this listener the parent cache keeps the display size it falls back to.
        if (MeetingBottomBarHelper.isScrollableEnabled()) {
            addLayoutListener();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removed before super.onDetachedFromWindow, while getParent still returns the parent
        // whose observer was used in addLayoutListener.
        removeLayoutListener();
        super.onDetachedFromWindow();
    }

    private void removeLayoutListener() {
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        ViewTreeObserver observer = parent.getViewTreeObserver();
        if (observer == null) {
            return;
        }
        observer.removeOnGlobalLayoutListener(globalLayoutListener);
    }

    private void addLayoutListener() {
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        ViewTreeObserver observer = parent.getViewTreeObserver();
        if (observer == null) {
            return;
        }
        observer.addOnGlobalLayoutListener(globalLayoutListener);
    }

    private void setPullBarContainerVisibilty(int visibilty) {
        if (pullBarContainerParent != null) {
            pullBarContainerParent.setVisibility(visibilty);
        }
    }

    private void stopThumbnail() {
        if (thumbnailContainer != null && thumbnailRenderView != null) {
            // Rendering stops before the views are hidden, and the event listener is cleared so
            // the hidden thumbnail no longer reacts to clicks.
            thumbnailRenderView.stopRunning();
            thumbnailRenderView.setVisibility(GONE);
            thumbnailContainer.setVisibility(GONE);
            thumbnailRenderView.setEventListener(null);
        }
    }

    private void startThumbnail() {
        if (thumbnailContainer != null && thumbnailRenderView != null) {
            thumbnailContainer.setVisibility(VISIBLE);
            thumbnailRenderView.setVisibility(VISIBLE);
            // The renderer runs for the type of the current conference instance; its event
            // listener is attached only after rendering has started.
            int confinstType = ZmVideoMultiInstHelper.getCurrentConfInst().getConfinstType();
            thumbnailRenderView.startRunning(confinstType, 1L);
            thumbnailRenderView.startRendering();

            thumbnailRenderView.setEventListener(thumbnailListener);
        }
    }

    /**
     * Clamps the height and writes it to the layout params without changing the state; callers
     * follow with updateFullScreenState. With parent 2000, Integer.MAX_VALUE becomes 2000 and 0
     * becomes 1, so the height never reaches 0.
     */
    public void setHeight(int height) {
        int parentHeight = getParentHeight();
        // 当父容器尺寸为 0 时，不做高度限制
        if (parentHeight >= 1 && height >= parentHeight) {
            height = parentHeight;
        }
        // 高度至少为 1
        if (height <= 1) {
            height = 1;
        }
        // 更新 height
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    private ZmBaseThumbnailRenderView.EventListener thumbnailListener = new ZmBaseThumbnailRenderView.EventListener() {

        @Override
        public void onClick() {
            ZMLog.d(LOG_TAG, "ZmBaseDraggableView Thumbnail onClick: ");
            // A click on the thumbnail collapses the panel: the height becomes 1 and the snap then
            // hides it.
            setHeight(0);
            updateFullScreenState();
        }

        @Override
        public void onDoubleClick() {
            ZMLog.d(LOG_TAG, "ZmBaseDraggableView Thumbnail onDoubleClick: ");
        }

        @Override
        public void onLongClick() {
            ZMLog.d(LOG_TAG, "ZmBaseDraggableView Thumbnail onLongClick: ");
        }
    };

    /**
     * Until the layout listener records the real parent height, this falls back to the display
     * height taken from the application context.
     */
    public int getParentHeight() {
        if (cachedParentHeight < 0) {
            cachedParentHeight = DensityUtil.getDisplayHeight(VideoBoxApplication.getNonNullInstance());
        }
        return cachedParentHeight;
    }

    public int getParentWidth() {
        if (cachedParentWidth < 0) {
            cachedParentWidth = DensityUtil.getDisplayWidth(VideoBoxApplication.getNonNullInstance());
        }
        return cachedParentWidth;
    }

    /**
     * With parent 2000 and a 600 px threshold, height 1500 becomes full screen with the height set
     * to 2000. Height 900 becomes expanded and keeps its height. Height 500 becomes hidden with
     * the height set to 1. A parent height of 0 is skipped so nothing snaps against an unmeasured
     * parent.
     */
    public void updateFullScreenState() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int height = layoutParams.height;
        int parentHeight = getParentHeight();
        // Fills the width cache as a side effect.
        getParentWidth();
        if (parentHeight == 0) {
            ZMLog.d(LOG_TAG, StringIntConcatHelper.concat("checkAndSetFullScreenState() called, height=", height, ", parentHeight=", parentHeight));
            return;
        }
        int oldStatus = state;
        if (height >= parentHeight || Math.abs(height - parentHeight) <= FULL_SCREEN_THRESHOLD) {
            state = STATE_FULL_SCREEN_FLAG;
            layoutParams.height = parentHeight;
            setLayoutParams(layoutParams);
            applyState();
        } else if (height > HALF_SCREEN_THRESHOLD) {
            state = STATE_EXPANDED_FLAG;
            // The expanded state keeps whatever height the drag or caller left.
            applyState();
        } else {
            state = STATE_HIDDEN_FLAG;
            layoutParams.height = 1;
            setLayoutParams(layoutParams);
            applyState();
        }
        if (oldStatus != state) {
            notifyStateChanged(oldStatus, state);
        }
    }

    /**
     * Called after every state assignment, even when the state is unchanged, so the thumbnail
     * start or stop may repeat. Both hidden and expanded stop the thumbnail and show the pull bar.
     */
    private void applyState() {
        if (state == STATE_HIDDEN_FLAG) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        if (state == STATE_FULL_SCREEN_FLAG) {
            startThumbnail();
            setPullBarContainerVisibilty(GONE);
        } else {
            stopThumbnail();
            setPullBarContainerVisibilty(VISIBLE);
        }
    }
}
