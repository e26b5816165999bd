/*
 * Stand-in for the meeting host's image button (us.zoom.uicommon.widget.view.ZMImageButton).
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

open class ZMImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageButton(context, attrs)
