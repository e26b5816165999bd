/*
 * Stand-in for the meeting host's link opener (renamed us.zoom.proguard.UrlLauncher): a view intent for the link.
 */
package us.zoom.proguard

import android.content.Context
import android.content.Intent
import android.net.Uri

object UrlLauncher {
    @JvmStatic fun openUrl(context: Context?, url: String?) {
        if (context == null || url.isNullOrBlank()) return
        ZMActivityLauncher.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
