/*
 * Stand-in for the meeting host's drag and swipe callback of a list (renamed us.zoom.proguard.ItemSwipeCallback): up and
 * down drags (and, when on, side swipes) of the rows its listener allows are handed to that listener.
 */
package us.zoom.proguard

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemSwipeCallback(private val dragEnabled: Boolean, private val swipeEnabled: Boolean) : ItemTouchHelper.Callback() {
    interface OnItemSwipeListener {
        fun canMove(position: Int): Boolean
        fun onItemMove(from: Int, to: Int): Boolean
        fun onItemSwiped(position: Int) {}
    }

    private var listener: OnItemSwipeListener? = null

    fun setOnItemSwipeListener(listener: OnItemSwipeListener?) { this.listener = listener }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val movable = listener?.canMove(viewHolder.bindingAdapterPosition) == true
        val drag = if (dragEnabled && movable) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipe = if (swipeEnabled && movable) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(drag, swipe)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        listener?.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition) == true

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener?.onItemSwiped(viewHolder.bindingAdapterPosition)
    }
}
