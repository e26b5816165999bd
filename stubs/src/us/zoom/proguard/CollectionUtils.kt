/*
 * Stand-in for the meeting host's collection helper (renamed us.zoom.proguard.CollectionUtils).
 */
package us.zoom.proguard

object CollectionUtils {
    @JvmStatic fun isEmpty(c: Collection<*>?): Boolean = c == null || c.isEmpty()
}
