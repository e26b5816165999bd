/*
 * Stand-in for the meeting host's list helper (renamed us.zoom.proguard.ListUtils).
 */
package us.zoom.proguard

object ListUtils {
    @JvmStatic fun isEmpty(c: Collection<*>?): Boolean = c == null || c.isEmpty()
}
