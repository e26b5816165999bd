/*
 * Stand-in for the meeting host's current context session (renamed us.zoom.proguard.SessionIdProvider):
 * the meeting in progress, set by the meeting screen.
 */
package us.zoom.proguard

object SessionIdProvider {
    @JvmStatic var current: ContextSession? = null

    @JvmStatic fun getSessionId(): ContextSession? = current
}
