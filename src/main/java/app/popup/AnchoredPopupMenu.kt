/*
 * Wraps a focusable PopupWindow whose content is inflated from layoutId and placed relative to
 * anchorView. Every direct child of the root layout acts as a menu item. Tapping one reports its
 * view id to the listener and dismisses the popup, and any dismissal then reports onDismiss. The
 * layout root must be a ConstraintLayout, because both init and findChildById cast to it.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import co.valmera.app.utils.ImageUtils

class AnchoredPopupMenu(layoutId: Int, val anchorView: View, val onClickListener: AnchoredPopupListener) {

    var contentView: View
    var popupWindow: PopupWindow

    interface AnchoredPopupListener  {

        fun onClick(id: Int)

        fun onDismiss()

    }

    init {
        val inflater = anchorView.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(layoutId, null)

        // The fourth argument makes the window focusable, and its width and height wrap the
        // content.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.elevation = 10f

        // register click
        val layout = contentView as ConstraintLayout
        layout.let {
            // Only direct children get listeners, so views nested deeper are not clickable items.
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                child.setOnClickListener {
                    onChildClick(it)
                }
            }
        }

        // register dismiss
        popupWindow.setOnDismissListener {
            onPopupDismiss()
        }
    }

    private fun onChildClick(v: View?) {
        // onClick runs before dismiss, so the listener receives the item id before onDismiss.
        onClickListener.onClick(v!!.id)
        popupWindow.dismiss()
    }

    private fun onPopupDismiss() {
        onClickListener.onDismiss()
    }

    /**
     * Searches only direct children and returns the first one whose id matches, or null if none
     * does.
     */
    fun findChildById(id: Int): View? {
        val layout = contentView as ConstraintLayout
        var view: View? = null
        layout.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                if (id == child.id) {
                    view = child
                    break
                }
            }
        }
        return view
    }

    fun show() {
        popupWindow.contentView?.measure(
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        // The x offset is 50 dp converted through ImageUtils.dpToPx. A y offset of minus the
        // anchor height moves the popup from below the anchor up to the anchor's top edge.
        popupWindow.showAsDropDown(anchorView, ImageUtils.dpToPx(50f), -(anchorView.height))
    }

    /**
     * For example, with an anchor 120 px tall and a yOffSet that converts to 20 px, the y offset
     * is -140, so the popup's top sits 20 px above the anchor's top.
     */
    fun showWithOffset(xOffSet: Float,yOffSet: Float) {
        popupWindow.contentView?.measure(
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        // Moves up from the anchor's top by yOffSet dp.
        popupWindow.showAsDropDown(anchorView, ImageUtils.dpToPx(xOffSet), -(anchorView.height)-ImageUtils.dpToPx(yOffSet))
    }



}
