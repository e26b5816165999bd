/*
 * Stand-in for the meeting host's message menu part (renamed us.zoom.proguard.ZoomMenuItem): entries
 * of a message's long-press menu, with the message they act on.
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMMessageItem

open class ZoomMenuItem(private val entries: List<Pair<Int, Int>>) : MessageMenuItem<ReminderContextItem> {
    /** What a menu is made for: the message, and whether it is the signed-in user's. */
    open class Param(val message: MMMessageItem?, val isMine: Boolean)

    /** Each entry's text resource and action. */
    override fun addTo(list: MutableList<ReminderContextItem>, ctx: MenuContext) {
        entries.forEach { (text, action) -> list.add(ReminderContextItem(ctx.context.getString(text), action)) }
    }
}
