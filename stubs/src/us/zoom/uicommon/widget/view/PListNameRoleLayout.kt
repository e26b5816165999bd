/*
 * Stand-in for the meeting host's name-and-role line (us.zoom.uicommon.widget.view.PListNameRoleLayout).
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class PListNameRoleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
