/*
 * Stand-in for the meeting host's feature checks (renamed us.zoom.proguard.ConfFeatureUtil), kept in memory.
 */
package us.zoom.proguard;

public final class ConfFeatureUtil {
    private static boolean emojiFeatureAvailable = true;

    private ConfFeatureUtil() {}

    public static boolean isEmojiFeatureAvailable() { return emojiFeatureAvailable; }
    public static void setEmojiFeatureAvailable(boolean v) { emojiFeatureAvailable = v; }

    /** The reaction panel's emoji (reactions are supported in this meeting). */
    public static boolean isEmojiPanelEnabled() { return ConfTypeUtil.isVideoReactionSupported(); }

    public static boolean isWebinarMode() { return ConfTypeUtil.isWebinarMode(); }
}
