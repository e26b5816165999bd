/*
 * Stand-in for the meeting host's reminder context-menu row (renamed us.zoom.proguard.ReminderContextItem).
 */
package us.zoom.proguard

class ReminderContextItem @JvmOverloads constructor(val label: String, val action: Int, val icons: List<ReminderIconItem> = emptyList()) : MenuModel {
    override fun toString(): String = label
}
