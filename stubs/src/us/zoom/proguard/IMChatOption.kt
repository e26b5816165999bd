/*
 * Stand-in for the meeting host's chat options of the messenger app (renamed us.zoom.proguard.IMChatOption).
 */
package us.zoom.proguard

class IMChatOption private constructor() : ChatOption() {
    companion object {
        private val instance = IMChatOption()
        @JvmStatic fun getInstance(): IMChatOption = instance
    }
}
