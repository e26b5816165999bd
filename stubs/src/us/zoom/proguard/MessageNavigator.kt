/*
 * Stand-in for the meeting host's jump-to-message (renamed us.zoom.proguard.MessageNavigator): records the anchor asked for.
 */
package us.zoom.proguard

import androidx.fragment.app.Fragment
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo

object MessageNavigator {
    @JvmStatic var lastAnchor: MMContentMessageAnchorInfo? = null
    @JvmStatic fun jumpToMessage(fragment: Fragment, info: MMContentMessageAnchorInfo, fromThread: Boolean?, flags: Int) { lastAnchor = info }
}
