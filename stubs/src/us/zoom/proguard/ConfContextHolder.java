/*
 * Stand-in for the meeting host's holder of the meeting core's objects (renamed us.zoom.proguard.ConfContextHolder):
 * the meeting joined (its context, status and instance), kept in memory; reset() leaves it for a new one.
 * Cloud documents: b is its whiteboard render context, which keeps the handle of the whiteboard
 * view open now (b sets it, f reads it; 0 is none).
 */
package us.zoom.proguard;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;

public final class ConfContextHolder {
    private static ConfContextHolder instance = new ConfContextHolder();

    private final IDefaultConfContext confContext = new IDefaultConfContext();
    private final IDefaultConfStatus confStatus = new IDefaultConfStatus();
    private final IDefaultConfInst confInst = new IDefaultConfInst();
    private final RenderContext renderContext = new RenderContext();

    private ConfContextHolder() {}

    public static ConfContextHolder getInstance() { return instance; }

    /** A new meeting: everything the earlier one held is dropped. */
    public static void reset() { instance = new ConfContextHolder(); }

    public IDefaultConfContext getConfContext() { return confContext; }

    public IDefaultConfStatus getConfStatus() { return confStatus; }

    public IDefaultConfInst getConfInst() { return confInst; }

    /** getInstance and getConfContext under their renamed names (the render units call them so). */
    public static ConfContextHolder m() { return instance; }

    public IDefaultConfContext k() { return confContext; }

    public RenderContext b() { return renderContext; }

    public static final class RenderContext {
        private long renderHandle;

        public void b(long handle) { renderHandle = handle; }

        public long f() { return renderHandle; }
    }
}
