/*
 * Stand-in for the meeting host's screen measures (renamed us.zoom.proguard.DensityUtil).
 */
package us.zoom.proguard

import android.content.Context
import android.content.res.Configuration
import com.belrozo.videobox.VideoBoxApplication

object DensityUtil {
    @JvmStatic fun dip2px(context: Context?, dp: Float): Int =
        (dp * (context ?: VideoBoxApplication.getNonNullInstance()).resources.displayMetrics.density + 0.5f).toInt()
    @JvmStatic fun dpToPx(context: Context?, dp: Float): Int = dip2px(context, dp)
    // Waiting room
    @JvmStatic fun dip2px(dp: Float): Int = dip2px(null, dp)
    @JvmStatic fun isPortraitMode(context: Context?): Boolean =
        (context ?: VideoBoxApplication.getNonNullInstance()).resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    @JvmStatic fun getDisplayWidth(context: Context?): Int =
        (context ?: VideoBoxApplication.getNonNullInstance()).resources.displayMetrics.widthPixels
    @JvmStatic fun isDarkMode(): Boolean =
        (VideoBoxApplication.getNonNullInstance().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    // Whiteboard: the activity a view is shown in.
    @JvmStatic fun getActivity(view: android.view.View?): androidx.fragment.app.FragmentActivity? {
        var context = view?.context
        while (context is android.content.ContextWrapper) {
            if (context is androidx.fragment.app.FragmentActivity) return context
            context = context.baseContext
        }
        return null
    }
    @JvmStatic fun findActivity(view: android.view.View?): androidx.fragment.app.FragmentActivity? = getActivity(view)

    // Channel links
    @JvmStatic fun dimensionToPx(context: Context?, dimension: Float): Int = (dimension + 0.5f).toInt()
    @JvmStatic fun isInvalidView(view: android.view.View?): Boolean = view == null || getActivity(view)?.isFinishing == true
    @JvmStatic fun getFragmentActivity(view: android.view.View?): androidx.fragment.app.FragmentActivity? = getActivity(view)
    @JvmStatic fun getScreenHeight(context: Context?): Int =
        (context ?: VideoBoxApplication.getNonNullInstance()).resources.displayMetrics.heightPixels
    @JvmStatic fun getDisplayHeight(context: Context?): Int = getScreenHeight(context)
    private var lastClickView: java.lang.ref.WeakReference<android.view.View>? = null
    private var lastClickTime = 0L
    /** A second tap on the same view within half a second of the first. */
    @JvmStatic fun isFastClick(view: android.view.View?): Boolean {
        val now = android.os.SystemClock.uptimeMillis()
        val fast = view != null && lastClickView?.get() === view && now - lastClickTime < 500
        lastClickView = java.lang.ref.WeakReference(view)
        lastClickTime = now
        return fast
    }
    // Video effects: the display's size in pixels.
    @JvmStatic fun getDisplaySize(context: Context?): android.graphics.Point? =
        context?.resources?.displayMetrics?.let { android.graphics.Point(it.widthPixels, it.heightPixels) }
    // Meeting service: how far a finger moves before a swipe counts (20 dp).
    @JvmStatic fun getScrollThreshold(context: Context?): Float = dip2px(context, 20f).toFloat()
}
