/*
 * Stand-in for the meeting host's session access check (renamed us.zoom.proguard.SessionHelper): a session the core holds is accessible.
 */
package us.zoom.proguard

object SessionHelper {
    @JvmStatic fun isSessionAccessible(sessionId: String?, inst: BaseMessengerInst): Boolean =
        inst.zoomMessenger?.getSessionById(sessionId) != null
}
