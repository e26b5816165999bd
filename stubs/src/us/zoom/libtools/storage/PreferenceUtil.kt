/*
 * Stand-in for the meeting host's preference store (us.zoom.libtools.storage.PreferenceUtil): the shared preferences named zm_prefs.
 */
package us.zoom.libtools.storage

import android.content.Context
import com.belrozo.videobox.VideoBoxApplication

object PreferenceUtil {
    private fun prefs() = VideoBoxApplication.getNonNullInstance().getSharedPreferences("zm_prefs", Context.MODE_PRIVATE)
    @JvmStatic fun readBooleanValue(key: String, default: Boolean): Boolean = prefs().getBoolean(key, default)
    @JvmStatic fun saveBooleanValue(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()
    @JvmStatic fun readStringValue(key: String, default: String?): String? = prefs().getString(key, default)
    @JvmStatic fun saveStringValue(key: String, value: String?) = prefs().edit().putString(key, value).apply()
    @JvmStatic fun readLongValue(key: String, default: Long): Long = prefs().getLong(key, default)
    @JvmStatic fun saveLongValue(key: String, value: Long) = prefs().edit().putLong(key, value).apply()
}
