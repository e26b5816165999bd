/*
 * A compact-mode message metadata view whose only dynamic child is a screen-name view, obtained by
 * calling createScreenNameView on every read.
 */
package com.belrozo.videobox.view.mm.message.messageHeader

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AddonMsgMetaInfoView(
    context: Context,
    attr: AttributeSet? = null
) : AbsDynamicMsgMetaInfoView(context, attr, AbsMessageTitlebar.MODE_COMPACT) {

    override val dynamicViewChildren: Array<View>
        get() = arrayOf(
            createScreenNameView()
        )
}
