/*
 * Stand-in for the meeting host's record of the tips on screen (renamed us.zoom.proguard.TipManager): a tip is
 * listed while it shows.
 */
package us.zoom.proguard;

import java.util.HashSet;
import java.util.Set;

public final class TipManager {
    private static final Set<String> shown = new HashSet<>();

    private TipManager() {}

    public static boolean isTipShown(String tag) { return shown.contains(tag); }

    static void setShown(String tag, boolean isShown) {
        if (isShown) shown.add(tag);
        else shown.remove(tag);
    }
}
