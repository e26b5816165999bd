/*
 * Stand-in for the meeting host's reaction statistics (renamed us.zoom.proguard.ReactionStatsHelper): kept as
 * tracked events.
 */
package us.zoom.proguard;

public final class ReactionStatsHelper {
    private ReactionStatsHelper() {}

    public static void logEvent(int event, int source) { EventTrackingHelper.trackEvent(event, source); }
}
