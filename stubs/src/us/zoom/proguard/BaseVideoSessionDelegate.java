/*
 * Stand-in for the meeting host's video session base (renamed us.zoom.proguard.BaseVideoSessionDelegate): the
 * renderer calls a meeting's video session makes on the native video engine, which its subclass implements.
 */
package us.zoom.proguard;

public abstract class BaseVideoSessionDelegate {
    public abstract boolean stopSubscribe(ConfVideoContext ctx);

    public abstract long addPicImpl(int confInstType, long renderInfo, int layer, int[] pixels, int width, int height,
            int left, int top, int right, int bottom, int index, int depth, int format, boolean recycle);

    public abstract boolean bringToTopImpl(int confInstType, long renderInfo);

    public abstract void clearRendererImpl(int confInstType, long renderInfo);

    public abstract long createRendererInfoImpl(int confInstType, boolean keepAspect, boolean mirror, int rendererType,
            int width, int height, int left, int top, int right, int bottom, int zOrder);

    public abstract boolean destroyRendererImpl(int confInstType, long renderInfo);

    public abstract boolean destroyRendererInfoImpl(int confInstType, long renderInfo);

    public abstract void glViewSizeChangedImpl(int confInstType, long renderInfo, int width, int height);

    public abstract boolean insertUnderImpl(int confInstType, long renderInfo, int underIndex);

    public abstract boolean movePicImpl(int confInstType, long renderInfo, int picIndex, int left, int top, int right, int bottom);

    public abstract boolean prepareRendererImpl(int confInstType, long renderInfo);

    public abstract boolean removePicImpl(int confInstType, long renderInfo, int layer, int picIndex);

    public abstract boolean setAspectModeImpl(int confInstType, long renderInfo, int aspectMode);

    public abstract void setRendererBackgroudColorImpl(int confInstType, long renderInfo, int color);

    public abstract boolean updateRendererInfoImpl(int confInstType, long renderInfo, int containerWidth,
            int containerHeight, int left, int top, int width, int height);
}
