/*
 * Stand-in for the meeting host's text view (us.zoom.uicommon.widget.view.ZMTextView): its link movement method.
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class ZMTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    object ClickableMovementMethod {
        @JvmStatic fun getInstance(): LinkMovementMethod = LinkMovementMethod.getInstance() as LinkMovementMethod
    }
}
