/*
 * Stand-in for the meeting host's settings (renamed us.zoom.proguard.SettingsManager): its common settings.
 */
package us.zoom.proguard

class SettingsManager private constructor() {
    val commonSettings = CommonSettings()

    companion object {
        private val instance = SettingsManager()
        @JvmStatic fun getInstance(): SettingsManager = instance
    }
}
