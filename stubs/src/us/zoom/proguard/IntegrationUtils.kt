/*
 * Stand-in for the meeting host's file-integration names (renamed us.zoom.proguard.IntegrationUtils).
 */
package us.zoom.proguard

object IntegrationUtils {
    @JvmStatic fun getProviderNameRes(type: Int): Int? = null
}
