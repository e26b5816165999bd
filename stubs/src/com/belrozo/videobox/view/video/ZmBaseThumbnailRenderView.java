/*
 * Stand-in for the meeting host's thumbnail video view (com.belrozo.videobox.view.video.ZmBaseThumbnailRenderView):
 * no video is decoded here; it shows whose video runs in it (the meeting instance and user), counts the meeting's
 * notices its rendering unit is told of, and hands taps to its event listener (a tap, two taps, a long press).
 */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import us.zoom.videomeetings.R;

public class ZmBaseThumbnailRenderView extends FrameLayout {
    public interface EventListener {
        void onClick();

        void onDoubleClick();

        void onLongClick();
    }

    /** The unit drawing the thumbnail's video: it counts the notices it is told of. */
    public static class RenderingUnit {
        private final Map<String, Integer> notices = new HashMap<>();

        private void note(String name) { notices.put(name, count(name) + 1); }

        public int count(String name) { Integer n = notices.get(name); return n == null ? 0 : n; }

        public void onActiveVideoChanged() { note("activeVideo"); }
        public void onNetworkRestrictionModeChanged() { note("networkRestriction"); }
        public void onAfterSwitchCamera() { note("afterSwitchCamera"); }
        public void onBeforeSwitchCamera() { note("beforeSwitchCamera"); }
        public void onAttentionWhitelistChanged() { note("attentionWhitelist"); }
        public void onAvatarPermissionChanged() { note("avatarPermission"); }
        public void onPictureReady() { note("pictureReady"); }
        public void onVideoFocusModeWhitelistChanged() { note("focusModeWhitelist"); }
        public void onVideoStatusChanged() { note("videoStatus"); }
    }

    private final TextView label;
    private final GestureDetector taps;
    private EventListener eventListener;
    private RenderingUnit renderingUnit;
    private VideoRenderer.Type type;
    private float defaultRatio = 1f;
    private int gravity, containerWidth, containerHeight;
    private boolean running, rendering;

    public ZmBaseThumbnailRenderView(Context context) { this(context, null); }

    public ZmBaseThumbnailRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        label = new TextView(context);
        label.setId(R.id.zm_thumbnail_label);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onSingleTapConfirmed(MotionEvent e) { if (eventListener != null) eventListener.onClick(); return true; }
            @Override public boolean onDoubleTap(MotionEvent e) { if (eventListener != null) eventListener.onDoubleClick(); return true; }
            @Override public void onLongPress(MotionEvent e) { if (eventListener != null) eventListener.onLongClick(); }
        });
        setOnClickListener(v -> { if (eventListener != null) eventListener.onClick(); });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { return taps.onTouchEvent(event); }

    public void init(Context context, VideoRenderer.Type type, boolean transparent, boolean onTop) { this.type = type; }

    public void setThumbnailGravity(int gravity, int margin) { this.gravity = gravity; }

    public void setDefaultRatio(float ratio) { defaultRatio = ratio; }

    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    /** Runs the thumbnail of the meeting instance's video for the user. */
    public void startRunning(int confInstType, long userId) {
        running = true;
        if (renderingUnit == null) renderingUnit = new RenderingUnit();
        label.setText(getContext().getString(R.string.zm_thumbnail_video_of, userId));
    }

    public void startRendering() { rendering = true; }

    public void stopRunning() {
        running = false;
        rendering = false;
        renderingUnit = null;
        label.setText("");
    }

    public boolean isRunning() { return running; }

    public boolean isRendering() { return rendering; }

    public RenderingUnit getRenderingUnit() { return renderingUnit; }

    public void setEventListener(EventListener listener) { eventListener = listener; }

    public float getDefaultRatio() { return defaultRatio; }
}
