/*
 * Stand-in for the meeting host's file-integration authorisation (renamed us.zoom.proguard.IntegrationAuthChecker): none is authorised.
 */
package us.zoom.proguard

class IntegrationAuthChecker {
    fun isAuthorized(external: Boolean, sessionId: String?, inst: BaseMessengerInst): Boolean = false
}
