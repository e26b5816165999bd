/*
 * Stand-in for the meeting host's sign-in state (renamed us.zoom.proguard.LoginUtils): the team chat is signed in.
 */
package us.zoom.proguard

object LoginUtils {
    @JvmStatic fun isWebSignedOn(): Boolean = true
}
