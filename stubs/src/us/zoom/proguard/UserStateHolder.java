/*
 * Stand-in for the meeting host's holder of the participants' state (renamed us.zoom.proguard.UserStateHolder): the
 * local participant of the meeting joined; the raised hand is the participant's own (not the legacy flag).
 */
package us.zoom.proguard;

import com.belrozo.videobox.confapp.CmmUser;

public final class UserStateHolder {
    private static UserStateHolder instance = new UserStateHolder();
    private final CmmUser myself = new CmmUser(1, "Me");

    public static UserStateHolder getInstance() { return instance; }

    public static void reset() { instance = new UserStateHolder(); }

    public CmmUser getMyself() { return myself; }

    public static boolean isLegacyRaiseHand() { return false; }
}
