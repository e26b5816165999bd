/*
 * Stand-in for the meeting host's process settings (renamed us.zoom.proguard.ZmSettingsHelper): whether
 * this screen runs in the meeting's process (the meeting screen sets it).
 */
package us.zoom.proguard

class ZmSettingsHelper private constructor() {
    var inConfProcess = false
    fun isInConfProcess(): Boolean = inConfProcess

    companion object {
        private val instance = ZmSettingsHelper()
        @JvmStatic fun getInstance(): ZmSettingsHelper = instance
    }
}
