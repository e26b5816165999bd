/*
 * Stand-in for the meeting host's bundle helper (renamed us.zoom.proguard.BundleHelper).
 */
package us.zoom.proguard

import android.os.Bundle

object BundleHelper {
    @JvmStatic fun createBundle(key: String, value: Boolean): Bundle = Bundle().apply { putBoolean(key, value) }
    // Files browser: a bundle of key, value pairs (strings, ints, booleans).
    @JvmStatic fun of(vararg keysAndValues: Any?): Bundle = Bundle().apply {
        for (i in 0 until keysAndValues.size - 1 step 2) {
            val key = keysAndValues[i] as String
            when (val v = keysAndValues[i + 1]) {
                is String -> putString(key, v)
                is Int -> putInt(key, v)
                is Boolean -> putBoolean(key, v)
                is Long -> putLong(key, v)
                null -> putString(key, null)
                else -> throw IllegalArgumentException(key)
            }
        }
    }
}
