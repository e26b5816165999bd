/*
 * A titlebar base whose data comes from a presenter constructed with the view itself, and which
 * forwards an info-updated listener to that presenter.
 */
package com.belrozo.videobox.view.mm.message.messageHeader

import android.content.Context
import android.util.AttributeSet

import us.zoom.proguard.MMMessageDataPresenter
import us.zoom.proguard.MsgDataHelper
import us.zoom.proguard.OnMsgInfoViewUpdatedListener

abstract class AbsDynamicMsgMetaInfoView(
    context: Context,
    attrs: AttributeSet? = null,
    messageMode: Int,
) : AbsMessageTitlebar(context, attrs, messageMode){

    override val layoutResource: Int
        get() = 0

    override val dataHelper: MsgDataHelper = MMMessageDataPresenter(this)

    open fun setOnTitlebarUpdatedListener(onMsgInfoViewUpdatedListener: OnMsgInfoViewUpdatedListener) {
        // The listener is forwarded only when dataHelper is the presenter; if a subclass supplies
        // another helper, the call does nothing.
        if (dataHelper is MMMessageDataPresenter) {
            (dataHelper as MMMessageDataPresenter).setOnMsgInfoViewUpdatedListener(onMsgInfoViewUpdatedListener)
        }
    }
}
