/*
 * Stand-in for the meeting host's meeting-kind checks (renamed us.zoom.proguard.ConfTypeUtil): from the meeting
 * context's stand-in.
 */
package us.zoom.proguard;

public final class ConfTypeUtil {
    private static boolean videoReactionSupported = true;

    private ConfTypeUtil() {}

    public static boolean isVideoReactionSupported() { return videoReactionSupported; }
    public static void setVideoReactionSupported(boolean v) { videoReactionSupported = v; }

    public static boolean isWebinarMode() { return ConfContextHolder.getInstance().getConfContext().isWebinar(); }
}
