/*
 * Stand-in for the meeting host's chat-app command contract (renamed us.zoom.proguard.ChatAppCommandSender), which
 * com.belrozo.videobox.repository.OpenWebviewForRobotRepository implements.
 */
package us.zoom.proguard

interface ChatAppCommandSender {
    fun getChatAppShortcutAction(robotJid: String, actionId: String, toolbarType: Int): String?
    fun dispatchCommand(bo: ShortcutAction<out ShortcutPayload>)
    fun clearWebhookCallback()
    // Threads' compose box: the same two calls under the names the threads' view model uses.
    fun send(bo: ShortcutAction<out ShortcutPayload>) = dispatchCommand(bo)
    fun clear() = clearWebhookCallback()
}
