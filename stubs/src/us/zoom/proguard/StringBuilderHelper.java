/*
 * Stand-in for the meeting host's string builder helper (renamed us.zoom.proguard.StringBuilderHelper).
 */
package us.zoom.proguard;

import android.content.Context;

public final class StringBuilderHelper {
    private StringBuilderHelper() {}

    /** Appends the resource's text and the separator to sb, and returns sb. */
    public static StringBuilder appendResString(Context context, int resId, StringBuilder sb, String separator) {
        return sb.append(context.getString(resId)).append(separator);
    }
}
