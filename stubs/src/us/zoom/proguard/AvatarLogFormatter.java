/*
 * Stand-in for one of the meeting host's log-line helpers (renamed us.zoom.proguard.AvatarLogFormatter): a label
 * followed by a boolean value.
 */
package us.zoom.proguard;

public final class AvatarLogFormatter {
    private AvatarLogFormatter() {}

    public static String a(String label, boolean value) { return label + value; }

    /** The same, as the video effects call it. */
    public static String format(String label, boolean value) { return a(label, value); }
}
