/*
 * Stand-in for the meeting host's reminder store of the messenger core (renamed us.zoom.proguard.ReminderRepository, native in the host): reminders on messages held in memory; setting or closing one tells the messenger listeners.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.mm.ZoomMessage

class ReminderRepository(private val inst: MessengerInst) {
    class Reminder(val session: String, val msgId: String, val svrTime: Long, var expiry: Long, var note: String?, var option: Int?)
    class ReminderModel(val sessionId: String, val body: String?)

    private val reminders = mutableListOf<Reminder>()
    private val pending = mutableSetOf<Pair<String, Long>>()
    var enabled = true
    private var unread = 0

    private fun find(session: String?, svrTime: Long) = reminders.firstOrNull { it.session == session && it.svrTime == svrTime }

    private fun info(r: Reminder) = IMProtos.ReminderInfo(r.session, r.msgId, r.svrTime,
        ((r.expiry - System.currentTimeMillis()) / 1000).toInt(), r.expiry, r.note, 1)

    /** Sets (or moves) a reminder on a message, to fire at [expiry] (ms), and tells the listeners. */
    fun setReminder(session: String, msgId: String, svrTime: Long, expiry: Long, note: String? = null, option: Int? = null) {
        val existing = find(session, svrTime)
        if (existing == null) reminders.add(Reminder(session, msgId, svrTime, expiry, note, option))
        else { existing.expiry = expiry; existing.note = note; existing.option = option }
        val r = find(session, svrTime)!!
        inst.messengerUIListenerMgr.notify { it.Notify_SetReminder(info(r), if (existing == null) 1 else 3, true) }
    }

    fun isEnabled(): Boolean = enabled
    fun getCount(): Int = reminders.size
    fun hasReminder(session: String?, svrTime: Long): Boolean = find(session, svrTime) != null
    /** 0 once the reminder has fired (done), 1 while it waits; -1 for none. */
    fun getReminderStatus(session: String?, svrTime: Long): Int =
        find(session, svrTime)?.let { if (it.expiry <= System.currentTimeMillis()) 0 else 1 } ?: -1
    /** The option picked when the reminder was set (its index in the reminder sheet). */
    fun getReminderState(session: String?, svrTime: Long): Int? = find(session, svrTime)?.option
    fun getUnreadCount(): Int = unread
    fun markUnread() { unread++ }
    fun commitAsync() { unread = 0 }
    fun addPending(session: String, svrTime: Long) { pending.add(session to svrTime) }
    fun loadReminders(): List<IMProtos.ReminderInfo> = reminders.sortedBy { it.expiry }.map { info(it) }
    fun toReminderModel(message: ZoomMessage): ReminderModel = ReminderModel(message.sessionId, message.body)

    fun removeReminder(session: String?, svrTime: Long): Boolean {
        val r = find(session, svrTime) ?: return false
        reminders.remove(r)
        inst.messengerUIListenerMgr.notify { it.Notify_CloseReminder(info(r), true) }
        return true
    }
}
