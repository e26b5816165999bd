/*
 * Stand-in for the meeting host's menu icon (renamed us.zoom.proguard.ReminderIconItem): an icon that replaces its key in a menu text.
 */
package us.zoom.proguard

class ReminderIconItem(val iconKey: String, val icon: Int, val width: Int, val height: Int)
