/*
 * Stand-in for the meeting host's search switch (renamed us.zoom.proguard.SearchFeatureUtil).
 */
package us.zoom.proguard

object SearchFeatureUtil {
    var enabled = true
    @JvmStatic fun isEnabled(): Boolean = enabled
}
