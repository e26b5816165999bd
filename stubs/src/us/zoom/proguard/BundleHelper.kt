/*
 * Stand-in for the meeting host's bundle helper (renamed us.zoom.proguard.BundleHelper).
 */
package us.zoom.proguard

import android.os.Bundle

object BundleHelper {
    @JvmStatic fun createBundle(key: String, value: Boolean): Bundle = Bundle().apply { putBoolean(key, value) }
}
