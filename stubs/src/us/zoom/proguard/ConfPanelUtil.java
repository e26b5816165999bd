/*
 * Stand-in for the meeting host's webinar panel checks (renamed us.zoom.proguard.ConfPanelUtil): a view-only
 * participant of a webinar is an attendee, not a panelist.
 */
package us.zoom.proguard;

public final class ConfPanelUtil {
    private ConfPanelUtil() {}

    public static boolean isPanelistOnly() { return MeetingRoleUtil.isAttendeeOnly(); }
}
