/*
 * Stand-in for the meeting host's meeting-instance lookup (renamed us.zoom.proguard.ConfSessionHelper): the
 * meeting instance the UI commands come from (1, the default meeting, as the stand-in core sends them).
 */
package us.zoom.proguard;

public final class ConfSessionHelper {
    private ConfSessionHelper() {}

    public static int getSession() { return 1; }
}
