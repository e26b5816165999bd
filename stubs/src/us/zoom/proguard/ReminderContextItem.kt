/*
 * Stand-in for the meeting host's reminder context-menu row (renamed us.zoom.proguard.ReminderContextItem).
 */
package us.zoom.proguard

class ReminderContextItem(val label: String, val action: Int) : MenuModel {
    override fun toString(): String = label
}
