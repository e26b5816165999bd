/*
 * Stand-in for the meeting host's hint banner (us.zoom.uicommon.widget.view.ZMAlertView): a text with links; its
 * listener is told when the user closes it.
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ZMAlertView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    interface VisibilityListener {
        fun onDismiss()
    }

    private var listener: VisibilityListener? = null

    fun setVisibilityListener(listener: VisibilityListener?) { this.listener = listener }

    /** Closes the banner and tells the listener. */
    fun dismiss() {
        visibility = GONE
        listener?.onDismiss()
    }
}
