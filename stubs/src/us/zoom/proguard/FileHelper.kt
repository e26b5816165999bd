/*
 * Stand-in for the meeting host's file helper (renamed us.zoom.proguard): opens a file of a chat (kept in opened),
 * shares files to chats through the messenger core, and shows a context menu.
 */
package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FileHelper {
    /** The files opened, as "sessionId/webFileId". */
    val opened = mutableListOf<String>()

    fun sendFileToSession(fragment: Fragment, sessionId: String?, messageId: String?, guid: String?, fileIndex: Long, webFileId: String?, requestCode: Int) {
        opened.add("$sessionId/$webFileId")
    }

    /** Shares the file to each chat in the messenger core; the core tells its listeners. */
    fun shareFilesToSession(fm: FragmentManager?, sessionIds: ArrayList<String>, fileId: String?, note: String?, fromSessionId: String?,
                            extra: Any?, fragment: Fragment?, requestCode: Int) {
        val mgr = ZoomAppContext.getInstance().zoomFileContentMgr ?: return
        sessionIds.forEach { mgr.shareFile(fileId, it) }
    }

    fun showContextMenu(fm: FragmentManager, builder: ContextMenuPopup.Builder): ContextMenuPopup = builder.show()
}
