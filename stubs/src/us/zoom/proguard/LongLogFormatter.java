/*
 * Stand-in for one of the meeting host's log-line helpers (renamed us.zoom.proguard.LongLogFormatter): a label
 * followed by a long value.
 */
package us.zoom.proguard;

public final class LongLogFormatter {
    private LongLogFormatter() {}

    public static String a(String label, long value) { return label + value; }
}
