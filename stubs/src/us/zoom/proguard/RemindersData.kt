/*
 * Stand-in for the meeting host's reminder list update (renamed us.zoom.proguard.RemindersData): the rows shown, whether read state is ready, and how many reminders were dropped.
 */
package us.zoom.proguard

class RemindersData(val reminders: List<ReminderPresentationModel>, private val readStatusReady: Boolean, private val removedCount: Int) {
    fun isSuccess(): Boolean = readStatusReady
    fun items(): List<ReminderItem> = reminders
    fun count(): Int = removedCount
}
