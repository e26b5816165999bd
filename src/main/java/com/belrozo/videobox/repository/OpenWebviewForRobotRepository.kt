/*
 * Turns chat-app shortcut actions into calls on the messenger and message-template services taken
 * from the injected messenger instance. dispatchCommand picks the path by action type and payload
 * class. Compose commands go to a session's add-on command, message actions become shortcut
 * commands, and button payloads become button commands. Each call is quietly skipped when its
 * service, session or expected payload type is missing.
 */
package com.belrozo.videobox.repository

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ChatAppCommandSender
import us.zoom.proguard.CommandMessageData
import us.zoom.proguard.ComposeButtonMessage
import us.zoom.proguard.ComposeButtonPayload
import us.zoom.proguard.ComposeCommandMessage
import us.zoom.proguard.ComposeCommandPayload
import us.zoom.proguard.MessageCommandAction
import us.zoom.proguard.ShortcutAction
import us.zoom.proguard.ShortcutPayload

class OpenWebviewForRobotRepository(private val inst: BaseMessengerInst) : ChatAppCommandSender {

    /**
     * Resolved on first use and then cached for this object's lifetime, including a null result,
     * so a messenger that becomes available later is not picked up.
     */
    private val _mMessengerService: ZoomMessenger? by lazy {
        inst.zoomMessenger
    }

    /**
     * Same caching rule as the messenger service. A null template service turns the shortcut,
     * button and webhook-clearing calls into no-ops.
     */
    private val _mTemplateService: ZoomMessageTemplate? by lazy {
        inst.zoomMessageTemplate
    }

    override fun getChatAppShortcutAction(
        robotJid: String,
        actionId: String,
        toolbarType: Int
    ): String? {
        return _mMessengerService?.getChatAppShrotcutAction(robotJid, actionId, toolbarType)
    }

    override fun dispatchCommand(
        bo: ShortcutAction<out ShortcutPayload>
    ) {
        // Action types 0 and 1 share the compose-command path. A payload of the wrong class for
        // its type, or any other action type, is dropped without error.
        when (bo.actionType) {
            0, 1 -> {
                if (bo.payload is ComposeCommandPayload) {
                    dispatchAddonCommand((bo.payload as ComposeCommandPayload).data)
                }
            }

            2 -> {
                if (bo.payload is MessageCommandAction) {
                    dispatchShortcut((bo.payload as MessageCommandAction).data)
                }
            }

            3 -> {
                if (bo.payload is ComposeButtonPayload) {
                    dispatchButtonCommand((bo.payload as ComposeButtonPayload).data)
                }
            }

            else -> {}

        }
    }

    override fun clearWebhookCallback() {
        _mTemplateService?.clearWebhookCallbackID()
    }

    private fun dispatchShortcut(data: CommandMessageData) {
        _mTemplateService?.sendShortcutCommand(
            data.sessionId,
            data.robotJid,
            data.actionId,
            data.commandText,
            data.contextRef.get(),
            data.messageId,
            data.threadId,
            data.messageServerTime,
            data.threadServerTime
        )
    }

    private fun dispatchButtonCommand(buttonMessage: ComposeButtonMessage) {
        _mTemplateService?.sendButtonCommand(
            buttonMessage.sessionId,
            buttonMessage.robotJid,
            buttonMessage.messageId,
            buttonMessage.actionId,
            buttonMessage.buttonValue,
            buttonMessage.eventId

        )
    }

    /**
     * The command is sent through the session found by id, and an unknown session id sends
     * nothing.
     */
    private fun dispatchAddonCommand(commandMessage: ComposeCommandMessage) {
        _mMessengerService?.let {
            val sessionById = it.getSessionById(commandMessage.sessionId)
            sessionById?.sendAddonCommand(commandMessage.robotJid, commandMessage.command)
        }

    }
}
