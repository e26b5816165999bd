/*
 * Stand-in for the meeting host's when-exhaustiveness helper (renamed us.zoom.proguard.IntBoxingHelper).
 */
package us.zoom.proguard

object IntBoxingHelper {
    @JvmStatic fun <T> exhaustive(value: T): T = value
}
