/*
 * Stand-in for the meeting host's picture adapter base (renamed us.zoom.proguard.ZmPictureAdapterBase): the chat-app shortcut picture of a row.
 */
package us.zoom.proguard

import android.content.Context

abstract class ZmPictureAdapterBase<T>(protected val context: Context) {
    open fun getChatAppShortCutPicture(appId: Any?): String? = null

    // Compose shortcuts: the menu rows this adapter holds.
    private val rows = mutableListOf<T>()
    fun addAll(items: List<T>) { rows.addAll(items) }
    fun getItems(): List<T> = rows
    fun getItem(position: Int): T? = rows.getOrNull(position)
}
