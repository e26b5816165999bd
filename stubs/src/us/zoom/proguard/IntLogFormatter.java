/*
 * Stand-in for one of the meeting host's log-line helpers (renamed us.zoom.proguard.IntLogFormatter): a label
 * followed by a int value.
 */
package us.zoom.proguard;

public final class IntLogFormatter {
    private IntLogFormatter() {}

    public static String a(String label, int value) { return label + value; }
}
