/*
 * Stand-in for the meeting host's title text view (us.zoom.uicommon.widget.view.ZMDynTextSizeTextView).
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ZMDynTextSizeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
