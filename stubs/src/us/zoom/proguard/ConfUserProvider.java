/*
 * Stand-in for the meeting host's participant provider (renamed us.zoom.proguard.ConfUserProvider): the local
 * participant; the raised hand is the participant's own (not the new raise-hand state).
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;

public final class ConfUserProvider {
    private static final ConfUserProvider instance = new ConfUserProvider();

    public static ConfUserProvider getInstance() { return instance; }

    public CmmUser getMyself() { return UserStateHolder.getInstance().getMyself(); }

    public static boolean useNewRaiseHand() { return UserStateHolder.isLegacyRaiseHand(); }
}
