/*
 * Stand-in for the meeting host's image helper (renamed us.zoom.proguard.ImageUtils).
 */
package us.zoom.proguard

object ImageUtils {
    @JvmStatic fun isGifFile(path: String?): Boolean = path?.lowercase()?.endsWith(".gif") == true
}
