/*
 * Stand-in for the meeting host's app named by an app invitation message (renamed us.zoom.proguard): its id and name.
 */
package us.zoom.proguard

class ZappInfo(private val appId: String, private val displayName: String) {
    fun getZappAppId(): String = appId
    fun getZappDisplayName(): String = displayName
}
