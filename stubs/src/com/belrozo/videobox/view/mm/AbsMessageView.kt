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
}
