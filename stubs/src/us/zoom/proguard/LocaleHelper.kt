/*
 * Stand-in for the meeting host's app locale (renamed us.zoom.proguard.LocaleHelper): the device's locale; `a` is the same under its renamed name.
 */
package us.zoom.proguard

import java.util.Locale

object LocaleHelper {
    @JvmStatic fun getLocale(): Locale = Locale.getDefault()
    @JvmStatic fun a(): Locale = getLocale()
}
