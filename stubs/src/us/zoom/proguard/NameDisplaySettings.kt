/*
 * Stand-in for the meeting host's name display setting (renamed us.zoom.proguard.NameDisplaySettings): whether alternative names are shown.
 */
package us.zoom.proguard

class NameDisplaySettings private constructor() {
    var alternativeNameEnabled = false
    fun isAlternativeNameEnabled(): Boolean = alternativeNameEnabled
    companion object {
        private val instance = NameDisplaySettings()
        @JvmStatic fun getInstance(): NameDisplaySettings = instance
    }
}
