/*
 * Shows a message sender in full mode using the zm_message_titlebar_sender layout, and hands data
 * binding to a CommTitlebarDataHelper built around this view. Callers register an update listener,
 * which goes straight to that helper.
 */
package com.belrozo.videobox.view.mm.message.messageHeader

import android.content.Context
import android.util.AttributeSet

import us.zoom.proguard.CommTitlebarDataHelper
import us.zoom.proguard.OnMsgInfoViewUpdatedListener
import us.zoom.proguard.TitlebarDataHelper
import us.zoom.videomeetings.R

/**
 * A titlebar showing the sender of a chat message.
 */
class CommMsgMetaInfoView : AbsMessageTitlebar {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, MODE_FULL)

    /**
     * This one helper instance is also exposed as dataHelper, so the listener set below reaches
     * the same object that dataHelper returns.
     */
    private val infoHelper = CommTitlebarDataHelper(this)
    override val dataHelper: TitlebarDataHelper = infoHelper
    override val layoutResource: Int
        get() = R.layout.zm_message_titlebar_sender

    override fun bindViews(context: Context) {
        super.bindViews(context)
    }

    fun setOnTitlebarUpdatedListener(onMsgInfoViewUpdatedListener: OnMsgInfoViewUpdatedListener) {
        infoHelper.setOnMsgInfoViewUpdatedListener(onMsgInfoViewUpdatedListener)
    }

}
