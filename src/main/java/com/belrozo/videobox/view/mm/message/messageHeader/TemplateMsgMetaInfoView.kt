/*
 * Builds the sender titlebar of a template message from dynamically created child views. It gives
 * the base class the talkback text, screen name, tally, edited label, only-visible-to-you row and
 * unread label, and uses the tally label as the default anchor. setTallyTextViewConstaints places
 * the tally after the screen name and before the edited label. After the base class binds the
 * item, setMessageItem decides whether the only-visible-to-you row shows.
 */
package com.belrozo.videobox.view.mm.message.messageHeader

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.belrozo.videobox.view.mm.MMMessageItem

import us.zoom.proguard.DensityUtil

/**
 * A titlebar showing the sender info of a template message.
 */
class TemplateMsgMetaInfoView : AbsDynamicMsgMetaInfoView {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs, 1)

    override val defaultAnchorId: Int get() = tallyLabelId

    override fun setMessageItem(data: MMMessageItem) {
        super.setMessageItem(data)
        val zoomMessenger = data.getMessengerInst().zoomMessenger
        val zoomChatSession = zoomMessenger?.getSessionById(data.sessionId)
        // If the messenger or the session for data.sessionId is missing, the message counts as not
        // marked unread, so the template lookup below still runs.
        val isMessageMarkUnread = if ((zoomMessenger != null) && (zoomChatSession != null)) {
            zoomChatSession.isMessageMarkUnread(data.messageId)
        } else false
        // A message marked unread never shows the row. Otherwise the row is hidden first and shown
        // only if the template reports it visible to the current user alone, so a row left visible
        // by an earlier item is cleared.
        if (isMessageMarkUnread) {
            onlyVisibleToYouLinear?.visibility = View.GONE
        } else {
            onlyVisibleToYouLinear?.visibility = View.GONE
            val zoomMessageTemplate = data.getMessengerInst().zoomMessageTemplate
            if ((zoomMessageTemplate != null) && zoomMessageTemplate.isOnlyVisibleToYou(
                    data.messageSessionId,
                    data.messageId
                )
            ) {
                onlyVisibleToYouLinear?.visibility = View.VISIBLE
            }
        }
    }

    override val dynamicViewChildren: Array<View>
        get() = arrayOf(
            createAccessibilityTalkbackText(),
            createScreenNameView(),
            createTallyLabel(),
            createEditedLabel(),
            createOnlyVisibleToYouLinear(),
            createUnreadLabel(),
        )

    override fun setTallyTextViewConstaints(txtConstraint: ConstraintLayout.LayoutParams) {
        txtConstraint.startToEnd = txtScreenNameId
        txtConstraint.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        txtConstraint.endToStart = editedLabelId
        // A 3 dp gap after the screen name, converted to pixels for the device density.
        txtConstraint.setMarginStart(DensityUtil.dpToPx(context, 3f))
    }

}
