/*
 * Stand-in for the meeting host's title bar (us.zoom.uicommon.widget.view.ZMIOSStyleTitlebarLayout): a horizontal row.
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

class ZMIOSStyleTitlebarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init { gravity = Gravity.CENTER_VERTICAL }
}
