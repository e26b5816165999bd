/*
 * Stand-in for the meeting host's chat screen navigator (renamed us.zoom.proguard.ChatUiNavigator): forwards copy the message into the chosen sessions of the messenger core.
 */
package us.zoom.proguard

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.ptapp.mm.ZoomMessage

class ChatUiNavigator private constructor() {
    /** The chats opened (session id, then message id when one was named). */
    val openedChats = mutableListOf<String>()
    fun openChat(sessionId: String?, messageId: String?, serverTime: Long) {
        openedChats.add(listOfNotNull(sessionId, messageId).joinToString("/"))
    }
    fun showSuspiciousLinkDialog(fm: FragmentManager, sessionId: String?, url: String?) {}
    fun forwardFile(fm: FragmentManager, buddies: List<String>, fileIds: List<String>?, note: String, messageId: String, sessionId: String, extra: Any?, flags: Int) =
        forwardMessage(fm, buddies, messageId, sessionId, null, 0)
    fun forwardMessage(fm: FragmentManager, buddies: List<String>, messageId: String, sessionId: String, fragment: Fragment?, requestCode: Int) {
        val messenger = ChatMessengerInst.getInstance().zoomMessenger ?: return
        val message = messenger.getSessionById(sessionId)?.getMessageById(messageId) ?: return
        buddies.forEach { target ->
            val session = messenger.session(target)
            session.messages.add(ZoomMessage(message.messageID + "-fwd", target, System.currentTimeMillis(), message.body, message.messageType, message.fileContent))
        }
    }
    fun openFile(activity: Activity, sessionId: String?, messageId: String?, guid: String?, fileIndex: Long, webFileId: String?, flags: Int, forSave: Boolean) {}
    companion object {
        private val instance = ChatUiNavigator()
        @JvmStatic fun getInstance(): ChatUiNavigator = instance
    }
}
