/*
 * Stand-in for the meeting host's screen checks (renamed us.zoom.proguard.ActivityUtils): tablet and large-screen by the smallest width, destroyed screens.
 */
package us.zoom.proguard

import android.app.Activity
import android.content.Context

object ActivityUtils {
    @JvmStatic fun isTablet(context: Context?): Boolean = (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600
    @JvmStatic fun isLargeScreen(context: Context?): Boolean = isTablet(context)
    @JvmStatic fun isDestroyed(context: Context?): Boolean = (context as? Activity)?.let { it.isFinishing || it.isDestroyed } ?: (context == null)
    @JvmStatic fun isActivityDestroyed(context: Context?): Boolean = isDestroyed(context)
    // Waiting room: the screen a view is shown in.
    @JvmStatic fun getFragmentActivity(view: android.view.View?): androidx.fragment.app.FragmentActivity? = DensityUtil.getActivity(view)
    // Meeting service: whether the app may use the camera.
    @JvmStatic fun hasCameraPermission(context: Context?): Boolean = context != null &&
        androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
}
