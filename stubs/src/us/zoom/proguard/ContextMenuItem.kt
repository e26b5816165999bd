/*
 * Stand-in for the meeting host's context menu row (renamed us.zoom.proguard.ContextMenuItem).
 */
package us.zoom.proguard

class ContextMenuItem(val action: Int, val label: String, val textColor: Int = 0, val icon: Int = 0) {
    override fun toString(): String = label
}
