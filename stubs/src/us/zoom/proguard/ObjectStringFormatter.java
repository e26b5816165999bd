/*
 * Stand-in for the meeting host's log text helper (renamed us.zoom.proguard.ObjectStringFormatter): appends a value,
 * a character and a text.
 */
package us.zoom.proguard;

public final class ObjectStringFormatter {
    private ObjectStringFormatter() {}

    public static StringBuilder append(StringBuilder builder, Object value, char c, String text) {
        return builder.append(value).append(c).append(text);
    }
}
