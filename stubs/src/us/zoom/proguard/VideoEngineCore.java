/*
 * Stand-in for the meeting host's native video engine (what ZmVideoSessionDelegate's native methods reach, through the
 * Robolectric shadow com.belrozo.shadows.ShadowZmVideoSessionDelegate): renderers and their pictures, the user each
 * renderer shows, the camera previewed or shared, in memory. The active speaker is set by the meeting's stand-in.
 */
package us.zoom.proguard;

import java.util.HashMap;
import java.util.Map;

public final class VideoEngineCore {
    public static final class Renderer {
        public final int confInstType;
        public int width, height, aspectMode, backgroundColor;
        public long userId;
        public int videoType;
        public String previewDevice, shareDevice;
        public boolean prepared;
        public final Map<Integer, int[]> pics = new HashMap<>();

        Renderer(int confInstType, int width, int height) {
            this.confInstType = confInstType;
            this.width = width;
            this.height = height;
        }
    }

    private static final Map<Long, Renderer> renderers = new HashMap<>();
    private static long nextHandle = 1;
    private static long activeUserId;
    private static final Map<Long, Integer> videoTypes = new HashMap<>();

    private VideoEngineCore() {}

    public static synchronized void reset() {
        renderers.clear();
        videoTypes.clear();
        activeUserId = 0;
    }

    public static synchronized long createRenderer(int confInstType, int width, int height) {
        long handle = nextHandle++;
        renderers.put(handle, new Renderer(confInstType, width, height));
        return handle;
    }

    public static synchronized Renderer get(long handle) { return renderers.get(handle); }

    public static synchronized boolean destroy(long handle) { return renderers.remove(handle) != null; }

    public static synchronized long getActiveUserId() { return activeUserId; }

    public static synchronized void setActiveUser(long userId, int videoType) {
        activeUserId = userId;
        videoTypes.put(userId, videoType);
    }

    public static synchronized int getVideoType(long userId) {
        Integer type = videoTypes.get(userId);
        return type == null ? 0 : type;
    }
}
