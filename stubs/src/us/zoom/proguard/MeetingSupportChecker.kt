/*
 * Stand-in for the meeting host's check that this device runs meetings (renamed us.zoom.proguard.MeetingSupportChecker).
 */
package us.zoom.proguard

object MeetingSupportChecker {
    @JvmStatic var supported = true

    @JvmStatic fun isSupported(): Boolean = supported
}
