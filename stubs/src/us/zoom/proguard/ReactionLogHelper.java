/*
 * Stand-in for the meeting host's reaction log (renamed us.zoom.proguard.ReactionLogHelper): the reaction's code is
 * announced as ReactionNotifier does.
 */
package us.zoom.proguard;

public final class ReactionLogHelper {
    private ReactionLogHelper() {}

    public static void log(int code) { ReactionNotifier.notifyReaction(code); }
}
