/*
 * Stand-in for the meeting host's view holding one render unit (us.zoom.common.meeting.render.views.ZmSingleRenderView):
 * no frames are drawn here; once it has a size it makes its unit (createRenderUnit) over its area
 * (createRenderUnitArea), tells it is ready (onRenderUnitInited with the unit's controller) and runs what waited for
 * the renderer (runWhenRendererReady).
 */
package us.zoom.common.meeting.render.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.RenderArea;
import us.zoom.proguard.RenderUnit;
import us.zoom.proguard.RenderUnitController;

public abstract class ZmSingleRenderView extends FrameLayout {
    protected RenderUnit mRenderingUnit;
    private final List<Runnable> waiting = new ArrayList<>();

    public ZmSingleRenderView(Context context) { this(context, null); }

    public ZmSingleRenderView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public ZmSingleRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
    }

    public abstract RenderUnit createRenderUnit(int uType, int containerWidth, int containerHeight);

    public RenderArea createRenderUnitArea(RenderArea area) { return area; }

    public void onRenderUnitInited(RenderUnitController renderUnitController) {}

    public void runWhenRendererReady(Runnable runnable) {
        if (mRenderingUnit != null) runnable.run();
        else waiting.add(runnable);
    }

    public RenderUnit getRenderingUnit() { return mRenderingUnit; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        RenderArea area = createRenderUnitArea(new RenderArea(0, 0, w, h));
        mRenderingUnit = createRenderUnit(0, area.width, area.height);
        onRenderUnitInited(new RenderUnitController(mRenderingUnit));
        List<Runnable> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable r : ready) r.run();
    }
}
