/*
 * Stand-in for the meeting host's base chat message row (com.belrozo.videobox.view.mm.AbsMessageView):
 * a vertical row that shows one message item.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.belrozo.videobox.view.AvatarView
import com.belrozo.videobox.view.ReactionLabelsView

abstract class AbsMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init { orientation = VERTICAL }

    abstract fun getMessageLocationOnScreen(): Rect?
    abstract fun getAvatarView(): AvatarView?
    abstract fun getReactionLabelView(): ReactionLabelsView?
    abstract fun getMessageItem(): MMMessageItem?
    abstract fun setMessageItem(messageItem: MMMessageItem)
    open fun bind(messageItem: MMMessageItem, needTopMargin: Boolean) = setMessageItem(messageItem)

    /** The avatar is shown for the message's sender; reactions only when the row has a reactions view. */
    protected open fun setupReactionLabelAndAvatarView(messageItem: MMMessageItem) {
        getAvatarView()?.visibility = View.VISIBLE
        getReactionLabelView()?.visibility = View.GONE
    }

    // Message rows: the binding forms the row kinds override, and the listeners the host's list sets.
    open fun setMessageItem(messageItem: MMMessageItem, onlyShowReactionsPanel: Boolean) = setMessageItem(messageItem)
    open fun bindMessageItem(messageItem: MMMessageItem, isMarkUnreadMessage: Boolean) = setMessageItem(messageItem)

    fun interface OnClickStarListener { fun onClickStar(item: MMMessageItem) }
    fun interface OnClickMoreOptionsListener { fun onClickMoreOptions(item: MMMessageItem) }
    fun interface OnShowContextMenuListener { fun onShowContextMenu(view: View, item: MMMessageItem?): Boolean }
    fun interface OnClickAvatarListener { fun onClickAvatar(item: MMMessageItem?) }
    fun interface OnLongClickAvatarListener { fun onLongClickAvatar(item: MMMessageItem?): Boolean }
    fun interface OnClickReactionLabelListener { fun onClickReactionLabel(view: View, item: MMMessageItem, label: Any?) }
    interface MeetToChatBtnListener {
        fun onClickPost(item: MMMessageItem)
        fun onClickView(anchor: MMContentMessageAnchorInfo)
    }

    var onClickStarListener: OnClickStarListener? = null
    var onClickMoreOptionsListener: OnClickMoreOptionsListener? = null
    var onShowContextMenuListener: OnShowContextMenuListener? = null
    var onClickAvatarListener: OnClickAvatarListener? = null
    var onLongClickAvatarListener: OnLongClickAvatarListener? = null
    var onClickReactionLabelListener: OnClickReactionLabelListener? = null
    var onClickMeetToChatBtnListener: MeetToChatBtnListener? = null
}
