/*
 * Stand-in for the meeting host's string and number concatenation (renamed us.zoom.proguard.StringIntConcatHelper).
 */
package us.zoom.proguard;

public final class StringIntConcatHelper {
    private StringIntConcatHelper() {}

    public static String concat(String a, int b) { return a + b; }

    public static String concat(String a, int b, String c, int d) { return a + b + c + d; }

    /** Share dialog. */
    public static String concat(String a, int b, String c) { return a + b + c; }
}
