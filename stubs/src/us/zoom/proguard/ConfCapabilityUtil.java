/*
 * Stand-in for the meeting host's capability checks (renamed us.zoom.proguard.ConfCapabilityUtil): raising a hand is
 * offered; the legacy raised hand is the local participant's.
 */
package us.zoom.proguard;

public final class ConfCapabilityUtil {
    private ConfCapabilityUtil() {}

    public static boolean canShowRaiseHand() { return true; }

    public static boolean isRaiseHandActive() { return CmmUserHelper.getMyself().getRaiseHandState(); }
}
