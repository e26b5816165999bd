/*
 * Stand-in for the meeting host's string concatenation (renamed us.zoom.proguard.StringConcatHelper).
 */
package us.zoom.proguard;

public final class StringConcatHelper {
    private StringConcatHelper() {}

    public static String concat(String a, String b) { return a + b; }

    /** Cloud documents: the same under its renamed name. */
    public static String a(String a, String b) { return a + b; }
}
