/*
 * Stand-in for the meeting host's string helpers (renamed us.zoom.proguard.StringUtils).
 */
package us.zoom.proguard

object StringUtils {
    @JvmStatic fun isEmptyOrNull(s: CharSequence?): Boolean = s == null || s.isEmpty()
    @JvmStatic fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
    @JvmStatic fun isSameString(a: String?, b: String?): Boolean = (a ?: "") == (b ?: "")
    @JvmStatic fun safeString(s: String?): String = s ?: ""
    // Channel links
    @JvmStatic fun isEmptyText(s: CharSequence?): Boolean = s == null || s.isEmpty()
    @JvmStatic fun isSameJid(a: String?, b: String?): Boolean = a != null && a.equals(b, ignoreCase = true)
    // Cloud documents: p = safeString, j = isEmpty under their renamed names.
    @JvmStatic fun p(s: String?): String = s ?: ""
    @JvmStatic fun j(s: CharSequence?): Boolean = s == null || s.isEmpty()
    // Share dialog: two strings equal, both null included.
    @JvmStatic fun equals(a: String?, b: String?): Boolean = a == b
    // Files browser
    @JvmStatic fun isEqual(a: String?, b: String?): Boolean = a == b
}
