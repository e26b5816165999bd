/*
 * Stand-in for the meeting host's meeting-state checks (renamed us.zoom.proguard.ConfStateUtil), kept in memory.
 */
package us.zoom.proguard;

public final class ConfStateUtil {
    private static boolean leavePromptForced, webinarWaiting;

    private ConfStateUtil() {}

    /** The meeting's policy asks before leaving whatever the user's setting. */
    public static boolean isLeavePromptForced() { return leavePromptForced; }
    public static void setLeavePromptForced(boolean v) { leavePromptForced = v; }

    /** A webinar that has not started yet. */
    public static boolean isWebinarWaiting() { return webinarWaiting; }
    public static void setWebinarWaiting(boolean v) { webinarWaiting = v; }
}
