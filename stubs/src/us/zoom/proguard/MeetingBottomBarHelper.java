/*
 * Stand-in for the meeting host's bottom bar settings (renamed us.zoom.proguard.MeetingBottomBarHelper): the
 * scrollable bottom panel is on.
 */
package us.zoom.proguard;

public final class MeetingBottomBarHelper {
    private MeetingBottomBarHelper() {}

    public static boolean isScrollableEnabled() { return true; }
}
