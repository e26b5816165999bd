/*
 * Stand-in for the meeting host's holder of the meeting core's objects (renamed us.zoom.proguard.ConfContextHolder).
 * Meeting SDK III (cloud documents): m is the holder and b its whiteboard render context, which keeps the
 * handle of the whiteboard view open now (b sets it, f reads it; 0 is none).
 */
package us.zoom.proguard;

public final class ConfContextHolder {
    private static final ConfContextHolder INSTANCE = new ConfContextHolder();
    private final RenderContext renderContext = new RenderContext();

    private ConfContextHolder() {}

    public static ConfContextHolder m() { return INSTANCE; }

    public RenderContext b() { return renderContext; }

    public static final class RenderContext {
        private long renderHandle;

        public void b(long handle) { renderHandle = handle; }

        public long f() { return renderHandle; }
    }
}
