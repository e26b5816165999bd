/*
 * Stand-in for the meeting host's message menu maker (renamed us.zoom.proguard.ZoomMenuFactory): a message
 * with text can be copied; one's own can be deleted; no message, no menu.
 */
package us.zoom.proguard

import us.zoom.videomeetings.R

interface ZoomMenuFactory {
    fun createMenu(param: ZoomMenuItem.Param): ZoomMenuItem?

    companion object Default : ZoomMenuFactory {
        const val ACTION_COPY = 1
        const val ACTION_DELETE = 2

        override fun createMenu(param: ZoomMenuItem.Param): ZoomMenuItem? {
            val message = param.message ?: return null
            val entries = mutableListOf<Pair<Int, Int>>()
            if (!message.message.isNullOrEmpty()) entries.add(R.string.zm_mm_lbl_copy_message to ACTION_COPY)
            if (param.isMine) entries.add(R.string.zm_mm_lbl_delete_message_70196 to ACTION_DELETE)
            return ZoomMenuItem(entries)
        }
    }
}
