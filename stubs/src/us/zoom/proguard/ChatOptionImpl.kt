/*
 * Stand-in for the meeting host's team-chat options (renamed us.zoom.proguard.ChatOptionImpl).
 */
package us.zoom.proguard

class ChatOptionImpl private constructor() : ChatOption() {
    companion object {
        private val instance = ChatOptionImpl()
        @JvmStatic fun getInstance(): ChatOptionImpl = instance
    }
}
