/*
 * Stand-in for the meeting host's message bubble (renamed us.zoom.proguard.MessageBackgroundDrawable): a rounded light bubble.
 */
package us.zoom.proguard

import android.content.Context
import android.graphics.drawable.GradientDrawable

class MessageBackgroundDrawable(context: Context, style: Int, top: Boolean, bottom: Boolean, left: Boolean, right: Boolean) : GradientDrawable() {
    init {
        setColor(0xFFF1F1F4.toInt())
        cornerRadius = DensityUtil.dip2px(context, 8f).toFloat()
    }

    // Message rows: the plain bubble of a received message.
    constructor(context: Context, style: Int, highlighted: Boolean, plain: Boolean) : this(context, style, highlighted, plain, false, false)
}
