/*
 * Stand-in for the meeting host's whiteboard preview (renamed us.zoom.proguard.WhiteboardPreviewHelper): opens the board's link.
 */
package us.zoom.proguard

import android.content.Context

object WhiteboardPreviewHelper {
    @JvmStatic fun openPreview(context: Context?, link: String?) = UrlLauncher.openUrl(context, link)
}
