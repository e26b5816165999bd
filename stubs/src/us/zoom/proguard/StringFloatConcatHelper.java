/*
 * Stand-in for the meeting host's string and number concatenation (renamed us.zoom.proguard.StringFloatConcatHelper).
 */
package us.zoom.proguard;

public final class StringFloatConcatHelper {
    private StringFloatConcatHelper() {}

    public static String concat(String a, float b, String c, float d, String e) { return a + b + c + d + e; }
}
