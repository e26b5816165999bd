/*
 * Stand-in for the meeting host's bundle helper (renamed us.zoom.proguard.BundleUtils).
 */
package us.zoom.proguard

import android.os.Bundle

object BundleUtils {
    @JvmStatic fun createBundle(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
