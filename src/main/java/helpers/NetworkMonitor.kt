package helpers

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The device as the OTP requests name it. */
class NetworkMonitor(private val context: Context) {
    /** The device's id (Settings.Secure.ANDROID_ID), or null. */
    @SuppressLint("HardwareIds")
    fun networkId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
