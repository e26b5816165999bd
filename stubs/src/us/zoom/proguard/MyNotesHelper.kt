/*
 * Stand-in for the meeting host's "my notes" check (renamed us.zoom.proguard.MyNotesHelper): the chat with oneself.
 */
package us.zoom.proguard

object MyNotesHelper {
    @JvmStatic fun isMyNotesFor(sessionId: String?, inst: BaseMessengerInst): Boolean =
        sessionId != null && sessionId == inst.zoomMessenger?.myself?.jid
}
