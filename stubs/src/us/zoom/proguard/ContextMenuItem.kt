/*
 * Stand-in for the meeting host's context menu row (renamed us.zoom.proguard.ContextMenuItem).
 */
package us.zoom.proguard

class ContextMenuItem(val action: Int, val label: String, val textColor: Int = 0, val icon: Int = 0) {
    override fun toString(): String = label

    // Compose shortcuts: a row that is enabled or not, with an icon type.
    constructor(action: Int, label: String, enabled: Boolean, icon: Int) : this(action, label, 0, icon)
    companion object {
        const val ICON_REFRESH = 1
    }
}
