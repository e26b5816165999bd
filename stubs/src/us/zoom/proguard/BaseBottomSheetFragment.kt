/*
 * Stand-in for the meeting host's bottom sheet base (renamed us.zoom.proguard.BaseBottomSheetFragment): a material
 * bottom sheet whose content the subclass gives in onGetContentView, under a drag handle unless setTopbar(false),
 * and that drags down to close unless setDraggable(false).
 */
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    private var topbar = true

    fun setTopbar(show: Boolean) { topbar = show }

    fun setDraggable(draggable: Boolean) { (dialog as? BottomSheetDialog)?.behavior?.isDraggable = draggable }

    open fun onGetContentView(inflater: LayoutInflater, viewGroup: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = onGetContentView(inflater, container) ?: return null
        if (!topbar) return content
        val density = resources.displayMetrics.density
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(context).apply { setBackgroundColor(0xFFC4C4C4.toInt()) },
                LinearLayout.LayoutParams((32 * density).toInt(), (4 * density).toInt()).apply {
                    gravity = android.view.Gravity.CENTER_HORIZONTAL; setMargins(0, (8 * density).toInt(), 0, (8 * density).toInt()) })
            addView(content)
        }
    }
}
