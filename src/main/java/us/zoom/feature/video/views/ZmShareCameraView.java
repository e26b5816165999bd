/*
 * Shows a shared camera through a ShareCameraRenderUnit and exposes zoom but no panning via
 * ZoomableView. Zoom checks and actions go straight to the VideoCapturer singleton. All four pan
 * methods are empty and every canPan check returns false. createRenderUnit reuses the current unit
 * or builds a new one tagged with this view's id.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.nydus.VideoCapturer;

import us.zoom.common.meeting.render.views.ZmSingleCameraSubscribingView;
import us.zoom.proguard.ShareCameraRenderUnit;
import us.zoom.proguard.RenderUnit;
import us.zoom.proguard.ZoomableView;

public class ZmShareCameraView extends ZmSingleCameraSubscribingView implements ZoomableView {

    public ZmShareCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZmShareCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmShareCameraView(Context context) {
        super(context);
    }

    /**
     * Panning is not supported. This and the other pan methods do nothing, matching the canPan
     * checks that return false.
     */
    @Override
    public void panUp() {
    }

    @Override
    public void panDown() {
    }

    @Override
    public RenderUnit createRenderUnit(int uType, int containerWidth, int containerHeight) {
        // Returning the existing unit keeps repeated calls from replacing the one already
        // rendering.
        if (mRenderingUnit != null) return mRenderingUnit;
        ShareCameraRenderUnit renderUnit =
                new ShareCameraRenderUnit(uType, containerWidth, containerHeight);
        renderUnit.setId("ZmShareCameraView");
        return renderUnit;
    }

    @Override
    public void panLeft() {
    }

    @Override
    public void panRight() {
    }

    @Override
    public boolean canPanDown() {
        return false;
    }

    @Override
    public boolean canPanUp() {
        return false;
    }

    @Override
    public boolean canZoomIn() {
        // The answer comes from the capturer singleton, so zooming from elsewhere, such as the
        // preview view's pinch listener, changes it.
        return VideoCapturer.getInstance().canZoomIn();
    }

    @Override
    public boolean canZoomOut() {
        return VideoCapturer.getInstance().canZoomOut();
    }

    @Override
    public void zoomIn() {
        // Does not consult canZoomIn itself; the capturer receives the request as is.
        VideoCapturer.getInstance().zoomIn();
    }

    @Override
    public void zoomOut() {
        // Like zoomIn, this does not check canZoomOut before calling the capturer.
        VideoCapturer.getInstance().zoomOut();
    }

    @Override
    public boolean canPanRight() {
        return false;
    }

    @Override
    public boolean canPanLeft() {
        return false;
    }
}
