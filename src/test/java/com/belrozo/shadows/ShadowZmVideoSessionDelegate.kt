/*
 * Serves the native methods of ZmVideoSessionDelegate under Robolectric from VideoEngineCore, so
 * rendering calls only change fields on renderer objects that tests can inspect.
 * createRendererInfoImpl creates the renderers, and renderer() finds them again by their Long
 * handle. Most methods resolve the handle first; when no renderer matches, they change nothing and
 * return false, or 0 in the case of addPicImpl. Each renderer keeps its pictures in a map from
 * layer to a left, top, right, bottom rectangle.
 */
package com.belrozo.shadows

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import us.zoom.feature.video.ZmVideoSessionDelegate
import us.zoom.proguard.VideoEngineCore

/** The native side of ZmVideoSessionDelegate on the JVM: the video engine's stand-in, VideoEngineCore. */
@Implements(ZmVideoSessionDelegate::class)
class ShadowZmVideoSessionDelegate {
    /**
     * The lookup can return null, and the ?. calls below turn an unknown handle into a false
     * result instead of an exception.
     */
    private fun renderer(handle: Long) = VideoEngineCore.get(handle)

    @Implementation protected fun getActiveUserIDImpl(confInstType: Int): Long = VideoEngineCore.getActiveUserId()
    @Implementation protected fun getVideoTypeByIDImpl(confInstType: Int, userID: Long): Int = VideoEngineCore.getVideoType(userID)
    @Implementation protected fun rotateDeviceImpl(confInstType: Int, renderInfo: Long, rotation: Int): Boolean = renderer(renderInfo) != null
    /**
     * apply assigns the fields and returns the renderer, so the comparison with null is true only
     * when the handle was known.
     */
    @Implementation protected fun showActiveVideoImpl(confInstType: Int, renderInfo: Long, userID: Long, type: Int): Boolean =
        renderer(renderInfo)?.apply { userId = userID; videoType = type } != null
    /**
     * isMainVideo is dropped, so attendee video is recorded exactly like active video.
     */
    @Implementation protected fun showAttendeeVideoImpl(confInstType: Int, renderInfo: Long, userID: Long, type: Int, isMainVideo: Boolean): Boolean =
        showActiveVideoImpl(confInstType, renderInfo, userID, type)
    @Implementation protected fun startPreviewDeviceImpl(confInstType: Int, renderInfo: Long, uniqueID: String?): Boolean =
        renderer(renderInfo)?.apply { previewDevice = uniqueID } != null
    @Implementation protected fun startShareDeviceImpl(confInstType: Int, renderInfo: Long, uniqueID: String?): Boolean =
        renderer(renderInfo)?.apply { shareDevice = uniqueID } != null
    @Implementation protected fun stopPreviewDeviceImpl(confInstType: Int, renderInfo: Long): Boolean =
        renderer(renderInfo)?.apply { previewDevice = null } != null
    @Implementation protected fun stopShareDeviceImpl(confInstType: Int, renderInfo: Long): Boolean =
        renderer(renderInfo)?.apply { shareDevice = null } != null
    /**
     * userId goes back to 0 whatever bForMyVideo says.
     */
    @Implementation protected fun stopShowVideoImpl(confInstType: Int, renderInfo: Long, bForMyVideo: Boolean): Boolean =
        renderer(renderInfo)?.apply { userId = 0 } != null

    @Implementation fun addPicImpl(confInstType: Int, renderInfo: Long, layer: Int, pixels: IntArray?, width: Int, height: Int,
        left: Int, top: Int, right: Int, bottom: Int, index: Int, depth: Int, format: Int, recycle: Boolean): Long {
        val r = renderer(renderInfo) ?: return 0
        r.pics[layer] = intArrayOf(left, top, right, bottom)
        // The picture id packs handle and layer together: renderer 3 with layer 2 gives 3 * 100 +
        // 2 + 1 = 303. A second picture on the same layer replaces the first rectangle.
        return renderInfo * 100 + layer + 1
    }
    @Implementation fun bringToTopImpl(confInstType: Int, renderInfo: Long): Boolean = renderer(renderInfo) != null
    @Implementation fun clearRendererImpl(confInstType: Int, renderInfo: Long) { renderer(renderInfo)?.pics?.clear() }
    @Implementation fun createRendererInfoImpl(confInstType: Int, keepAspect: Boolean, mirror: Boolean, rendererType: Int,
        width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int, zOrder: Int): Long =
        VideoEngineCore.createRenderer(confInstType, width, height)
    /**
     * This only marks the renderer unprepared; the renderer itself stays until
     * destroyRendererInfoImpl removes it from VideoEngineCore.
     */
    @Implementation fun destroyRendererImpl(confInstType: Int, renderInfo: Long): Boolean = renderer(renderInfo)?.apply { prepared = false } != null
    @Implementation fun destroyRendererInfoImpl(confInstType: Int, renderInfo: Long): Boolean = VideoEngineCore.destroy(renderInfo)
    @Implementation fun glViewSizeChangedImpl(confInstType: Int, renderInfo: Long, width: Int, height: Int) {
        renderer(renderInfo)?.apply { this.width = width; this.height = height }
    }
    @Implementation fun insertUnderImpl(confInstType: Int, renderInfo: Long, underIndex: Int): Boolean = renderer(renderInfo) != null
    @Implementation fun movePicImpl(confInstType: Int, renderInfo: Long, picIndex: Int, left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val pics = renderer(renderInfo)?.pics ?: return false
        // Runs the addPicImpl id formula backwards over the stored layers: picIndex 303 on
        // renderer 3 matches layer 2, and an id that matches no layer returns false.
        val layer = pics.keys.firstOrNull { renderInfo * 100 + it + 1 == picIndex.toLong() } ?: return false
        pics[layer] = intArrayOf(left, top, right, bottom)
        return true
    }
    @Implementation fun prepareRendererImpl(confInstType: Int, renderInfo: Long): Boolean = renderer(renderInfo)?.apply { prepared = true } != null
    /**
     * Removes by layer alone and ignores picIndex; the result is true only when that layer held a
     * rectangle.
     */
    @Implementation fun removePicImpl(confInstType: Int, renderInfo: Long, layer: Int, picIndex: Int): Boolean =
        renderer(renderInfo)?.pics?.remove(layer) != null
    @Implementation fun setAspectModeImpl(confInstType: Int, renderInfo: Long, aspectMode: Int): Boolean =
        renderer(renderInfo)?.apply { this.aspectMode = aspectMode } != null
    @Implementation fun setRendererBackgroudColorImpl(confInstType: Int, renderInfo: Long, color: Int) {
        renderer(renderInfo)?.backgroundColor = color
    }
    @Implementation fun updateRendererInfoImpl(confInstType: Int, renderInfo: Long, containerWidth: Int, containerHeight: Int,
        left: Int, top: Int, width: Int, height: Int): Boolean = renderer(renderInfo)?.apply { this.width = width; this.height = height } != null
}
