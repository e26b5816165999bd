/*
 * Shows a single lipsync avatar render unit and starts it once the renderer is ready.
 * createRenderUnit reuses the current unit or builds a new LipsyncAvatarRenderUnit. startRunning
 * defers startLipsyncAvatar through runWhenRendererReady. Unlike the 3D avatar view, it leaves
 * aspect handling to the superclass.
 */
package us.zoom.feature.video.views;

import android.content.Context;
import android.util.AttributeSet;

import us.zoom.common.meeting.render.views.ZmSingleRenderView;
import us.zoom.proguard.LipsyncAvatarRenderUnit;
import us.zoom.proguard.RenderArea;
import us.zoom.proguard.RenderUnit;

public class ZmPreviewLipsyncAvatarView extends ZmSingleRenderView {

    public ZmPreviewLipsyncAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZmPreviewLipsyncAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmPreviewLipsyncAvatarView(Context context) {
        super(context);
    }

    @Override
    public RenderUnit createRenderUnit(int uType, int containerWidth, int containerHeight) {
        // Returning the existing unit keeps repeated calls from replacing the one already
        // rendering.
        if (mRenderingUnit != null) return mRenderingUnit;
        LipsyncAvatarRenderUnit renderUnit =
                new LipsyncAvatarRenderUnit(uType, containerWidth, containerHeight);
        renderUnit.setId("ZmPreviewLipsyncAvatarView");
        return renderUnit;
    }

    @Override
    public RenderArea createRenderUnitArea(RenderArea area) {
        // Hands back a clone rather than the given area itself.
        return area.clone();
    }

    public void startLipsyncAvatar() {
        // Does nothing when there is no unit yet or it is of another type.
        if (mRenderingUnit instanceof LipsyncAvatarRenderUnit) {
            ((LipsyncAvatarRenderUnit)mRenderingUnit).start();
        }
    }

    public void startRunning() {
        // The start waits until the renderer reports ready.
        runWhenRendererReady(new Runnable() {
            @Override
            public void run() {
                startLipsyncAvatar();
            }
        });
    }
}
