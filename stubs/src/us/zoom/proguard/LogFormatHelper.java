/*
 * Stand-in for the meeting host's log line builder (renamed us.zoom.proguard.LogFormatHelper): the message
 * formatted with its arguments, followed by the suffix, to append more to.
 */
package us.zoom.proguard;

public final class LogFormatHelper {
    private LogFormatHelper() {}

    public static StringBuilder logAndBuild(String tag, String msg, Object[] args, String suffix) {
        String text = args == null || args.length == 0 ? msg : String.format(msg, args);
        return new StringBuilder(text).append(suffix);
    }
}
