/*
 * Stand-in for the meeting host's row of the compose-shortcuts list (renamed us.zoom.proguard.ComposeOptItem): an
 * option, whether it is hidden (checked), movable (enabled: not a fixed shortcut), internal, and shown.
 */
package us.zoom.proguard

import android.view.View

data class ComposeOptItem(
    val optItem: OptItem,
    var isChecked: Boolean = false,
    val isEnabled: Boolean = true,
    val isInternal: Boolean = false,
    val isLabel: Boolean = false,
    // Threads' compose box: pinned in the box, and one of the app's own (local) shortcuts.
    val isPin: Boolean = false,
    val isLocal: Boolean = false,
) {
    val menuOpt: OptItem get() = optItem
    var visibility: Int = View.VISIBLE
}
