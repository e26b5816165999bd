/*
 * Stand-in for the meeting host's reminder notification text (renamed us.zoom.proguard.ReminderNotificationHelper): the note, else the message.
 */
package us.zoom.proguard

import android.content.Context

object ReminderNotificationHelper {
    @JvmStatic fun buildBody(model: ReminderRepository.ReminderModel, note: String?, context: Context): String =
        if (!note.isNullOrEmpty()) note else model.body ?: ""
}
