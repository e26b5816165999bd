/*
 * Stand-in for the meeting host's text joining helper (renamed us.zoom.proguard.CharSequenceUtils).
 */
package us.zoom.proguard

object CharSequenceUtils {
    @JvmStatic fun concat(a: CharSequence?, b: CharSequence?): StringBuilder = StringBuilder().append(a ?: "").append(b ?: "")
}
