/*
 * Stand-in for the meeting host's chat navigator (renamed us.zoom.proguard): the host screens it opens are not part of the pieces, so it records the last request.
 */
package us.zoom.proguard

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.model.ScheduleMeetingBean
import com.belrozo.videobox.view.mm.MMMessageItem
import us.zoom.uicommon.activity.ZMActivity

class ChatNavigator {
    var lastRequest: String? = null
        private set
    fun openMessageInfo(activity: ZMActivity, fragment: Fragment, item: MMMessageItem) { lastRequest = "messageInfo:" + item.messageId }
    fun showImageViewer(activity: Activity, sessionId: String?, guid: String?, items: List<MMMessageItem>) { lastRequest = "images:" + items.size }
    fun openSharedContentInPanel(fm: FragmentManager?, item: MMMessageItem) { lastRequest = "sharedContent:" + item.messageId }
    fun openSharedContent(activity: ZMActivity, item: MMMessageItem) { lastRequest = "sharedContent:" + item.messageId }
    fun openMessage(activity: Activity, anchor: com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo) { lastRequest = "message:" + anchor.sessionId + "/" + anchor.msgGuid }
    fun showScheduleMeeting(fragment: Fragment, bean: ScheduleMeetingBean, requestCode: Int) { lastRequest = "schedule" }
}
