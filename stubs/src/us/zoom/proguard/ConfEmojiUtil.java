/*
 * Stand-in for the meeting host's emoji bar check (renamed us.zoom.proguard.ConfEmojiUtil): the bar shows when the
 * meeting offers emoji.
 */
package us.zoom.proguard;

public final class ConfEmojiUtil {
    private ConfEmojiUtil() {}

    public static boolean canShowEmojiBar() { return ConfFeatureUtil.isEmojiFeatureAvailable(); }
}
