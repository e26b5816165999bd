/*
 * Stand-in for the meeting host's call-shortcut helper (renamed us.zoom.proguard.ShortcutsCallHelper): a call is offered
 * where the service says the chat's contact can be phoned.
 */
package us.zoom.proguard

object ShortcutsCallHelper {
    @JvmStatic fun isCallShortcutSupported(service: ShortcutsService, sessionId: String): Boolean =
        service.canMakePhoneCall(sessionId, null)
}
