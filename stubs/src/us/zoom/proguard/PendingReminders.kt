/*
 * Stand-in for the meeting host's reminders set before the list opened (renamed us.zoom.proguard.PendingReminders).
 */
package us.zoom.proguard

object PendingReminders {
    class Pending(val sessionId: String, val svrTime: Long)
    private val pending = mutableListOf<Pending>()
    @JvmStatic fun add(sessionId: String, svrTime: Long) { pending.add(Pending(sessionId, svrTime)) }
    @JvmStatic fun pendingList(): List<Pending> = pending.toList()
}
