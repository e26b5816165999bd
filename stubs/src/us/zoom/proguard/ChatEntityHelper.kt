/*
 * Stand-in for the meeting host's chat entity helper (renamed us.zoom.proguard.ChatEntityHelper): what a
 * link names (a chat, or a message in it) and opening it through the chat navigator.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ZMsgProtos

object ChatEntityHelper {
    @JvmStatic fun getChatEntityInfo(inst: BaseMessengerInst?, entityId: String?): ZMsgProtos.ChatEntityInfo =
        ZMsgProtos.ChatEntityInfo(entityId ?: "")

    @JvmStatic fun getChatMessageEntityInfo(inst: BaseMessengerInst?, entityId: String?, sessionId: String?): ZMsgProtos.ChatMessageEntityInfo =
        ZMsgProtos.ChatMessageEntityInfo(sessionId ?: "", entityId ?: "")

    /** Opens the chat the link names (at its message when it names one). */
    @JvmStatic fun openEntity(inst: BaseMessengerInst?, persistent: Boolean, joined: Boolean,
                              entity: ZMsgProtos.ChatEntityInfo?, message: ZMsgProtos.ChatMessageEntityInfo?) {
        val sessionId = entity?.sessionId?.takeIf { it.isNotEmpty() } ?: return
        ChatUiNavigator.getInstance().openChat(sessionId, message?.messageId?.takeIf { it.isNotEmpty() && it != sessionId }, 0L)
    }
}
