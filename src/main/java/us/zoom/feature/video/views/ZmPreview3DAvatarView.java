/*
 * Shows a single 3D avatar render unit and starts its animation once the renderer is ready.
 * createRenderUnit reuses the current unit if one exists and otherwise builds a new
 * Avatar3DRenderUnit. onRenderUnitInited applies a fixed aspect mode after the superclass's
 * handling. startRunning defers startAvatarAnimation through runWhenRendererReady.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.common.meeting.render.views.ZmSingleRenderView;
import us.zoom.proguard.Avatar3DRenderUnit;
import us.zoom.proguard.RenderArea;
import us.zoom.proguard.RenderUnit;
import us.zoom.proguard.RenderUnitController;

public class ZmPreview3DAvatarView extends ZmSingleRenderView {

    public ZmPreview3DAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZmPreview3DAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmPreview3DAvatarView(Context context) {
        super(context);
    }

    @Override
    public RenderUnit createRenderUnit(int uType, int containerWidth, int containerHeight) {
        // Returning the existing unit keeps repeated calls from replacing the one already
        // rendering.
        if (mRenderingUnit != null) return mRenderingUnit;
        Avatar3DRenderUnit renderUnit =
                new Avatar3DRenderUnit(uType, containerWidth, containerHeight);
        renderUnit.setId("ZmPreview3DAvatarView");
        return renderUnit;
    }

    @Override
    public RenderArea createRenderUnitArea(RenderArea area) {
        // Hands back a clone rather than the given area itself.
        return area.clone();
    }

    @Override
    public void onRenderUnitInited(RenderUnitController renderUnitController) {
        super.onRenderUnitInited(renderUnitController);
        // Set after the superclass's handling, so this aspect mode is what the controller ends
        // with here.
        renderUnitController.setAspectMode(3);
    }

    public void startAvatarAnimation() {
        // If no unit exists yet, or it is not an Avatar3DRenderUnit, nothing happens.
        if (mRenderingUnit instanceof Avatar3DRenderUnit) {
            ((Avatar3DRenderUnit)mRenderingUnit).start();
        }
    }

    public void startRunning() {
        // Defers the start until the renderer reports ready.
        runWhenRendererReady(new Runnable() {
            @Override
            public void run() {
                startAvatarAnimation();
            }
        });
    }
}
