/*
 * Stand-in for the meeting host's usage-event tracker (renamed us.zoom.proguard.EventTrackingHelper): events are
 * kept (event, source) and flushed into the sent list.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public final class EventTrackingHelper {
    public static final List<String> pending = new ArrayList<>();
    public static final List<String> sent = new ArrayList<>();

    private EventTrackingHelper() {}

    public static void trackEvent(int event, int source) { pending.add(event + ":" + source); }

    /** A reaction was sent: what was tracked goes out. */
    public static void onReactionSent() { flush(); }

    public static void flush() {
        sent.addAll(pending);
        pending.clear();
    }
}
