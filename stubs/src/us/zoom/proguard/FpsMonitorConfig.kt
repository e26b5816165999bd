/*
 * Stand-in for the meeting host's frame monitor settings (renamed us.zoom.proguard.FpsMonitorConfig): the frame
 * statistics settings, whether the monitor is on, its plug-ins, and the screen's refresh rate.
 */
package us.zoom.proguard

import android.view.WindowManager

class FpsMonitorConfig private constructor(val enabled: Boolean) : FpsConfig() {
    val plugins: MutableList<FpsPlugin> = mutableListOf()

    /** The display's refresh rate in frames a second (60 when it reports none). */
    fun getRefreshRate(windowManager: WindowManager?): Long {
        @Suppress("DEPRECATION")
        val rate = windowManager?.defaultDisplay?.refreshRate ?: 0f
        return if (rate > 0f) rate.toLong() else 60L
    }

    class Builder {
        private var enabled = false
        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun build() = FpsMonitorConfig(enabled)
    }
}
