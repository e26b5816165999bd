/*
 * Stand-in for the meeting host's chat-app webview service factory (renamed us.zoom.proguard.WebviewServiceFactory).
 * The service takes the threads' compose box commands in the host's own codes (0 a shortcut run on a message, 1 one
 * run from the compose box, 3 a command typed to a chat app; com.belrozo.videobox.repository.OpenWebviewForRobotRepository
 * numbers them otherwise) and hands them to the messenger core's template stand-in, which keeps what was sent.
 */
package us.zoom.proguard

object WebviewServiceFactory {
    @JvmStatic
    fun create(inst: BaseMessengerInst): ChatAppCommandSender = object : ChatAppCommandSender {
        override fun getChatAppShortcutAction(robotJid: String, actionId: String, toolbarType: Int): String? =
            inst.zoomMessenger?.getChatAppShrotcutAction(robotJid, actionId, toolbarType)

        override fun dispatchCommand(bo: ShortcutAction<out ShortcutPayload>) {
            val template = inst.zoomMessageTemplate ?: return
            val data = when (val payload = bo.payload) {
                is MessageCommandAction -> payload.data
                is ComposeCommandAction -> payload.data
                is ComposeCommandPayload -> {
                    template.sentCommands.add(listOf("command", payload.data.sessionId, payload.data.robotJid, payload.data.command, payload.data.msgText))
                    return
                }
                else -> return
            }
            template.sendShortcutCommand(data.sessionId, data.robotJid, data.actionId, data.commandText, data.contextRef.get(),
                data.messageId, data.threadId, data.messageServerTime, data.threadServerTime)
        }

        override fun clearWebhookCallback() {
            inst.zoomMessageTemplate?.clearWebhookCallbackID()
        }
    }
}
