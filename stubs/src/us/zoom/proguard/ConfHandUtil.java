/*
 * Stand-in for the meeting host's raise-hand checks (renamed us.zoom.proguard.ConfHandUtil): raising a hand is
 * allowed; the hand is the local participant's.
 */
package us.zoom.proguard;

public final class ConfHandUtil {
    private ConfHandUtil() {}

    public static boolean isHandRaiseAllowed() { return ConfCapabilityUtil.canShowRaiseHand(); }

    public static boolean isRaiseHandActive() { return ConfCapabilityUtil.isRaiseHandActive(); }
}
