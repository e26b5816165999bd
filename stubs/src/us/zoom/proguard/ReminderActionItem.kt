/*
 * Stand-in for the meeting host's action menu item (renamed us.zoom.proguard.ReminderActionItem): a label, its action and its icons.
 */
package us.zoom.proguard

class ReminderActionItem @JvmOverloads constructor(val label: String, val action: Int, val icons: List<ReminderIconItem> = emptyList()) {
    override fun toString(): String = label
}
