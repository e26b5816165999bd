/*
 * Stand-in for the meeting host's stored compose shortcut (renamed us.zoom.proguard.ShortcutDataItem): the stored item
 * and whether it is one of the fixed shortcuts (which cannot be moved or hidden).
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos

data class ShortcutDataItem(
    val customizedComposeShortcut: IMProtos.CustomizedComposeShortcutItem,
    val isFixedItem: Boolean,
) {
    val data: IMProtos.CustomizedComposeShortcutItem get() = customizedComposeShortcut
    val isEnabled: Boolean get() = !isFixedItem
    /** Threads' compose box: the fixed shortcuts stay pinned in the box. */
    val isPinned: Boolean get() = isFixedItem
}
