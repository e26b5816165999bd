/*
 * Stand-in for the meeting host's loading spinner helper (renamed us.zoom.proguard.LoadingViewHelper):
 * shows the image and runs its drawable's animation, or stops and hides it.
 */
package us.zoom.proguard

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.ImageView

object LoadingViewHelper {
    @JvmStatic fun startLoading(view: ImageView) {
        view.visibility = View.VISIBLE
        (view.drawable as? Animatable)?.start()
    }
    @JvmStatic fun stopLoading(view: ImageView) {
        (view.drawable as? Animatable)?.stop()
        view.visibility = View.GONE
    }
    @JvmStatic fun showLoading(view: ImageView) = startLoading(view)
    @JvmStatic fun hideLoading(view: ImageView) = stopLoading(view)
}
