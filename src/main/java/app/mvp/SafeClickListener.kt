package app.mvp

import android.os.SystemClock
import android.view.View

/**
 * Runs the action at most once per second to absorb double taps.
 */
class SafeClickListener(private val action: () -> Unit) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Ignore clicks that arrive within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        // The time is recorded only when a click is accepted, so ignored clicks do not extend the
        // window.
        lastClickTime = SystemClock.elapsedRealtime()
        action.invoke()
    }
}
