/*
 * Stand-in for the meeting host's log text helper (renamed us.zoom.proguard.StringAppender): appends a value and a
 * character and gives the text.
 */
package us.zoom.proguard;

public final class StringAppender {
    private StringAppender() {}

    public static String appendAndBuild(StringBuilder builder, Object value, char c) {
        return builder.append(value).append(c).toString();
    }
}
