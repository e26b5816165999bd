/*
 * Bridges video operations from Java to native code. Each public method unpacks a ConfVideoContext
 * into its conference instance type and, for most calls, its render-info handle. It passes these,
 * with the caller's arguments, to a matching private native method and returns the native result
 * unchanged. The overridden native *Impl methods from BaseVideoSessionDelegate cover renderer
 * setup, layout and picture layering, and they are keyed by the same instance type and render-info
 * pair.
 */
package us.zoom.feature.video;

import us.zoom.proguard.BaseVideoSessionDelegate;
import us.zoom.proguard.ConfVideoContext;

public class ZmVideoSessionDelegate extends BaseVideoSessionDelegate {
    private static final String TAG = "ZmVideoSessionDelegate";

    /**
     * Only the instance type is read from ctx; looking up the active user needs no render info.
     */
    public long getActiveUserID(ConfVideoContext ctx) {
        return getActiveUserIDImpl(ctx.getConfInstType());
    }

    /**
     * Like getActiveUserID, this passes only the instance type plus the user id and does not read
     * the render info.
     */
    public int getVideoTypeByID(ConfVideoContext ctx, long userID) {
        return getVideoTypeByIDImpl(ctx.getConfInstType(), userID);
    }

    /**
     * The native call returns a boolean, but this method drops it and returns nothing.
     */
    public void rotateDevice(ConfVideoContext ctx, int rotation) {
        rotateDeviceImpl(ctx.getConfInstType(), ctx.getRenderInfo(), rotation);
    }

    public boolean showActiveVideo(ConfVideoContext ctx, long userID, int type) {
        return showActiveVideoImpl(ctx.getConfInstType(), ctx.getRenderInfo(), userID, type);
    }

    public boolean showAttendeeVideo(ConfVideoContext ctx, long userID, int type) {
        // isMainVideo is always passed as false here.
        return showAttendeeVideoImpl(ctx.getConfInstType(), ctx.getRenderInfo(), userID, type, false);
    }

    public boolean startPreviewDevice(ConfVideoContext ctx, String uniqueID) {
        return startPreviewDeviceImpl(ctx.getConfInstType(), ctx.getRenderInfo(), uniqueID);
    }

    public boolean startShareDevice(ConfVideoContext ctx, String uniqueID) {
        return startShareDeviceImpl(ctx.getConfInstType(), ctx.getRenderInfo(), uniqueID);
    }

    public boolean stopPreviewDevice(ConfVideoContext ctx) {
        return stopPreviewDeviceImpl(ctx.getConfInstType(), ctx.getRenderInfo());
    }

    public boolean stopShareDevice(ConfVideoContext ctx) {
        return stopShareDeviceImpl(ctx.getConfInstType(), ctx.getRenderInfo());
    }

    public boolean stopShowVideo(ConfVideoContext ctx) {
        // bForMyVideo is always passed as false.
        return stopShowVideoImpl(ctx.getConfInstType(), ctx.getRenderInfo(), false);
    }

    /**
     * Makes the same native call with the same arguments as stopShowVideo, so both methods give
     * the same result for a given ctx.
     */
    @Override
    public boolean stopSubscribe(ConfVideoContext ctx) {
        return stopShowVideoImpl(ctx.getConfInstType(), ctx.getRenderInfo(), false);
    }

    /**
     * Each private native takes confInstType first. Those with a renderInfo parameter receive the
     * value from ctx.getRenderInfo() in the public wrappers above.
     */
    private native long getActiveUserIDImpl(int confInstType);
    private native int getVideoTypeByIDImpl(int confInstType, long userID);
    private native boolean rotateDeviceImpl(int confInstType, long renderInfo, int rotation);
    private native boolean showActiveVideoImpl(int confInstType, long renderInfo, long userID, int type);
    private native boolean showAttendeeVideoImpl(int confInstType, long renderInfo, long userID, int type, boolean isMainVideo);
    private native boolean startPreviewDeviceImpl(int confInstType, long renderInfo, String uniqueID);
    private native boolean startShareDeviceImpl(int confInstType, long renderInfo, String uniqueID);
    private native boolean stopPreviewDeviceImpl(int confInstType, long renderInfo);
    private native boolean stopShareDeviceImpl(int confInstType, long renderInfo);
    private native boolean stopShowVideoImpl(int confInstType, long renderInfo, boolean bForMyVideo);

    /**
     * Takes a pixel array with its width and height, a target rectangle as left, top, right and
     * bottom, and a layer and index. It returns a long rather than a success flag.
     */
    @Override
    public native long addPicImpl(int confInstType, long renderInfo, int layer, int[] pixels, int width, int height,
            int left, int top, int right, int bottom, int index, int depth, int format, boolean recycle);

    @Override
    public native boolean bringToTopImpl(int confInstType, long renderInfo);

    @Override
    public native void clearRendererImpl(int confInstType, long renderInfo);

    /**
     * The only renderer native here that takes no renderInfo. It builds from scratch using aspect,
     * mirroring, type, size, rectangle and z-order, and returns a long.
     */
    @Override
    public native long createRendererInfoImpl(int confInstType, boolean keepAspect, boolean mirror, int rendererType,
            int width, int height, int left, int top, int right, int bottom, int zOrder);

    @Override
    public native boolean destroyRendererImpl(int confInstType, long renderInfo);

    @Override
    public native boolean destroyRendererInfoImpl(int confInstType, long renderInfo);

    @Override
    public native void glViewSizeChangedImpl(int confInstType, long renderInfo, int width, int height);

    @Override
    public native boolean insertUnderImpl(int confInstType, long renderInfo, int underIndex);

    /**
     * The picture's new position is given as edges: left, top, right and bottom.
     */
    @Override
    public native boolean movePicImpl(int confInstType, long renderInfo, int picIndex, int left, int top, int right,
            int bottom);

    @Override
    public native boolean prepareRendererImpl(int confInstType, long renderInfo);

    @Override
    public native boolean removePicImpl(int confInstType, long renderInfo, int layer, int picIndex);

    @Override
    public native boolean setAspectModeImpl(int confInstType, long renderInfo, int aspectMode);

    @Override
    public native void setRendererBackgroudColorImpl(int confInstType, long renderInfo, int color);

    /**
     * Unlike movePicImpl's edge coordinates, placement here is left, top, width and height inside
     * a container of containerWidth by containerHeight.
     */
    @Override
    public native boolean updateRendererInfoImpl(int confInstType, long renderInfo, int containerWidth,
            int containerHeight, int left, int top, int width, int height);
}
