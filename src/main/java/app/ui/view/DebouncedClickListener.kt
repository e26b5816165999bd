/*
 * Forwards a click only if 1000 ms have passed since the last one; suppressed clicks also reset
 * that time.
 */
package app.ui.view

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {
    var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClickTime) >= 1000) {
            onDebouncedClick(v)
        }
        lastClickTime = currentTime
    }

    abstract fun onDebouncedClick(v: View?)

    companion object
}
