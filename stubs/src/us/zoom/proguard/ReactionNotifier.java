/*
 * Stand-in for the meeting host's reaction announcements (renamed us.zoom.proguard.ReactionNotifier): the codes of
 * the reactions sent, in order.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public final class ReactionNotifier {
    public static final List<Integer> notified = new ArrayList<>();

    private ReactionNotifier() {}

    public static void notifyReaction(int code) { notified.add(code); }
}
