/*
 * Stand-in for the meeting host's filler of a message title bar (renamed us.zoom.proguard.MsgDataHelper):
 * the sender's name, the label beside it (guest, deactivated, external...), the edited time and the
 * unread mark, from the message and the messenger core.
 */
package us.zoom.proguard

import android.view.View
import com.belrozo.videobox.view.mm.MMMessageItem
import com.belrozo.videobox.view.mm.message.messageHeader.AbsMessageTitlebar
import com.belrozo.videobox.view.mm.message.messageHeader.BuddyDecorationEnums
import com.belrozo.videobox.view.mm.message.messageHeader.MsgEditedLabelEnums

open class MsgDataHelper(protected val view: AbsMessageTitlebar) {
    private var listener: OnMsgInfoViewUpdatedListener? = null

    fun setOnMsgInfoViewUpdatedListener(l: OnMsgInfoViewUpdatedListener) { listener = l }

    open fun setMessageItem(item: MMMessageItem) {
        val inst = item.messengerInst
        val messenger = inst.zoomMessenger
        view.setScreenName(item.senderName)
        val buddy = messenger?.getBuddyWithJID(item.fromJid)
        view.setTallyLabelText(BuddyDecorationEnums.get(BuddyMetaInfo(isDecorated = buddy != null, status = buddy?.accountStatus ?: 0)))
        if (item.isEdited) {
            val label = MsgEditedLabelEnums.resolveLabel(MsgEditedMeta(false, false), inst)
            view.setEditedText(view.context.getString(label, TimeFormatUtils.formatTime(view.context, item.editedTime)))
            view.setEditedLabelVisibility(View.VISIBLE)
        } else {
            view.setEditedLabelVisibility(View.GONE)
        }
        val unread = messenger?.getSessionById(item.sessionId)?.isMessageMarkUnread(item.messageGuid) == true
        view.setUnreadLabelVisibility(if (unread) View.VISIBLE else View.GONE)
        listener?.onMsgInfoViewUpdated(item)
    }

    open fun setSenderVisible(visible: Boolean) {
        view.setScreenNameVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
