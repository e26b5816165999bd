/*
 * Stand-in for the meeting host's profile of the signed-in user (renamed us.zoom.proguard): its chat id.
 */
package us.zoom.proguard

class UserProfile(private val userJid: String?) {
    fun getUserJid(): String? = userJid
}
