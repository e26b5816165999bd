/*
 * Stand-in for the meeting host's reactions row of a message (com.belrozo.videobox.view.ReactionLabelsView).
 */
package com.belrozo.videobox.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ReactionLabelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    // Message rows: the messenger core's stand-in keeps no reactions, so the row stays hidden.
    fun setLabels(item: com.belrozo.videobox.view.mm.MMMessageItem?, listener: Any?, inst: us.zoom.proguard.BaseMessengerInst?) {
        visibility = GONE
    }
}
