/*
 * Stand-in for the meeting host's link opener (renamed us.zoom.proguard.UrlOpener).
 */
package us.zoom.proguard

import android.content.Context

object UrlOpener {
    @JvmStatic fun open(context: Context?, url: String?) = UrlUtils.openUrl(context, url)
}
