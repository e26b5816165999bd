/*
 * Stand-in for the meeting host's link opener (renamed us.zoom.proguard.UrlUtils): a VIEW intent for the link.
 */
package us.zoom.proguard

import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlUtils {
    @JvmStatic fun openUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        runCatching { ZMActivityLauncher.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }
    @JvmStatic fun openLink(context: Context?, url: String?) = openUrl(context, url)
}
