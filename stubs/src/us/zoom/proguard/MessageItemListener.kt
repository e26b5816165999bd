/*
 * Stand-in for the meeting host's message row listener (renamed us.zoom.proguard.MessageItemListener): what a chat screen does with taps on message rows.
 */
package us.zoom.proguard

import android.view.View
import com.belrozo.videobox.model.ScheduleMeetingBean
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.view.mm.MMZoomFile
import com.belrozo.videobox.view.mm.MessageTemplateHelper

interface MessageItemListener {
    fun onShowMessageInfo(item: MMMessageItem?)
    fun onClickDownloadStatus(item: MMMessageItem?)
    fun onShowContextMenu(view: View?, item: MMMessageItem?): Boolean
    fun onClickUrl(url: String?): Boolean
    fun onShowContextMenuForMultipleMessage(message: MMMessageItem, mmZoomFile: MMZoomFile): Boolean
    fun onClickMessage(item: MMMessageItem?)
    fun onClickLinkInMessage(view: View?, item: MMMessageItem?, link: String?): Boolean
    fun onClickFileInMultipleMessage(item: MMMessageItem?, file: MMZoomFile?)
    fun onClickMeetingNo(meetingNo: String?)
    fun onJoinMeeting(sessionId: String?, info: IMProtos.ScheduleMeetingInfo?)
    fun onShowScheduleMeetingInfo(info: IMProtos.ScheduleMeetingInfo?)
    fun onScheduleMeeting(bean: ScheduleMeetingBean, requestCode: Int)
    fun onCallMeetingNumber(sessionId: String?, info: IMProtos.ScheduleMeetingInfo?)
    fun onClickSessionLink(sessionId: String?)
    fun onMessageListChanged()
    fun onReachTop()
    fun onReachBottom()
    fun onItemVisibilityChanged(view: View?, position: Int, visible: Boolean)
    fun onClickReaction(view: View?, item: MMMessageItem?, emoji: ReactionEmoji?, add: Boolean)
    fun onShowActionMenu(view: View?, sessionId: String?, messageId: String?, actions: List<MenuActionItem>?)
    fun onClickMessageStatus(item: MMMessageItem?)
    fun onClickMessageFooter(item: MMMessageItem?, view: View?)
    fun onClickLinkPreview(item: MMMessageItem?, preview: LinkPreview?)
    fun onClickTemplateAction(action: MessageTemplateHelper.ActionItem?)
    fun onClickTemplateButton(sessionId: String?, messageId: String?, value: String?, type: Int)
    fun onLongClickAvatar(view: View?, item: MMMessageItem?): Boolean
    fun onLongClickReaction(view: View?, item: MMMessageItem?, emoji: ReactionEmoji?): Boolean
    fun onClickAvatar(view: View?, item: MMMessageItem?)
    fun onClickThreadReply(item: MMMessageItem?)
    fun onClickAtMention(sessionId: String?, jid: String?, type: Int)
    fun onClickEmoji(view: View?, item: MMMessageItem?)
    fun onTemplateSelectChanged(sessionId: String?, items: List<MessageTemplateHelper.SelectItem>?)
    fun onClickResend(view: View?, item: MMMessageItem?)
    fun onClickGiphy(item: MMMessageItem?)
    fun onClickChannel(channelId: String?)
    fun onClickUnreadLabel()
    fun onClickPin(view: View?, item: MMMessageItem?)
    fun onClickStarred(item: MMMessageItem?)
    fun onClickTemplateUrl(sessionId: String?, url: String?)
    fun onClickReplyPreview(item: MMMessageItem?)
    fun onClickEditedLabel(item: MMMessageItem?)
    fun onKeyboardVisibilityChanged(visible: Boolean)
    fun onClickRetry(item: MMMessageItem?)
    fun onClickEmail(email: String?)
    fun isMessageHighlighted(item: MMMessageItem?): Boolean
    fun onClickNewMessageBar()
}
