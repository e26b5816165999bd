/*
 * Orders two reminder context items by action, returning their difference so the item with the
 * smaller action sorts first.
 */
package com.belrozo.videobox.view.mm

import us.zoom.proguard.ReminderContextItem

object ActionComparator : (ReminderContextItem, ReminderContextItem) -> Int {
    override fun invoke(
        lhs: ReminderContextItem,
        rhs: ReminderContextItem
    ): Int = lhs.action - rhs.action
}
