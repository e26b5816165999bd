/*
 * Stand-in for the meeting host's app locale (renamed us.zoom.proguard.LocaleUtils).
 */
package us.zoom.proguard

import java.util.Locale

object LocaleUtils {
    @JvmStatic fun getLocale(): Locale = Locale.getDefault()
}
