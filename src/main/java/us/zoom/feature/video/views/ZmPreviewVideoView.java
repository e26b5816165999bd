/*
 * Shows the camera preview through a PreviewVideoRenderUnit and turns pinch gestures into camera
 * zoom. Each constructor installs a PinchZoomListener, which passes pointer values straight to the
 * VideoCapturer singleton. createRenderUnit reuses the current unit or builds a new one tagged
 * with this view's id.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.nydus.VideoCapturer;

import us.zoom.common.meeting.render.views.ZmSingleCameraSubscribingView;
import us.zoom.libtools.helper.ZmGestureDetector;
import us.zoom.proguard.PreviewVideoRenderUnit;
import us.zoom.proguard.RenderUnit;

public class ZmPreviewVideoView extends ZmSingleCameraSubscribingView {

    public ZmPreviewVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors install the listener after super, so every instance responds to
        // pinches however it is inflated.
        initGestureListener();
    }

    public ZmPreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureListener();
    }

    public ZmPreviewVideoView(Context context) {
        super(context);
        initGestureListener();
    }

    private void initGestureListener() {
        setOnGestureListener(new PinchZoomListener());
    }

    @Override
    public RenderUnit createRenderUnit(int uType, int containerWidth, int containerHeight) {
        // Returning the existing unit keeps repeated calls from replacing the one already
        // rendering.
        if (mRenderingUnit != null) return mRenderingUnit;
        PreviewVideoRenderUnit renderUnit =
                new PreviewVideoRenderUnit(uType, containerWidth, containerHeight);
        renderUnit.setId("ZmPreviewVideoView");
        return renderUnit;
    }

    public class PinchZoomListener extends ZmGestureDetector.SimpleGestureListener {

        /**
         * Private constructor, so only the enclosing view creates this listener.
         */
        private PinchZoomListener() {
        }

        @Override
        public void onZooming(float scaleFactor, float fX, float fY, float x2, float y2) {
            // Only x2 and y2 reach the capturer. scaleFactor, fX and fY are not used here. Zoom
            // goes through the same VideoCapturer singleton that ZmShareCameraView uses.
            VideoCapturer.getInstance().handleZoomWithPointerDistance(x2, y2);
        }
    }
}
