/*
 * Stand-in for the meeting host's bundle helper (renamed us.zoom.proguard.BundleUtils).
 */
package us.zoom.proguard

import android.os.Bundle

object BundleUtils {
    @JvmStatic fun createBundle(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
    /** A bundle of key, value pairs (strings and ints). */
    @JvmStatic fun create(vararg keysAndValues: Any?): Bundle = Bundle().apply {
        for (i in 0 until keysAndValues.size - 1 step 2) {
            val key = keysAndValues[i] as String
            when (val value = keysAndValues[i + 1]) {
                is Int -> putInt(key, value)
                else -> putString(key, value as String?)
            }
        }
    }
    /** Temporary roles: a bundle of one int. */
    @JvmStatic fun createIntBundle(key: String, value: Int): Bundle = Bundle().apply { putInt(key, value) }
    // Compose shortcuts: a bundle of two strings.
    @JvmStatic fun createBundle(key1: String, value1: String?, key2: String, value2: String?): Bundle =
        Bundle().apply { putString(key1, value1); putString(key2, value2) }
}
