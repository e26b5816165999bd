/*
 * Stand-in for the meeting host's app icon answer (renamed us.zoom.proguard.ZappIconCallback).
 */
package us.zoom.proguard

fun interface ZappIconCallback {
    fun onIconPath(iconPath: String?)
}
