package menu

import android.view.View

/**
 * Holds one menu entry: its label, an optional Int icon and its click handler.
 */
data class MenuItem(var text:String,var icon:Int?,var onClickListener: View.OnClickListener)
