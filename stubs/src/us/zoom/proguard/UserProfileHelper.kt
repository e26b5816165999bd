/*
 * Stand-in for the meeting host's signed-in profile (renamed us.zoom.proguard.UserProfileHelper): the messenger core's own user.
 */
package us.zoom.proguard

object UserProfileHelper {
    @JvmStatic fun getCurrentProfile(): UserProfile? = MessengerInst.getCore().myself?.let { UserProfile(it.jid) }
}
