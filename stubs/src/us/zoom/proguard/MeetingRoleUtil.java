/*
 * Stand-in for the meeting host's role checks (renamed us.zoom.proguard.MeetingRoleUtil): from the local participant.
 */
package us.zoom.proguard;

public final class MeetingRoleUtil {
    private MeetingRoleUtil() {}

    public static boolean isAttendeeOnly() { return CmmUserHelper.getMyself().isViewOnlyUser(); }
}
