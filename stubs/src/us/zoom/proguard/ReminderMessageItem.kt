/*
 * Stand-in for the meeting host's reminder row with its message (renamed us.zoom.proguard.ReminderMessageItem).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMMessageItem

interface ReminderMessageItem : ReminderItem, MenuModel {
    fun toMessageItem(): MMMessageItem?
}
